// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/** 登录令牌、用户、协议勾选和广告设置，存在 SharedPreferences "basis" 里 */
public class SPUtils {

    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    /** 令牌非空即已登录 */
    public static boolean isLogin() {
        return !DataUtils.isEmpty(getToken());
    }

    public static User getUser() {
        String json = sp().getString("user", "");
        if (DataUtils.isEmpty(json)) return null;
        try {
            JSONObject o = new JSONObject(json);
            User user = new User();
            user.photo = DataUtils.getString(o, "photo");
            user.name = DataUtils.getString(o, "name");
            user.vipId = DataUtils.getString(o, "vipId");
            user.time = o.optLong("time");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setUser(User user) {
        try {
            JSONObject o = new JSONObject().put("photo", user.photo).put("name", user.name)
                    .put("vipId", user.vipId).put("time", user.time);
            sp().edit().putString("user", o.toString()).apply();
        } catch (JSONException e) {
            MyLog.e(e.toString());
        }
    }

    /**
     * 已登录且用户持有会员：vipId 非空，time 为到期毫秒数（1000 及以下为不限期）且未过期
     */
    public static boolean isVip() {
        User user = isLogin() ? getUser() : null;
        return user != null && !DataUtils.isEmpty(user.vipId)
                && (user.time <= 1000 || user.time > System.currentTimeMillis());
    }

    /** 会员的免广告开关 */
    public static boolean getAd() {
        return sp().getBoolean("ad", false);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }

    public static boolean getAgree() {
        return sp().getBoolean("agree", false);
    }

    public static void setAgree(boolean agree) {
        sp().edit().putBoolean("agree", agree).apply();
    }
}
