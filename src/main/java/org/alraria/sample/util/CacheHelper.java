/*
 * Saves and reads JSON strings by key in the cache_data preferences file, kept apart from the
 * share_data file.
 */
package org.alraria.sample.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * json缓存，保存在应用的SharedPreferences中
 */
public class CacheHelper {
    private static final String FILE_NAME = "cache_data";
    private SharedPreferences sp;

    private CacheHelper(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new helper, but all helpers read and write the same file.
     */
    public static CacheHelper init(Context context) {
        return new CacheHelper(context);
    }

    /**
     * 保存json
     *
     * @param key
     * @param json
     */
    public void setJson(String key, String json) {
        // commit writes synchronously, so a following getJson sees the new value.
        sp.edit().putString(key, json).commit();
    }

    /**
     * 读取json，没有缓存时返回null
     *
     * @param key
     * @return
     */
    public String getJson(String key) {
        return sp.getString(key, null);
    }
}
