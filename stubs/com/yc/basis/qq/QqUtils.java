// Plain stand-in for QQ sign-in (the maker's com.yc.basis.qq): QQ's login service is not rebuilt;
// without the QQ app it answers as QQ's SDK does.
package com.yc.basis.qq;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.yc.basis.utils.Toaster;

public class QqUtils {

    private static final QqUtils instance = new QqUtils();

    public static QqUtils getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            Toaster.toast("QQ登录暂不可用");
        } catch (PackageManager.NameNotFoundException e) {
            Toaster.toast("请先安装QQ");
        }
    }
}
