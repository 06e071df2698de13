/*
 * Runs an Alipay payment from an order string and broadcasts the outcome. startAlipay stores the
 * activity and order in static fields and starts a thread running payRunnable. That thread blocks
 * in payV2, then sends the result map to mHandler. mHandler turns the map into a PayResult and
 * posts a PayEntity on the default EventBus, adding a toast on failure.
 */
package com.yc.attention.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZFBPay {

    /**
     * Shared with payRunnable, which reads these fields when its thread runs, so the values from
     * the most recent startAlipay call are the ones used.
     */
    private static Activity myActivity;
    private static String orderInfo = "";
    private static final int SDK_PAY_FLAG = 1001;

    /**
     * Returns at once; the outcome arrives later only as an EventBus post, not as a return value.
     */
    public static void startAlipay(Activity activity, String orderInfo){
        ZFBPay.myActivity = activity;
        ZFBPay.orderInfo = orderInfo;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(myActivity);
            // 调用支付接口，获取支付结果  true：可以直接跳转h5页面
            Map<String, String> result = alipay.payV2(orderInfo, true);

            MyLog.e("result  "+result.toString());

            // The message carries the raw result map; SDK_PAY_FLAG lets handleMessage pick it out
            // from other message codes.
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Created with the no-argument Handler constructor while the class initialises, so it binds to
     * the Looper of the thread that first uses ZFBPay; that thread must have a Looper, such as the
     * main thread.
     */
    private static Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。


                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toaster.toast("支付失败");
                        // Every status other than the success code, including cancel or a missing
                        // status, takes this branch: a toast plus a failure PayEntity.
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }


                default:
                    break;
            }
        };
    };
}
