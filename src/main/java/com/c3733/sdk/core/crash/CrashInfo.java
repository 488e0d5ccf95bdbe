/*
 * Captures a device snapshot at the moment a crash is recorded: time, stack text, network type,
 * battery temperature and charge, root flag, free internal storage and available RAM. Every value
 * is read once in the constructor from the SDK's context, and the getters only return it. Being
 * Serializable, an instance can be written and read back with Java object serialization.
 */
package com.c3733.sdk.core.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.util.RootUtil;
import com.c3733.sdk.core.util.DeviceInfo;

import java.io.Serializable;

/**
 * 崩溃信息
 */
public final class CrashInfo implements Serializable {

	/** 时间戳 */
	private long timestamp;

	/** 堆栈信息 */
    private String stackTrace;

    /** 联网方式 */
    private int networkType;

    /** 是否已ROOT */
	private boolean rooted;

    /** 设备温度（摄氏度） */
    private float temperature;

    /** 电池电量（百分比） */
    private int batteryLevel;

    /** 剩余储存空间(字节) */
    private long freeStorage;

    /** 可用RAM（字节） */
    private long availableMemory;

	/**
	 * Context may be null; then temperature, battery level and available memory stay 0.
	 */
	public CrashInfo(String stackTrace) {

        Context context = GameSDK.defaultSDK().getContext();

        timestamp = System.currentTimeMillis();
		this.stackTrace = stackTrace;
        networkType = DeviceInfo.getNetworkType(context);

        float temperature = 0.0f;
        if (context != null) {
            ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver for the sticky battery broadcast only returns the last
            // battery Intent and subscribes to nothing.
            Intent batteryStatus = contextWrapper.registerReceiver(null, iFilter);
            int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // The extra is in tenths of a degree Celsius, so 325 becomes 32.5.
            temperature = (float) temp / 10;
        }
        this.temperature = temperature;

        // 获取电池电量
        int batteryLevel = 0;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                // From API 21 the charge percentage is read directly as a property.
                batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } else {
                ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
                IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                Intent batteryStatus = contextWrapper.registerReceiver(null, iFilter);

                int level = batteryStatus.getIntExtra("level", -1);
                int scale = batteryStatus.getIntExtra("scale", -1);
                // level and scale fall back to -1 when absent, and any non-positive value leaves
                // the level at 0. Example: level 45 and scale 50 give 45*100/50 = 90, while a
                // level above scale is capped at 100.
                if (level > 0 && scale > 0) {
                    if (level > scale) {
                        batteryLevel = 100;
                    } else {
                        batteryLevel = (level * 100) / scale;
                    }
                }
            }
        }
        this.batteryLevel = batteryLevel;

        rooted = RootUtil.isRooted();

        // 获取剩余存储空间
        long freeSize = 0;
        String path = Environment.getDataDirectory().getAbsolutePath();
        if (!TextUtils.isEmpty(path)) {
            // Free space is measured on the data partition, in blocks available to the app.
            StatFs statFs = new StatFs(path);
            long blockSize;
            long availableBlocks;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            }
            // Both factors are held as long, so the int values returned before API 18 cannot
            // overflow when multiplied; e.g. 1000 blocks of 4096 bytes give 4,096,000 bytes.
            freeSize = availableBlocks * blockSize;
        }
        this.freeStorage = freeSize;

        // 获取可用RAM
        ActivityManager activityManager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        // With no ActivityManager the fresh MemoryInfo is never filled, so availMem stays 0.
        this.availableMemory = memoryInfo.availMem;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final String getStackTrace() {
		return stackTrace;
	}

    public final int getNetworkType() {
        return networkType;
    }

    public final boolean isRooted() {
        return rooted;
    }

    public final float getTemperature() {
        return temperature;
    }

    public final int getBatteryLevel() {
        return batteryLevel;
    }

    public final long getFreeStorage() {
        return freeStorage;
    }

    public final long getAvailableMemory() {
        return availableMemory;
    }

}
