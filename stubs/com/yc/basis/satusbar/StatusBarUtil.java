// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.satusbar;

import android.view.View;

public class StatusBarUtil {

    /** 顶部加上状态栏的高度，内容不被状态栏挡住 */
    public static void setStatusBarHeight(View view) {
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? view.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
