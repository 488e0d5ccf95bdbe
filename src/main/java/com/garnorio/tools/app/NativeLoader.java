package com.garnorio.tools.app;

import android.content.Context;
import android.os.Handler;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.AppLogger;

import java.io.File;

/**
 * 本类别用于加载so库。
 */
public class NativeLoader {

    private boolean loaded;
    private boolean loadSuccess;

    //载入库
    String[] soPaths = new String[] { "", "" };
    String[] soNames = new String[] { "libsubstrate.so", "libspeed.so" };

    //创建时所在线程的handler
    private Handler handler = new Handler();

    private static NativeLoader instance = new NativeLoader();

    private NativeLoader() {
    }

    /**
     * 获得本类的实例。
     */
    public static NativeLoader getInstance() {
        return instance;
    }

    /**
     * 检测当前程序的lib目录里面是否有libunity.so。
     *
     * @return true，有；false，不存在。
     */
    static boolean isUnityGame() {
        File appFilePath = GameSDK.defaultSDK().getActivityContext()
            .getFilesDir().getParentFile();

        if (appFilePath != null && appFilePath.exists()) {
            File[] libDirs = appFilePath.listFiles();
            if (libDirs != null) {
                for (File libFile : libDirs) {
                    if (libFile.isDirectory()
                            && libFile.getName().startsWith("lib")) {
                        File[] libSoFiles = libFile.listFiles();
                        if (libSoFiles != null) {
                            for (File soFile : libSoFiles) {
                                if ("libunity.so".equals(soFile.getName())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 异步检测并释放so。
     */
    public final void loadAsync(Context context) {
        handler.post(new LoadTask(this, context));
    }

    public final boolean loadLibraries() {
        if (loaded) {
            return loadSuccess;
        }
        loaded = true;
        try {
            System.load(soPaths[0]);
            loadSuccess = true;

            System.load(soPaths[1]);
            loadSuccess = true;
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.logException(e);
            return loadSuccess = false;
        }
        return true;
    }
}
