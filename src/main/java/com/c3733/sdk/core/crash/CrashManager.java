/*
 * Process-wide singleton linking crash capture, local crash storage and crash upload. init must be
 * called first: it installs CrashHandler, prepares ObjectCache with the SDK context and then
 * fetches the CrashStore. setExpiry, saveCrash and uploadCrashes all use that store, so before
 * init crashStore is null.
 */
package com.c3733.sdk.core.crash;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.network.ApiClient;

import java.util.List;

/**
 * 崩溃管理
 */
public class CrashManager {
	
	private static volatile CrashManager instance;

	private CrashStore crashStore;
	
	public static CrashManager getInstance() {
        // Double-checked locking; the volatile field makes the published instance visible to other
        // threads.
        if (instance == null) {
            synchronized (CrashManager.class) {
                if (instance == null) {
                	instance = new CrashManager();
                }
            }
        }
        return instance;
    }

	/**
	 * 设置过期
	 */
	public final void setExpiry(long ts) {
		crashStore.setExpiry(ts);
	}
	
	/**
	 * 保存崩溃信息
	 */
	public final void saveCrash(CrashInfo crashInfo) {
		crashStore.save(crashInfo);
	}
	
	/**
	 * 初始化
	 */
	public final void init() {
		
		// 安装崩溃捕获器
		new CrashHandler().install();

        ObjectCache.init(GameSDK.defaultSDK().getContext());
		crashStore = CrashStore.getInstance();
	}
	
	/**
	 * 上传崩溃日志
	 */
	@SuppressWarnings("unchecked")
	public final void uploadCrashes() {
		List<CrashInfo> crashInfos = crashStore.loadAll();
		if (!crashInfos.isEmpty()) {
			for (CrashInfo crashInfo : crashInfos) {
				ApiClient.uploadCrash(crashInfo);
			}
		}
	}

}
