/*
 * Profile tab that fills the inherited header views from SPUtils. setUser switches between a
 * logged-out placeholder and the stored user's photo and name. setVipText sets the membership
 * entry text, its expiry date and the state of the vipKg switch.
 */
package com.yc.attention.ui.fragment;

import android.content.Intent;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.yc.attention.R;
import com.yc.attention.dialog.LoginDialog;
import com.yc.attention.ui.MainActivity;
import com.yc.attention.ui.VipActivity;
import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;

public class MeFragment extends MeBasisFragment {

    @Override
    protected void setUser() {
        vivo();
        // The branch depends on whether a token is stored, not on SPUtils.isLogin(). When a token
        // exists, the stored user's photo and name are read.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");
        }

    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            // For a member, vipKg mirrors SPUtils.getAd(); non-members always see it unselected.
            vipKg.setSelected(SPUtils.getAd());
            long t = SPUtils.getUser().time;
            // Only values above 1000 are formatted as a yyyy-MM-dd expiry date. Smaller values,
            // such as 0, leave just the label.
            if (t > 1000) {
                vip.setText("会员中心\n到期时间：" + DataUtils.timeToData(t, "yyyy-MM-dd"));
            } else {
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
        TextView tv = (TextView) findViewById(R.id.linkTv);
        Linkify.addLinks(tv, Linkify.ALL);
    }

    @Override
    protected void login() {
        // Opens LoginDialog only when logged out; when logged in, nothing happens here.
        if (!SPUtils.isLogin()) {
            new LoginDialog(getActivity()).myShow();
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }

    @Override
    public void baseClick(View v) {
        // After the base handling, the host is cast to MainActivity and closed, so this fragment
        // has to live inside MainActivity.
        super.baseClick(v);
        ((MainActivity) getActivity()).close();
    }
}
