// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.http;

import android.content.Intent;
import android.net.Uri;

import com.yc.basis.entrance.MyApplication;

/** 协议地址与微信 AppID；startXY/startZC/startHYXY 用浏览器打开对应协议 */
public class BasisInfo {

    public static String xyUrl, zcUrl, hyxyUrl;
    private static final String WX_ID = "wx_attention";

    public static String getWxId() {
        return WX_ID;
    }

    public static void startXY() {
        open(xyUrl);
    }

    public static void startZC() {
        open(zcUrl);
    }

    public static void startHYXY() {
        open(hyxyUrl);
    }

    private static void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.context.startActivity(intent);
    }
}
