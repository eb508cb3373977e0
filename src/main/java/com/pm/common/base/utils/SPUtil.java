/*
 * Reads booleans from the private "config" preferences file through BaseActivity.appContext, which
 * must be set before any call.
 */
package com.pm.common.base.utils;

import android.content.Context;

import com.pm.common.base.activity.BaseActivity;

public class SPUtil {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return BaseActivity.appContext.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
