// Stand-in for the maker's base library (com.yc.basis), written from this app's callers.
package com.yc.basis.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/** 对话框基类：构造时调用 initView 建好内容 */
public abstract class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    protected abstract void initView();

    /** 宽度铺满屏幕 */
    protected void setWidth() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    /** 所在界面已关闭时不再弹出 */
    public void myShow() {
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            show();
        }
    }

    public void myDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }
}
