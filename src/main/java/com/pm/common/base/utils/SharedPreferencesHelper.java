/*
 * Every value is stored as its String.valueOf text, so put(key, null) stores "null" and numbers
 * come back as text.
 */
package com.pm.common.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text values kept in one preferences file.
 */
public class SharedPreferencesHelper {

    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context, String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        preferences.edit().putString(key, String.valueOf(value)).apply();
    }

    public String getString(String key) {
        // A key that was never written reads as "".
        return preferences.getString(key, "");
    }
}
