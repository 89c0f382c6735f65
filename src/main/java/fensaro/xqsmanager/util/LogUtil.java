/*
 * Logs each message at one of four levels under a single fixed tag, then hands the same text to
 * LogWriter for the file /sdcard/XQSLog.txt. The debug flag is a constant true, so both outputs
 * run on every call.
 */
package fensaro.xqsmanager.util;

import android.util.Log;

/**
 * 日志打印
 *
 */
public class LogUtil {

    private static final  boolean debug=true;

    private static final String tag ="MyErrorLog";

    public static void e(String msg){
        if(debug){
            Log.e(tag,msg);
            writerLog(msg);
        }
    }

    public static void w(String msg){
        if(debug){
            Log.w(tag, msg);
            writerLog(msg);
        }
    }

    public static void i(String msg){
        if(debug){
            Log.i(tag, msg);
            writerLog(msg);
        }
    }

    public static void d(String msg){
        if(debug){
            Log.d(tag, msg);
            writerLog(msg);
        }
    }

    /**
     * 写入日志
     *
     * @param info
     */
    public static void writerLog(String info) {

        // Opens, writes and closes the file on every call; any exception is swallowed, so logging
        // never throws to the caller.
        try {
            LogWriter logWriter = LogWriter.open("/sdcard/XQSLog.txt");
            logWriter.print(info);
            logWriter.close();
        } catch (Exception e) {

        }
    }
}
