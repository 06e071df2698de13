/*
 * Signs a user in with either a phone number and SMS code or an account and password, switching
 * one input field between the two modes. initView binds the views and builds the agreement
 * sentence. initData turns the two document names in that sentence into tappable links and clears
 * the agreement flag. baseClick routes taps to toggling agreement, sending a code, switching mode
 * and logging in. Sending a code starts a 60-second countdown on the send button, which setPswMode
 * and onDestroy cancel. Each request path checks the agreement flag in SPUtils before contacting
 * the server, and a successful login finishes the activity.
 */
package com.yc.attention.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.attention.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

public class LoginActivity extends BasisBaseActivity {

    /**
     * yzm holds the SMS code in code mode and the password in password mode.
     */
    private EditText phone, yzm;
    private TextView send, xy, psw;
    private CountDownTimer timer;
    private ImageView ivAgree;
    private String value;
    /**
     * The send button's original label, captured in initView and restored when leaving password
     * mode.
     */
    private CharSequence sendText;
    private boolean pswMode = false;
    private String desc = "用户协议";
    private String desc2 = "隐私政策";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restoring runs after super.onCreate, so these values override anything set during base
        // creation; ivAgree must already be bound at this point.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setPswMode(savedInstanceState.getBoolean("password_mode"));
            SPUtils.setAgree(savedInstanceState.getBoolean("login_agreed"));
            ivAgree.setImageResource(SPUtils.getAgree() ? R.drawable.login_y : R.drawable.login_n);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("password_mode", pswMode);
        outState.putBoolean("login_agreed", SPUtils.getAgree());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);
        ivAgree = findViewById(R.id.iv_login_agree);
        psw = findViewById(R.id.tv_login_psw);
        sendText = send.getText();
        // Turning off view state saving keeps a typed code or password from being restored after
        // recreation; only the mode and agreement are carried in the Bundle.
        yzm.setSaveEnabled(false);
        String mc = getString(R.string.app_name);
        // The sentence embeds both document names so that initData can find their positions with
        // indexOf.
        value = "我已阅读并同意" + mc + desc + "与" + desc2;
        send.setOnClickListener(this);
        ivAgree.setOnClickListener(this);
        psw.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // indexOf returns the first match, so if the app name contained a document name, the span
        // would cover that earlier occurrence.
        int index = value.indexOf(desc);
        int index2 = value.indexOf(desc2);
        SpannableString spannableString = new SpannableString(value);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Disabling xy for 200 ms ignores a second tap while the document page is opening.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the underline; the link color comes from the ForegroundColorSpan set
                // below.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(span, index, index + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2, index2, index2 + desc2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), index, index + desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), index2, index2 + desc2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        xy.setText(spannableString);
        // Replaces the default tap highlight on the links with the color_00000000 resource.
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        // The ClickableSpans only receive taps when LinkMovementMethod is set.
        xy.setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement flag is cleared each time this runs, before the checkbox image is chosen
        // from it.
        SPUtils.setAgree(false);
        if (SPUtils.getAgree()) {
            ivAgree.setImageResource(R.drawable.login_y);
        } else {
            ivAgree.setImageResource(R.drawable.login_n);
        }
    }

    private void time() {
        // Counts 60000 ms in 1000 ms ticks, and the label shows whole seconds left: 59999 ms gives
        // "59S".
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                send.setEnabled(false);
                send.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                // Resets the button to a fixed label rather than to sendText.
                send.setEnabled(true);
                send.setText("获取");
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the ticks from updating the views of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        if (v.getId() == R.id.iv_login_agree) {
            if (SPUtils.getAgree()) {
                ivAgree.setImageResource(R.drawable.login_n);
                SPUtils.setAgree(false);
            } else {
                ivAgree.setImageResource(R.drawable.login_y);
                SPUtils.setAgree(true);
            }
        } else if (v.getId() == R.id.tv_login_send) {
            // Sending checks agreement before the number, while the code-login path checks it
            // last.
            if (!SPUtils.getAgree()) {
                Toaster.toast("请先阅读和同意协议");
                return;
            }
            // Only the length of 11 is checked; the characters themselves are not validated.
            if (phone.getText().toString().length() != 11) {
                Toaster.toast("请输入正确的手机号");
                return;
            }
            showLoadLayout();
            HttpCommon.sms(phone.getText().toString(), new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the button active.
                    time();
                    Toaster.toast("发送成功");
                    removeLoadLayout();
                }

                @Override
                public void error(String message) {
                    removeLoadLayout();
                }
            });
        } else if (v.getId() == R.id.tv_login_psw) {
            setPswMode(!pswMode);
        } else if (v.getId() == R.id.tv_login_dl) {
            // In password mode, the phone and code checks below are skipped entirely.
            if (pswMode) {
                passwordLogin();
                return;
            }
            if (phone.getText().toString().length() != 11) {
                Toaster.toast("请输入正确的手机号");
                return;
            }
            if (yzm.getText().toString().length() != 6) {
                Toaster.toast("请输入正确的验证码");
                return;
            }
            if (!SPUtils.getAgree()) {
                Toaster.toast("请先阅读和同意协议");
                return;
            }
            showLoadLayout();
            HttpCommon.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    Toaster.toast("登录成功");
                    finish();
                    removeLoadLayout();
                }

                @Override
                public void error(String message) {
                    removeLoadLayout();
                }
            });
        }
    }

    private void setPswMode(boolean mode) {
        pswMode = mode;
        if (pswMode) {
            // Cancelling the timer and re-enabling send means a countdown in progress cannot leave
            // the button disabled when code mode returns.
            if (timer != null) timer.cancel();
            send.setVisibility(View.GONE);
            send.setEnabled(true);
            // One field serves both modes, so it is cleared on every switch; otherwise a code
            // could be sent as a password or the reverse.
            yzm.setText("");
            yzm.setHint("密码");
            yzm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // setFilters replaces every filter on the field, so only this 32-character limit
            // applies in password mode, and only 6 applies in code mode.
            yzm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            psw.setText("验证码登录");
        } else {
            send.setVisibility(View.VISIBLE);
            // The original label is restored because the cancelled countdown may have left a
            // seconds value on the button.
            send.setText(sendText);
            yzm.setText("");
            yzm.setHint("验证码");
            yzm.setInputType(InputType.TYPE_CLASS_NUMBER);
            yzm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            psw.setText("账号密码登录");
        }
    }

    private void passwordLogin() {
        // The account is trimmed but the password is not, so surrounding spaces count as part of
        // the password.
        String account = phone.getText().toString().trim();
        String password = yzm.getText().toString();
        if (account.isEmpty()) {
            Toaster.toast("请输入账号");
            return;
        }
        if (password.isEmpty()) {
            Toaster.toast("请输入密码");
            return;
        }
        // Agreement is checked last here, after both fields are non-empty.
        if (!SPUtils.getAgree()) {
            Toaster.toast("请先阅读和同意协议");
            return;
        }
        showLoadLayout();
        HttpCommon.passwordLogin(account, password, new BaseHttpListener() {
            @Override
            public void success(Object o) {
                Toaster.toast("登录成功");
                finish();
                removeLoadLayout();
            }

            @Override
            public void error(String message) {
                removeLoadLayout();
            }
        });
    }
}
