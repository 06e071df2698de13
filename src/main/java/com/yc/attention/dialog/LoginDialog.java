/*
 * Shows a bottom sheet style dialog offering four buttons. Each button starts one login route or
 * closes the dialog, and each choice dismisses the dialog after starting its action.
 */
package com.yc.attention.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.yc.attention.R;
import com.yc.attention.pay.WeChatPay;
import com.yc.attention.ui.LoginActivity;
import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.qq.QqUtils;

public class LoginDialog extends BaseDialog implements View.OnClickListener {

    public LoginDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        // Width and bottom gravity are set after setContentView so they apply to the inflated
        // layout.
        setWidth();
        setGravity(Gravity.BOTTOM);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setOnClickListener(this);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
    }

    /**
     * Creates a new dialog on every call, so calling it twice shows two separate dialogs.
     */
    public static void login(Context context){
        LoginDialog loginDialog = new LoginDialog(context);
        loginDialog.myShow();


    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_dialog_cancel){
            myDismiss();
        }else if(v.getId() == R.id.iv_login_qq){
            // The dialog's context is cast to Activity here, so this branch requires the dialog to
            // have been built with an Activity; any other Context throws ClassCastException.
            QqUtils.getInstance().login((Activity) context);
            myDismiss();
        }else if(v.getId() == R.id.iv_login_wx){
            WeChatPay.weChatLogin(context);
            myDismiss();
        }else if(v.getId() == R.id.iv_login_sj){
            // Opens LoginActivity from the dialog's context; the intent has no extra flags, so a
            // non-Activity context would need one to start it.
            context.startActivity(new Intent(context, LoginActivity.class));
            myDismiss();
        }
    }

}
