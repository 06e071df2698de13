// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.entrance;

import android.app.Application;

public class MyApplication {

    /** 应用上下文，SharedPreferences、Toast 等都从这里取 */
    public static Application context;

    public static void init(Application application) {
        context = application;
    }
}
