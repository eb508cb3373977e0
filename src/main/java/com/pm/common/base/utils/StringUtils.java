/*
 * Null and zero-length text count as empty; whitespace-only text does not.
 */
package com.pm.common.base.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
