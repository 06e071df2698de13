// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.ui;

import androidx.drawerlayout.widget.DrawerLayout;

import com.yc.basis.base.BasisBaseActivity;

/** 首页基类：子类在 initView 里给出侧边栏 drawerLayout */
public abstract class TabMainActivity extends BasisBaseActivity {

    protected DrawerLayout drawerLayout;

    /** 收起侧边栏 */
    public void close() {
        drawerLayout.closeDrawers();
    }
}
