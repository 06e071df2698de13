// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.utils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** 毫秒时间转日期，如 2026-12-18 */
    public static String timeToData(long time) {
        return timeToData(time, "yyyy-MM-dd");
    }

    public static String timeToData(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 取不到或不是数字时为 0 */
    public static double getDouble(JSONObject object, String key) {
        return object.optDouble(key, 0);
    }

    /** 取不到时为空串 */
    public static String getString(JSONObject object, String key) {
        return object.optString(key, "");
    }

    /** 人民币符号 */
    public static String getYuan() {
        return "¥";
    }
}
