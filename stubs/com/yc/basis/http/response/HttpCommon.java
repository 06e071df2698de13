// Plain stand-in for the maker's sign-in server (com.yc.basis.http.response.HttpCommon): no server is
// called; it keeps the callers' contract on this device and grants no membership.
package com.yc.basis.http.response;

import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

public class HttpCommon {

    /** 发送短信验证码：受理请求 */
    public static void sms(String phone, BaseHttpListener listener) {
        listener.success(phone);
    }

    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        login(phone, listener);
    }

    public static void passwordLogin(String account, String password, BaseHttpListener listener) {
        login(account, listener);
    }

    /** 登录成功：保存令牌与用户（无会员），发出登录事件 */
    private static void login(String account, BaseHttpListener listener) {
        User user = new User();
        user.name = account;
        SPUtils.setToken(UUID.randomUUID().toString());
        SPUtils.setUser(user);
        EventBus.getDefault().post(new LoginEventEntity("1"));
        listener.success(user);
    }

    /** 当前登录用户 */
    public static void getUserInfo(BaseHttpListener listener) {
        if (SPUtils.isLogin()) {
            listener.success(SPUtils.getUser());
        } else {
            listener.error("请先登录");
        }
    }
}
