/*
 * Null-safe string checks: isEmpty treats only null and "" as empty, while isEmptyJSONString trims
 * first and also treats "{}" and "null" as empty.
 */
package com.velralio.android.hybird.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * True for null, blank, "{}" or "null".
     */
    public static boolean isEmptyJSONString(String s) {
        if (s == null) {
            return true;
        }
        String t = s.trim();
        return t.length() == 0 || "{}".equals(t) || "null".equals(t);
    }
}
