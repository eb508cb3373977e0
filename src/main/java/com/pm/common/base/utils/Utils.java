package com.pm.common.base.utils;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Utils {

    /**
     * The answer's errcode, or -1 when the body is not a JSON object with one.
     */
    public static int optString(Activity activity, Context context, String body) {
        try {
            return new JSONObject(body).optInt("errcode", -1);
        } catch (Exception e) {
            return -1;
        }
    }
}
