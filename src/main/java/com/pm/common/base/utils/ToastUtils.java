/*
 * Shows a short toast on BaseActivity.appContext, so callers need no activity of their own.
 */
package com.pm.common.base.utils;

import android.widget.Toast;

import com.pm.common.base.activity.BaseActivity;

public class ToastUtils {

    public static void showShortToast(String msg) {
        Toast.makeText(BaseActivity.appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
