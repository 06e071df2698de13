/*
 * Starts a WeChat authorization login: it builds the SDK client with the configured app id,
 * registers it, and then sends an auth request.
 */
package com.yc.attention.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.Toaster;

public class WeChatPay {

    /**
     * 微信授权登录，未安装微信时提示
     */
    public static void weChatLogin(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, BasisInfo.getWxId(), true);
        api.registerApp(BasisInfo.getWxId());
        // Without WeChat installed, no request is sent and the user only sees the toast.
        if (!api.isWXAppInstalled()) {
            Toaster.toast("请先安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "attention_login";
        api.sendReq(req);
    }
}
