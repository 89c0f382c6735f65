/*
 * Helpers for the update download. getUpdateFile turns a download URL into a local file path, and
 * getFileFromServerNew streams that URL into the path, reporting success as a boolean.
 */
package fensaro.xqsmanager.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通用工具类：更新文件的路径与下载
 */
public class CommonUtils {

    /**
     * 取得更新文件的保存路径，文件名为下载地址的最后一段
     *
     * @param context
     * @param url     下载地址
     * @return 应用外部文件目录（不可用时为缓存目录）下的文件路径
     */
    public static String getUpdateFile(Context context, String url) {
        // For a URL whose path ends in app.apk, the file is named app.apk in the chosen directory.
        String fileName = Uri.parse(url).getLastPathSegment();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * 从服务器下载文件
     *
     * @param url  下载地址
     * @param path 保存路径
     * @return 下载成功返回true
     */
    public static boolean getFileFromServerNew(String url, String path) {
        // Does blocking network and file I/O, so on Android it must run off the main thread.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The same timeout applies to connecting and to each read, so a stalled server ends in
            // an exception and a false result.
            conn.setConnectTimeout(Constants.my_socket_timeout_ms);
            conn.setReadTimeout(Constants.my_socket_timeout_ms);
            // Any status other than 200 returns false before the output file is opened.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(path);
            byte[] buffer = new byte[4096];
            int len;
            // Copies up to 4096 bytes per read until read returns -1 at the end of the stream.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            os.close();
            is.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early false return and exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
