package com.pm.common.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * The server's time, Unix seconds as text, as "yyyy-MM-dd HH:mm"; "" when it is not a number.
     */
    public static String getStandardDate(String seconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds.trim()) * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    public static long getCurrentMillisTime() {
        return System.currentTimeMillis();
    }
}
