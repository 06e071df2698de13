// Plain stand-in for the maker's billing server (com.yc.basis.http.response.HttpVip): no server is
// called; it lists plans and makes unpaid orders that the real Alipay and WeChat SDKs then launch.
package com.yc.basis.http.response;

import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yunchuan.mylibrary.bean.v2.OrderCreateResponse;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class HttpVip {

    public static final String ZFB = "zfb", WX = "wx";

    /** 下单回调 */
    public interface OrderListener {
        void onOrder(OrderCreateResponse order);

        void error();
    }

    private static final List<VipEntity> PLANS = Arrays.asList(
            new VipEntity("1", "月度会员", "18", "18"),
            new VipEntity("2", "年度会员", "68", "68"),
            new VipEntity("3", "永久会员", "98", "98"));

    public static void getVipList(BaseHttpListener listener) {
        listener.success(PLANS);
    }

    /** 为套餐 vipId 下单：支付宝给出 order_string，微信给出 APP 支付的各字段 */
    public static void createOrder(String vipId, String payWay, OrderListener listener) {
        VipEntity plan = null;
        for (VipEntity e : PLANS) if (e.id.equals(vipId)) plan = e;
        if (plan == null) {
            listener.error();
            return;
        }
        OrderCreateResponse order = new OrderCreateResponse();
        order.order_no = "AT" + System.currentTimeMillis();
        OrderCreateResponse.Params p = order.params = new OrderCreateResponse.Params();
        if (ZFB.equals(payWay)) {
            p.launch_type = "alipay_sdk";
            p.order_string = "out_trade_no=" + order.order_no + "&subject=" + plan.name + "&total_amount=" + plan.zfbMoney;
        } else {
            p.launch_type = "wx_app_pay";
            p.appid = BasisInfo.getWxId();
            p.partnerid = "attention";
            p.prepayid = order.order_no;
            p.packageValue = "Sign=WXPay";
            p.noncestr = UUID.randomUUID().toString().replace("-", "");
            p.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            p.sign = md5("appid=" + p.appid + "&noncestr=" + p.noncestr + "&package=" + p.packageValue
                    + "&partnerid=" + p.partnerid + "&prepayid=" + p.prepayid + "&timestamp=" + p.timestamp);
        }
        listener.onOrder(order);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }
}
