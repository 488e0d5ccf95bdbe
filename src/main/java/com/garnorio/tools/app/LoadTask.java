package com.garnorio.tools.app;

import android.content.Context;
import android.util.Log;

import com.c3733.sdk.core.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class LoadTask implements Runnable {
    private NativeLoader owner;
    private Context context;

    LoadTask(NativeLoader owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        //sdk缓存路径
        String dirPath = context.getFilesDir().getAbsolutePath();
        dirPath += "/cc";
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        boolean isUnity = NativeLoader.isUnityGame();
        Log.i("3733", "isUnity=" + isUnity);

        //遍历so库的名字
        for (int i = 0; i < owner.soNames.length; i++) {
            try {
                //创建输入流用于读取so文件
                InputStream in;

                //不是unity的游戏需要使用2d的库
                if (isUnity) {
                    in = owner.getClass().getResourceAsStream(
                            "/com/c3733/sdk/core/resource/so/so3d/"
                                    + owner.soNames[i]);
                } else {
                    in = owner.getClass().getResourceAsStream(
                            "/com/c3733/sdk/core/resource/so/so2d/"
                                    + owner.soNames[i]);
                }
                owner.soPaths[i] = dirPath + "/" + owner.soNames[i];

                //构造缓存文件
                File soDataFile = new File(owner.soPaths[i]);
                FileOutputStream out = new FileOutputStream(soDataFile);

                int length = -1;
                byte[] buffer = new byte[1024];
                try {
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                    out.flush();
                    in.close();
                } catch (Exception e) {
                    AppLogger.logException(e);
                    // A missing or unreadable library leaves no partial copy behind.
                    soDataFile.delete();
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }
}
