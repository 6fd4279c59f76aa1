/*
 * Reads and saves string values in one private preferences file. Each call reopens it through
 * AppActivity.mAppActivity, so that activity must be set first.
 */
package com.melterio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melterio.AppActivity;

/**
 * 本地保存的键值（SharedPreferences），使用 AppActivity.mAppActivity 的 Context
 */
public class SPUtils {
    private static final String FILE_NAME = "melterio";

    private static SharedPreferences prefs() {
        return AppActivity.mAppActivity.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void save(String key, String value) {
        // apply() writes in the background, but a following get already sees the new value.
        prefs().edit().putString(key, value).apply();
    }
}
