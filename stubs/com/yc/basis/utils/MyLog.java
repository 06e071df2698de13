// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.utils;

import android.util.Log;

/** 日志，close 后不再输出 */
public class MyLog {

    private static boolean open = true;

    public static void e(String msg) {
        if (open) Log.e("MyLog", msg);
    }

    public static void close() {
        open = false;
    }
}
