/*
 * Robolectric tests of the membership screen, order launching and the membership rule. The test
 * instance subscribes to EventBus for PayEntity events and gathers their flags. awaitResult and
 * launch poll by sleeping and idling the main looper, because answers arrive only after posted
 * work has run. weChat builds a dynamic-proxy IWXAPI that reports itself installed, records each
 * sendReq argument and answers with a chosen boolean. launch fills an OrderCreateResponse by
 * reflection from name-value pairs and hands it to PayLauncher. The tests cover plans and
 * selection, each launch type's errors and success, which users count as members, and the old
 * Alipay path.
 */
package com.yc.attention;

import static com.yc.attention.TrainingTest.idle;
import static com.yc.attention.TrainingTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.yc.attention.dialog.LoginDialog;
import com.yc.attention.pay.PayLauncher;
import com.yc.attention.pay.ZFBPay;
import com.yc.attention.ui.MainActivity;
import com.yc.attention.ui.VipActivity;
import com.yc.attention.util.BuildConfigUtils;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yunchuan.mylibrary.bean.v2.OrderCreateResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The membership screen, payment launch, and the membership rule. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * EventBus calls this only while this instance is registered.
     */
    @Subscribe
    public void onPay(PayEntity e) {
        results.add(e.flag);
    }

    /** Idles the main looper until the payment thread has answered. */
    private void awaitResult() throws InterruptedException {
        // Waits at most 200 × 20 ms = 4 s and idles on each pass so posted events get delivered.
        // If nothing arrives, it returns quietly and the later assertion fails.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(20);
            idle(0);
        }
    }

    static VipActivity openVip(MainActivity main) {
        // The drawer's membership item starts VipActivity.
        main.findViewById(R.id.tv_me_vip).performClick();
        return Robolectric.buildActivity(VipActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static View item(GridView gv, int position, int id) {
        // Builds a fresh cell view, so any state seen here comes from the adapter.
        return gv.getAdapter().getView(position, null, gv).findViewById(id);
    }

    @Test
    public void vipScreenListsPlansAndCreatesOrders() {
        VipActivity vip = openVip(AppStartTest.start());
        // Opened while logged out, the screen shows the login dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // The assertions right after this call show that it completes without idling and updates
        // the open screen.
        HttpCommon.passwordLogin("user", "secret", new BaseHttpListener() {
            public void success(Object o) {
            }

            public void error(String msg) {
            }
        });
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("user（普通用户）", text(vip, R.id.tv_vip_name));
        assertEquals("未开通会员", text(vip, R.id.tv_vip_time));

        GridView gv = vip.findViewById(R.id.gv_vip);
        // There are three plans. The first costs ¥18, and only the third shows iv_vip_tj.
        assertEquals(3, gv.getCount());
        assertEquals("¥18", ((TextView) item(gv, 0, R.id.tv_vip_item_zfb)).getText().toString());
        assertEquals(View.GONE, item(gv, 1, R.id.iv_vip_tj).getVisibility());
        assertEquals(View.VISIBLE, item(gv, 2, R.id.iv_vip_tj).getVisibility());
        // Selecting plan 1 moves the selected state away from plan 0.
        gv.performItemClick(null, 1, 1);
        assertTrue(item(gv, 1, R.id.ll_vip_item).isSelected());
        assertFalse(item(gv, 0, R.id.ll_vip_item).isSelected());

        // WeChat pay without WeChat installed only toasts.
        vip.findViewById(R.id.tv_vip_wx).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        vip.findViewById(R.id.tv_vip_agreement).performClick();
        assertEquals(BasisInfo.hyxyUrl, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Viewing plans and creating orders does not make the user a member.
        assertFalse(BuildConfigUtils.isVip());
    }

    @Test
    public void onlyALiveMembershipCounts() {
        User user = new User();
        user.name = "member";
        user.vipId = "2";
        // The expiry is one day ahead, 86,400,000 ms, yet membership counts only once a token is
        // stored.
        user.time = System.currentTimeMillis() + 86_400_000L;
        SPUtils.setUser(user);
        assertFalse(BuildConfigUtils.isVip());
        SPUtils.setToken("token");
        assertTrue(BuildConfigUtils.isVip());

        MainActivity main = AppStartTest.start();
        // The drawer adds the expiry date, formatted yyyy-MM-dd, below its membership label.
        assertEquals("会员中心\n到期时间：" + DataUtils.timeToData(user.time, "yyyy-MM-dd"), text(main, R.id.tv_me_vip));
        VipActivity vip = openVip(main);
        assertEquals("年度会员", text(vip, R.id.tv_vip_name));
        assertTrue(text(vip, R.id.tv_vip_time).startsWith("到期时间："));

        // An expiry one second in the past ends membership, and so does a zero time with an empty
        // plan id.
        user.time = System.currentTimeMillis() - 1000;
        SPUtils.setUser(user);
        assertFalse(BuildConfigUtils.isVip());
        user.time = 0;
        user.vipId = "";
        SPUtils.setUser(user);
        assertFalse(BuildConfigUtils.isVip());
    }

    /** A WeChat client that is installed and answers sendReq with {@code sends}; it keeps the requests. */
    static IWXAPI weChat(boolean sends, List<Object> sent) {
        // Every other method answers true, so the proxy reports itself installed. sendReq records
        // its request before answering, so refused requests are kept too.
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add(args[0]) && sends : true);
    }

    /** Runs one launch; answers "ok:order" or the error message. */
    static String launch(Activity activity, IWXAPI api, String type, String... fields) throws Exception {
        OrderCreateResponse order = new OrderCreateResponse();
        order.order_no = "A1";
        // With a null type no params are built, and PayLauncher receives a null order.
        if (type != null) {
            order.params = new OrderCreateResponse.Params();
            order.params.launch_type = type;
            for (int i = 0; i < fields.length; i += 2) {
                // fields alternate name and value, and each pair is set on a public field of
                // Params by reflection.
                OrderCreateResponse.Params.class.getField(fields[i]).set(order.params, fields[i + 1]);
            }
        }
        // The answer is held in a one-element array so the anonymous callback can write to it.
        String[] answer = new String[1];
        new PayLauncher(activity, api).launch(type == null ? null : order, new PayLauncher.Callback() {
            public void onLaunched(String orderNo) {
                answer[0] = "ok:" + orderNo;
            }

            public void onError(String message) {
                answer[0] = message;
            }
        });
        // Polls for up to 4 s and returns null if neither callback has run.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        return answer[0];
    }

    @Test
    public void payLauncherRoutesEveryLaunchType() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> sent = new ArrayList<>();
        IWXAPI wx = weChat(true, sent), refusing = weChat(false, sent);
        String fail = "下单失败，请重试", unsupported = "不支持的支付方式，请升级到最新版本";
        // A null order fails, and an empty or unknown type is unsupported.
        assertEquals(fail, launch(a, wx, null));
        assertEquals(unsupported, launch(a, wx, ""));
        assertEquals(unsupported, launch(a, wx, "card"));

        // alipay_sdk needs an order_string; once it has one, the launch reports order number A1.
        assertEquals(fail, launch(a, wx, "alipay_sdk"));
        assertEquals("ok:A1", launch(a, wx, "alipay_sdk", "order_string", "out_trade_no=A1"));

        String[] app = {"appid", "wx1", "partnerid", "p", "prepayid", "pp", "packageValue", "Sign=WXPay",
                "noncestr", "n", "timestamp", "1", "sign"};
        // A null WeChat API is reported as WeChat not being installed.
        assertEquals("请先安装微信", launch(a, null, "wx_app_pay"));
        // Only appid is set, so the incomplete order fails.
        assertEquals(fail, launch(a, wx, "wx_app_pay", app[0], app[1]));
        // copyOf pads app to 14 entries, so the trailing name sign gets the value S and all seven
        // pairs are complete.
        String[] signed = Arrays.copyOf(app, 14);
        signed[13] = "S";
        // A client whose sendReq answers false makes the app-pay launch fail.
        assertEquals("唤起微信支付失败", launch(a, refusing, "wx_app_pay", signed));
        assertEquals("ok:A1", launch(a, wx, "wx_app_pay", signed));

        assertEquals("唤起微信失败", launch(a, refusing, "wx_miniprogram", "mini_program_id", "gh_1"));
        assertEquals("ok:A1", launch(a, wx, "wx_miniprogram", "mini_program_id", "gh_1"));
        // The last recorded request is the mini-program launch, aimed at the release build of
        // gh_1.
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) sent.get(sent.size() - 1);
        assertEquals("gh_1", req.userName);
        assertEquals(WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE, req.miniprogramType);

        // Both the scheme type and the open-link type fail without their URL.
        assertEquals(fail, launch(a, wx, "alipay_scheme"));
        assertEquals(fail, launch(a, wx, "wx_openlink"));
        // The H5 URL is opened as a view intent started from the activity.
        assertEquals("ok:A1", launch(a, wx, "alipay_scheme", "alipay_h5_url", "https://pay.example/h5"));
        assertEquals("https://pay.example/h5", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals("ok:A1", launch(a, wx, "wx_openlink", "open_link", "weixin://dl/business"));
        // From here on, Robolectric starts only activities that resolve. Nothing handles these
        // schemes, so both launches fail with install hints.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("唤起支付宝失败，请确认已安装支付宝", launch(a, wx, "alipay_scheme", "alipay_scheme", "alipays://pay"));
        assertEquals("唤起支付失败，请确认已安装微信", launch(a, wx, "wx_openlink", "open_link", "weixin://dl/business"));
    }

    @Test
    public void legacyAlipayReportsAnUnpaidResult() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        try {
            // The order string goes straight to the old path, which here reports an unpaid result
            // as one event and a toast.
            ZFBPay.startAlipay(a, "out_trade_no=A1&total_amount=18");
            awaitResult();
        } finally {
            // Unregistering in finally stops events from reaching this instance even when waiting
            // throws.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(List.of("支付失败"), results);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
