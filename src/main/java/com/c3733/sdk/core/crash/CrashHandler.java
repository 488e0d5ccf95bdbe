/*
 * Replaces the thread-wide default uncaught-exception handler with one that turns the throwable
 * into a CrashInfo, stores it through CrashManager and then ends the process. install must run
 * before any crash it should see.
 */
package com.c3733.sdk.core.crash;

import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

/**
 * 崩溃捕获
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	/** 之前的崩溃捕获处理器 */
	private Thread.UncaughtExceptionHandler previousHandler;

	/**
	 * 安装
	 */
	public final void install() {
		// Read the current default before replacing it; reading it afterwards would return this
		// handler itself.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@SuppressWarnings({"CatchMayIgnoreException", "TryFinallyCanBeTryWithResources"})
    @Override
	public final void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {

		boolean handled = false;

		if (ex != null) {
			handled = true;
			ex.printStackTrace();

			// 获取堆栈信息
			String stackTrace = Log.getStackTraceString(ex);

			CrashInfo crashInfo = new CrashInfo(stackTrace);
			CrashManager.getInstance().saveCrash(crashInfo);
		}

		if (handled) {
            // A non-null throwable always ends here, so the previous handler is consulted only
            // when ex is null.
            SystemClock.sleep(1000);
			Process.killProcess(Process.myPid());
			System.exit(1);
		} else if (previousHandler != null) {// 如果用户没有处理则让系统默认的异常处理器来处理
			previousHandler.uncaughtException(thread, ex);
		}

	}

}
