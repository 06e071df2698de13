// Stand-in for the maker's payment library (com.yunchuan.mylibrary), written from this app's callers.
package com.yunchuan.mylibrary.bean.v2;

/** 下单响应：订单号与拉起支付所需参数，launch_type 决定拉起方式 */
public class OrderCreateResponse {

    public String order_no;
    public Params params;

    public Params getParams() {
        return params;
    }

    public String getOrder_no() {
        return order_no;
    }

    public static class Params {
        public String launch_type, order_string, alipay_scheme, alipay_h5_url, open_link;
        public String appid, partnerid, prepayid, packageValue, noncestr, timestamp, sign;
        public String mini_program_id, mini_program_path;

        public String getLaunch_type() { return launch_type; }
        public String getOrder_string() { return order_string; }
        public String getAlipay_scheme() { return alipay_scheme; }
        public String getAlipay_h5_url() { return alipay_h5_url; }
        public String getOpen_link() { return open_link; }
        public String getAppid() { return appid; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getPackageValue() { return packageValue; }
        public String getNoncestr() { return noncestr; }
        public String getTimestamp() { return timestamp; }
        public String getSign() { return sign; }
        public String getMini_program_id() { return mini_program_id; }
        public String getMini_program_path() { return mini_program_path; }
    }
}
