/*
 * Persists one Serializable object per class as a file in an app cache directory, using Java
 * object serialization. init chooses the directory and must precede saves and loads, because until
 * then getCacheFile returns null. Saves and loads take the same lock, so within this process a
 * load never overlaps a save. A new save of the same class replaces the earlier file.
 */
package com.c3733.sdk.core.crash;

import android.content.Context;
import android.util.Log;

import com.c3733.sdk.core.common.CryptoUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象缓存
 */
@SuppressWarnings("unused")
public class ObjectCache {

    private static final String TAG = ObjectCache.class.getSimpleName();

    private static final Object LOCK = new Object();

    /** 缓存目录 */
    private static File cacheDir;

    /**
     * Recreates the directory if it was removed after init; callers must ensure cacheDir is set.
     */
    private static void ensureDirectory() {
        if (!cacheDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }
    }

    public static synchronized void init(Context context) {

        // Only the first call chooses the directory, and later calls just make sure it exists. The
        // external cache is preferred, with the internal cache as the fallback when it is
        // unavailable.
        if (cacheDir == null) {
            File dir = context.getExternalCacheDir();
            if (dir == null) {
                dir = context.getCacheDir();
            }
            cacheDir = new File(dir, "CacheUtils");
        }

        ensureDirectory();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 获取缓存文件
     */
    private static File getCacheFile(String name) {
        if (cacheDir == null) {
            return null;
        }
        ensureDirectory();
        return new File(cacheDir, CryptoUtil.encodeName(name));
    }

    /**
     * 保存对象
     */
    public static boolean saveObject(Serializable object) {

        boolean result = false;

        synchronized (LOCK) {

            ObjectOutputStream oos = null;

            try {
                // The key is "object_" plus the class's full name, e.g.
                // "object_com.c3733.sdk.core.crash.CrashInfo", so each class has a single slot.
                File file = getCacheFile("object_" + object.getClass().getName());
                if (file != null && !file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.createNewFile();
                }

                // FileOutputStream truncates an existing file, so the previous object is
                // overwritten. Any exception, including the one raised for a null file before
                // init, is logged and leaves the result false.
                oos = new ObjectOutputStream(new FileOutputStream(file));
                oos.writeObject(object);

                result = true;

            } catch (Exception e) {
                Log.e(TAG, e.toString());
            } finally {
                closeQuietly(oos);
            }
        }

        return result;
    }

    /**
     * 加载对象
     */
    public static Serializable loadObject(Class cls) {
        Serializable object = null;
        synchronized (LOCK) {
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                File file = getCacheFile("object_" + cls.getName());
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                // A missing file or an unreadable stream ends in the catch, and the method returns
                // null.
                object = (Serializable) ois.readObject();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            } finally {
                closeQuietly(ois);
                closeQuietly(fis);
            }
        }
        return object;
    }

}
