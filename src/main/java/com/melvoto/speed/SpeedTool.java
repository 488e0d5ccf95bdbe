package com.melvoto.speed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * 作弊加速器底层接口
 */
public class SpeedTool {

    //加速器的静态实例
    private static SpeedTool instance = new SpeedTool();

    //是否已经尝试过进行加载加速器
    private boolean attempted = false;

    //是否加载成功静态库
    private boolean nativeLoaded = false;
    private Handler handler = new Handler(Looper.getMainLooper());



    /**
     * 获得加速器的静态实例
     */
    public static SpeedTool getInstance() {
        return instance;
    }

    /**
     * 读取asset下的文本文件
     * @param context 上下文
     * @param fileName 文件名称，不需要全路径
     */
    private static String readAssetText(Context context, String fileName) {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        AssetManager am = context.getAssets();
        try {
            br = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String temp;
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * 生成作弊加速器的配置数据
     * @param context 上下文
     * @return 配置数据，读取或解析失败时为null
     */
    public static JSONObject loadConfig(Context context) {
        JSONObject object = null;

        // 默认读取asset内的配置
        try {
            object = new JSONObject(readAssetText(context, "sqss_speed_cfg.json"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * 加载加速器的静态库
     * @param context 上下文
     * @return 是否加载成功
     */
    public final boolean loadNative(Context context) {

        if(attempted){
            //如果尝试过进行加载so,那么直接反回是否有加载成功so
            return nativeLoaded;
        }

        //尝试加载so
        attempted = true;
        try {
            String soPath = context.getApplicationInfo().nativeLibraryDir;
            if (TextUtils.isEmpty(soPath)) {
                soPath = "/data/data/" + context.getPackageName() + "/lib";
            }
            System.load(soPath + (soPath.endsWith("/")?"":"/") + "libsqss_speed.so");
            //加载配置数据
            JSONObject config = loadConfig(context);
            apply(config);
            nativeLoaded = true;
            return nativeLoaded;
        } catch (Throwable e) {
            nativeLoaded = false;
            return nativeLoaded;

        }
    }



    /**
     * 应用加速器配置
     * @param object 加速器的配置
     */
    public native static void apply(JSONObject object);


    /**
     * 进行加速，修改游戏的速度
     * @param speed 加速的倍速
     */
    public native static void changeSpeed(float speed);

    /**
     * 获取加速库的版本号
     */
    public native static int getVersion();

}
