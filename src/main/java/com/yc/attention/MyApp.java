/*
 * Sets up the process once at application start: it starts two library entry points, keeps a
 * static reference to itself and fills three agreement URLs into BasisInfo.
 */
package com.yc.attention;

import android.app.Application;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.MyLog;
import com.yunchuan.mylibrary.MyLibraryApp;

public class MyApp extends Application {


    /**
     * Assigned in onCreate, so it stays null until the Application has been created.
     */
    public static Application context;



    @Override
    public void onCreate() {
        super.onCreate();
        MyLibraryApp.init(this);
        context = this;
        MyApplication.init(this);
        BasisInfo.xyUrl = "https://app.example/agreement/user.html";
        BasisInfo.zcUrl = "https://app.example/agreement/privacy.html";
        BasisInfo.hyxyUrl = "https://app.example/agreement/vip.html";
        MyLog.close();

    }

}
