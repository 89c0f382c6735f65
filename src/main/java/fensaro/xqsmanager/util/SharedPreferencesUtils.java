/*
 * Stores and reads single values in the share_data preferences file. The typed put or get is
 * chosen by the runtime class of the value or default passed in.
 */
package fensaro.xqsmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，按值的类型存取
 */
public class SharedPreferencesUtils {
    /** 保存的文件名 */
    private static final String FILE_NAME = "share_data";

    /**
     * 保存数据，支持String、Integer、Boolean、Float、Long
     *
     * @param context
     * @param key
     * @param object
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A value of any other type, including null, matches no branch, so commit writes nothing.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * 读取数据，按默认值的类型取值
     *
     * @param context
     * @param key
     * @param defaultObject 默认值
     * @return
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's class picks the getter, so getParam(context, key, 0) returns an Integer
        // that the caller casts. A default of another type, or null, returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }
}
