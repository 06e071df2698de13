// Stand-in for the maker's payment library (com.yunchuan.mylibrary), written from this app's callers.
package com.yunchuan.mylibrary;

import android.app.Application;

public class MyLibraryApp {

    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
