/*
 * Appends timestamped lines to a UTF-8 text file. open wraps the file in a BufferedWriter, print
 * writes one line per call, and close releases it; writing after close fails with IOException.
 */
package fensaro.xqsmanager.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志文件写入，内容追加在文件末尾
 */
public class LogWriter {
    private BufferedWriter mWriter;
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private LogWriter(String path) throws IOException {
        // The true flag opens the file for appending, so existing content is kept.
        mWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true), "UTF-8"));
    }

    /**
     * 打开日志文件
     *
     * @param path 文件路径
     * @return
     * @throws IOException
     */
    public static LogWriter open(String path) throws IOException {
        return new LogWriter(path);
    }

    /**
     * 写入一行带时间的日志
     *
     * @param log
     * @throws IOException
     */
    public void print(String log) throws IOException {
        // Each line starts with the local time as year-month-day hour:minute:second, followed by a
        // space.
        mWriter.write(df.format(new Date()) + " " + log);
        mWriter.newLine();
        // Flushing per line puts each entry in the file before print returns, rather than when the
        // buffer fills.
        mWriter.flush();
    }

    /**
     * 关闭日志文件
     *
     * @throws IOException
     */
    public void close() throws IOException {
        mWriter.close();
    }
}
