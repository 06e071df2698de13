/*
 * Membership purchase screen built on BasisVipActivity. initView sets up the layout and the plan
 * grid, and wires an order listener that passes each created order to PayLauncher. initData and
 * the login event keep the header's plan name and expiry in step with the stored user. The grid
 * adapter reads the selection index, the plan list and the payType flags inherited from the base
 * class, plus this activity's user field, so every redraw reflects the current selection, the
 * enabled payment channels and the user's current plan. Both initData and login() ask for a login
 * through LoginDialog, and the outcome arrives in onEventMainThread.
 */
package com.yc.attention.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.attention.R;
import com.yc.attention.dialog.LoginDialog;
import com.yc.attention.pay.PayLauncher;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yunchuan.mylibrary.bean.v2.OrderCreateResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BasisVipActivity {

    /**
     * Header labels for the user's current plan name and expiry, filled through
     * setVipName/setTimeText and also by the adapter.
     */
    private TextView vipName;
    private TextView time;
    private GridView gv;
    /**
     * Cached copy of SPUtils.getUser(). It stays null until initData finds a login or a successful
     * login event arrives, which is why the adapter checks it for null.
     */
    private User user;


    private PayLauncher payLauncher;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        // The API object is registered with the same app id before PayLauncher receives it, so the
        // launcher always gets a registered instance.
        IWXAPI api = WXAPIFactory.createWXAPI(this, BasisInfo.getWxId(), false);
        api.registerApp(BasisInfo.getWxId());
        payLauncher = new PayLauncher(this, api);

        // Assigns the inherited orderListener. Both paths remove the loading layout first, so the
        // screen is unblocked whether order creation succeeds or fails.
        orderListener = new HttpVip.OrderListener() {
            @Override
            public void onOrder(OrderCreateResponse order) {
                removeLoadLayout();
                // Only launch failures reach the user, as a toast carrying the launcher's message.
                payLauncher.launch(order, new PayLauncher.Callback() {
                    @Override
                    public void onLaunched(String orderNo) {
                    }

                    @Override
                    public void onError(String message) {
                        Toaster.toast(message);
                    }
                });
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };

        // These lookups must come after setContentView above. The four payment views are inherited
        // fields that are assigned here.
        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);

        gv = findViewById(R.id.gv_vip);
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, final VipEntity entity, final int position) {
                View ll_vip_item = holder.getView(R.id.ll_vip_item);
                TextView tv_vip_item_name = holder.getView(R.id.tv_vip_item_name);
                TextView tv_vip_item_zfb = holder.getView(R.id.tv_vip_item_zfb);
                TextView tv_vip_item_wx = holder.getView(R.id.tv_vip_item_wx);
                ImageView iv_vip_tj = holder.getView(R.id.iv_vip_tj);
                // Highlights only the item whose position equals the inherited index, which
                // setIndex updates when a grid item is clicked.
                ll_vip_item.setSelected(position == index);
                tv_vip_item_name.setText(entity.name);
                // Each price line carries the DataUtils.getYuan() prefix and is hidden when
                // payType turns off that channel.
                tv_vip_item_zfb.setText(DataUtils.getYuan()+entity.zfbMoney);
                tv_vip_item_wx.setText(DataUtils.getYuan()+entity.wxMoney);
                tv_vip_item_wx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                tv_vip_item_zfb.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                // Side effect: the plan matching the user's vipId writes its name into the header,
                // so the header name is updated whenever the grid renders.
                if (user != null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(entity.id)){
                    vipName.setText(entity.name);
                }
                // Only the last plan shows the iv_vip_tj badge; with three plans that is position
                // 2. Item views are recycled, so the else branch is needed to hide the badge
                // again.
                if (position == mData.size() -1){
                    iv_vip_tj.setVisibility(View.VISIBLE);
                }else{
                    iv_vip_tj.setVisibility(View.GONE);
                }
            }
        };
        gv.setAdapter(adapter);
        // A click only stores the position through setIndex; no order is created here.
        gv.setOnItemClickListener((parent, view, position, id) -> setIndex(position));
        TextView tv = findViewById(R.id.tv_vip_agreement);
        tv.getPaint().setUnderlineText(true);//设置下划线
        tv.setOnClickListener(v -> BasisInfo.startHYXY());
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a login, the screen only opens LoginDialog, and the user is loaded later in
        // onEventMainThread.
        if (!SPUtils.isLogin()) {
            new LoginDialog(this).myShow();
        } else {
            // The cached user is shown at once and then refreshed through HttpCommon.getUserInfo.
            // On success the code re-reads SPUtils.getUser() rather than using the callback
            // object, and on error the cached values stay on screen.
            user = SPUtils.getUser();
            setTimeText(user, time);
            setVipName(user ,vipName);
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object object) {
                    user = SPUtils.getUser();
                    setTimeText(user, time);
                    setVipName(user ,vipName);
                }

                @Override
                public void error(String msg) {

                }
            });
        }
    }


    /**
     * Delivered on the main thread, so the header views can be updated directly. Flag "1" means
     * success; for any other flag user keeps its previous value, but the header is redrawn in both
     * cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity eventData) {
        if ("1".equals(eventData.flag)) {
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        } else {
            Toaster.toast("登录失败");
        }
        setTimeText(user, time);
        setVipName(user ,vipName);
    }

    @Override
    protected void login() {
        new LoginDialog(this).myShow();
    }

    @Override
    public void baseClick(View view) {
    }
}
