// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yc.basis.R;
import com.yc.basis.utils.SPUtils;

/**
 * 个人中心：头像、昵称、登录/退出、会员中心、免广告开关。每次回到前台都刷新。
 */
public abstract class MeBasisFragment extends Fragment {

    protected ImageView userPhoto;
    protected TextView userName, login, vip;
    protected View vipKg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        userPhoto = view.findViewById(R.id.iv_me_photo);
        userName = view.findViewById(R.id.tv_me_name);
        login = view.findViewById(R.id.tv_me_login);
        vip = view.findViewById(R.id.tv_me_vip);
        vipKg = view.findViewById(R.id.tv_me_ad);
        login.setOnClickListener(this::baseClick);
        vip.setOnClickListener(this::baseClick);
        vipKg.setOnClickListener(this::baseClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        setUser();
        setVipText();
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();

    /** vivo 手机不显示免广告开关 */
    protected void vivo() {
        vipKg.setVisibility("vivo".equalsIgnoreCase(Build.MANUFACTURER) ? View.GONE : View.VISIBLE);
    }

    public View findViewById(int id) {
        return getView().findViewById(id);
    }

    public void baseClick(View v) {
        if (v == login) {
            if (SPUtils.isLogin()) {
                SPUtils.setToken("");//退出登录
                refresh();
            } else {
                login();
            }
        } else if (v == vip) {
            startVipActivity();
        } else if (v == vipKg) {
            // 免广告只对会员开放
            if (SPUtils.isVip()) {
                SPUtils.setAd(!SPUtils.getAd());
                refresh();
            } else {
                startVipActivity();
            }
        }
    }
}
