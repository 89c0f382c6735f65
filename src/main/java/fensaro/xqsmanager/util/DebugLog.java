package fensaro.xqsmanager.util;

import android.util.Log;

/**
 * Log工具类
 */
public class DebugLog {
	/** 是否打印日志 */
	private static boolean DEBUG = true; // Log开关

	/*** 设置日志开关 */
	public static void setLogOption(boolean IsPrintLog) {
		// One static flag shared by all callers; turning it off silences every method below at
		// once.
		DEBUG = IsPrintLog;
	}

	/*** 保护初始化 */
	private DebugLog() {

	}

	/**
	 * 调试
	 * 
	 * @param TAG
	 * @param desc
	 */
	public static void debug(String TAG, String desc) {
		// While DEBUG is false, messages are dropped, not queued for later.
		if (DEBUG)
			Log.d(TAG, desc);

	}

	/**
	 * 冗余
	 * 
	 * @param TAG
	 * @param desc
	 */
	public static void verbose(String TAG, String desc) {
		if (DEBUG)
			Log.v(TAG, desc);
	}

	/**
	 * 警告
	 * 
	 * @param TAG
	 * @param desc
	 */
	public static void warn(String TAG, String desc) {
		if (DEBUG)
			Log.w(TAG, desc);

	}

	/**
	 * 信息
	 * 
	 * @param TAG
	 * @param desc
	 */
	public static void info(String TAG, String desc) {
		if (DEBUG)
			Log.i(TAG, desc);
	}

	/**
	 * 错误
	 * 
	 * @param TAG
	 * @param desc
	 */
	public static void error(String TAG, String desc) {
		if (DEBUG)
			Log.e(TAG, desc);
	}

}
