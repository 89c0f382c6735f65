/*
 * Percent-encodes Chinese ideographs, curly double quotes and spaces in a string and leaves every
 * other character as it is, so the slashes, "?" and "&" of a URL survive. Callers reach one lazily
 * created instance through getInstance.
 */
package fensaro.xqsmanager.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 地址编码工具类
 */
public class EncodeUrl {
    private EncodeUrl() {
    }

    private static EncodeUrl instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static EncodeUrl getInstance() {
        if (null == instance) {
            instance = new EncodeUrl();
        }
        return instance;
    }

    /**
     * 把带有中文的字符串里的中文编码成浏览器可用的utf-8编码
     *
     * @param address
     * @return
     */
    public String Encode(String address) {
        // Matches one CJK ideograph from U+4E00 to U+9FA5, or a left or right curly double quote,
        // per hit.
        String regex = "[\u4e00-\u9fa5]|\\u201c|\\u201d";
        Pattern pattern = Pattern.compile(regex);
        String code = null;
        // A null address returns null before any matching.
        if (address == null) {
            return null;
        }
        Matcher m = pattern.matcher(address);
        StringBuffer buf = new StringBuffer();
        while (m.find()) {
            try {
                code = m.group();
                // Each match becomes its UTF-8 percent escapes, for example "中" becomes
                // "%E4%B8%AD". That text has no "$" or backslash, so appendReplacement copies it
                // literally.
                code = URLEncoder.encode(code, "UTF-8");
                m.appendReplacement(buf, code);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        m.appendTail(buf);
        // Spaces are replaced only after matching, so "a b中" ends as "a%20b%E4%B8%AD".
        return buf.toString().replaceAll("\\ ", "%20");
    }

}
