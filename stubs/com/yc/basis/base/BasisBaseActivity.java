// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.yc.basis.R;
import com.yc.basis.view.TitleLayout;

/**
 * 界面基类：onCreate 依次调用 initView、initData；布局里 android:onClick="onClick" 的控件
 * 和 setOnClickListener(this) 的控件都交给 baseClick。
 */
public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {

    /** 布局里 id 为 titleLayout 的标题栏，没有时为 null */
    protected TitleLayout titleLayout;
    private View loadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        titleLayout = findViewById(R.id.titleLayout);
        initData();
    }

    protected abstract void initView();

    /** 子类按需加载数据 */
    protected void initData() {
    }

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    /** 状态栏文字用深色（浅色背景时） */
    public void setTextBlack(boolean black) {
        getWindow().getDecorView().setSystemUiVisibility(black ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }

    /** 盖在界面上的加载层，请求期间挡住点击 */
    public void showLoadLayout() {
        if (loadLayout == null) {
            FrameLayout layout = new FrameLayout(this);
            layout.setClickable(true);
            layout.setBackgroundColor(0x66000000);
            layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadLayout = layout;
        }
        if (loadLayout.getParent() == null) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(loadLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void removeLoadLayout() {
        if (loadLayout != null && loadLayout.getParent() != null) {
            ((ViewGroup) loadLayout.getParent()).removeView(loadLayout);
        }
    }
}
