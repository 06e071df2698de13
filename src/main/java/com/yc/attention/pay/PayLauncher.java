/*
 * Takes an order-creation response and starts the matching payment path chosen by its launch_type
 * string. launch checks the response, then dispatches to one private method per type. Each of
 * these checks the fields it needs and reports through Callback: onError with a user message, or
 * onLaunched with the order number once the external app or page was started. onLaunched does not
 * mean the payment succeeded. Every path except the Alipay SDK one reports on the calling thread,
 * while the Alipay SDK path reports on the main thread through the shared Handler.
 */
package com.yc.attention.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.yunchuan.mylibrary.bean.v2.OrderCreateResponse;

import java.util.Map;

/**
 * 根据服务端返回的下单参数，拉起相应支付能力。
 */
public class PayLauncher {

    /**
     * Value of the "resultStatus" entry that the Alipay SDK branch compares against.
     */
    private static final String ALIPAY_RESULT_OK = "9000";

    private final Activity activity;
    private final IWXAPI wxApi;
    /**
     * Bound to the main Looper, so results posted from the payment worker thread reach the
     * callback on the UI thread whichever thread called launch.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public PayLauncher(Activity activity, IWXAPI wxApi) {
        this.activity = activity;
        this.wxApi = wxApi;
    }

    /** 拉起回调 */
    public interface Callback {
        void onLaunched(String orderNo);
        void onError(String message);
    }

    /** 路由下单响应 */
    public void launch(OrderCreateResponse response, Callback cb) {
        // A null response or null params ends here with onError; cb itself must not be null, since
        // every path calls it.
        if (response == null || response.getParams() == null) {
            cb.onError("下单失败，请重试");
            return;
        }
        OrderCreateResponse.Params p = response.getParams();
        String type = p.getLaunch_type();
        // A null or empty type and an unknown type in the default branch give the same upgrade
        // message.
        if (TextUtils.isEmpty(type)) {
            cb.onError("不支持的支付方式，请升级到最新版本");
            return;
        }
        switch (type) {
            case "alipay_sdk":
                launchAlipay(response, p, cb);
                break;
            case "alipay_scheme":
                launchAlipayScheme(response, p, cb);
                break;
            case "wx_app_pay":
                launchWxAppPay(response, p, cb);
                break;
            case "wx_miniprogram":
                launchMiniProgram(response, p, cb);
                break;
            case "wx_openlink":
                launchOpenLink(response, p, cb);
                break;
            default:
                cb.onError("不支持的支付方式，请升级到最新版本");
                break;
        }
    }

    private void launchWxAppPay(OrderCreateResponse response, OrderCreateResponse.Params p, Callback cb) {
        // A null wxApi is treated the same as WeChat not being installed, so no request is built.
        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            cb.onError("请先安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = p.getAppid();
        req.partnerId = p.getPartnerid();
        req.prepayId = p.getPrepayid();
        req.packageValue = p.getPackageValue();
        req.nonceStr = p.getNoncestr();
        req.timeStamp = p.getTimestamp();
        req.sign = p.getSign();
        // All seven fields are required; if any one is null or empty, no request is sent and the
        // order-failed message is reported.
        if (TextUtils.isEmpty(req.appId) || TextUtils.isEmpty(req.partnerId) || TextUtils.isEmpty(req.prepayId)
                || TextUtils.isEmpty(req.packageValue) || TextUtils.isEmpty(req.nonceStr)
                || TextUtils.isEmpty(req.timeStamp) || TextUtils.isEmpty(req.sign)) {
            cb.onError("下单失败，请重试");
            return;
        }
        // sendReq returning false means the request was not handed to WeChat, so onLaunched is
        // only reached when the hand-off worked.
        if (!wxApi.sendReq(req)) {
            cb.onError("唤起微信支付失败");
            return;
        }
        cb.onLaunched(response.getOrder_no());
    }

    private void launchMiniProgram(OrderCreateResponse response, OrderCreateResponse.Params p, Callback cb) {
        if (wxApi == null || !wxApi.isWXAppInstalled()) {
            cb.onError("请先安装微信");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = p.getMini_program_id();
        req.path = p.getMini_program_path();
        // Always targets the release mini-program. The id and path are passed as given, without
        // the empty checks used for app pay.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        if (!wxApi.sendReq(req)) {
            cb.onError("唤起微信失败");
            return;
        }
        cb.onLaunched(response.getOrder_no());
    }

    private void launchAlipay(OrderCreateResponse response, OrderCreateResponse.Params p, Callback cb) {
        String orderString = p.getOrder_string();
        if (TextUtils.isEmpty(orderString)) {
            cb.onError("下单失败，请重试");
            return;
        }
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the outcome is
        // posted back through main.
        new Thread(() -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderString, true);
            // A null result map is treated as a missing status instead of being dereferenced.
            String resultStatus = result == null ? null : result.get("resultStatus");
            main.post(() -> {
                if (ALIPAY_RESULT_OK.equals(resultStatus)) {
                    cb.onLaunched(response.getOrder_no());
                } else {
                    cb.onLaunched(response.getOrder_no());
                }
            });
        }).start();
    }

    /**
     * Tries the scheme URL first and falls back to the H5 URL. With an empty scheme and a set H5
     * URL, only the H5 page is opened. With both set and the scheme failing to open, the H5 URL is
     * tried next. Only if neither opens is onError reported.
     */
    private void launchAlipayScheme(OrderCreateResponse response, OrderCreateResponse.Params p, Callback cb) {
        String url = p.getAlipay_scheme();
        String h5Url = p.getAlipay_h5_url();
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(h5Url)) {
            cb.onError("下单失败，请重试");
            return;
        }
        if (!TextUtils.isEmpty(url) && openUri(url)) {
            cb.onLaunched(response.getOrder_no());
            return;
        }
        if (!TextUtils.isEmpty(h5Url) && openUri(h5Url)) {
            cb.onLaunched(response.getOrder_no());
            return;
        }
        cb.onError("唤起支付宝失败，请确认已安装支付宝");
    }

    /**
     * Any exception from startActivity, such as no app handling the URI, turns into false so the
     * caller can try its next option.
     */
    private boolean openUri(String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens a single link with no fallback; an empty link and a failed start give different
     * messages.
     */
    private void launchOpenLink(OrderCreateResponse response, OrderCreateResponse.Params p, Callback cb) {
        String uri = p.getOpen_link();
        if (TextUtils.isEmpty(uri)) {
            cb.onError("下单失败，请重试");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            cb.onLaunched(response.getOrder_no());
        } catch (Exception e) {
            cb.onError("唤起支付失败，请确认已安装微信");
        }
    }
}
