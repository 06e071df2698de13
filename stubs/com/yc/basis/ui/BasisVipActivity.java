// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员界面基类：加载套餐到 mData，index 为选中的套餐；支付按钮为选中套餐下单，
 * 结果交给子类给出的 orderListener。子类在 initView 里给出各控件和 adapter。
 */
public abstract class BasisVipActivity extends BasisBaseActivity {

    /** 可用的支付方式，由套餐里有无对应价格决定 */
    public static class PayType {
        public boolean isWxPay, isZfbPay;
    }

    protected HttpVip.OrderListener orderListener;
    protected TextView zfbZf, wxZf;
    protected View wxZfLayout, zfbZfLayout;
    protected CommonAdapter<VipEntity> adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    protected int index;
    protected PayType payType = new PayType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        zfbZf.setOnClickListener(v -> pay(HttpVip.ZFB));
        wxZf.setOnClickListener(v -> pay(HttpVip.WX));
        HttpVip.getVipList(new BaseHttpListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void success(Object o) {
                mData.clear();
                mData.addAll((List<VipEntity>) o);
                payType.isZfbPay = payType.isWxPay = false;
                for (VipEntity e : mData) {
                    payType.isZfbPay |= !DataUtils.isEmpty(e.zfbMoney);
                    payType.isWxPay |= !DataUtils.isEmpty(e.wxMoney);
                }
                zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                setIndex(Math.min(index, mData.size() - 1));
            }

            @Override
            public void error(String msg) {
                Toaster.toast(msg);
            }
        });
    }

    /** 选中第 i 个套餐 */
    protected void setIndex(int i) {
        index = i;
        adapter.notifyDataSetChanged();
    }

    private void pay(String payWay) {
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        if (mData.isEmpty()) return;
        showLoadLayout();
        HttpVip.createOrder(mData.get(index).id, payWay, orderListener);
    }

    protected abstract void login();

    /** 会员到期时间 */
    protected void setTimeText(User user, TextView tv) {
        if (user == null || !SPUtils.isVip()) {
            tv.setText("未开通会员");
        } else if (user.time > 1000) {
            tv.setText("到期时间：" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        } else {
            tv.setText("永久会员");
        }
    }

    /** 用户名与会员身份 */
    protected void setVipName(User user, TextView tv) {
        if (user == null) {
            tv.setText("未登录");
        } else {
            tv.setText(user.name + (SPUtils.isVip() ? "（会员）" : "（普通用户）"));
        }
    }
}
