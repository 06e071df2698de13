/*
 * Robolectric tests of the login flow reached from the drawer. The login dialog's phone option
 * opens LoginActivity, where a phone number with a verification code logs in; after a switch, an
 * account with a password does. The tests check the send-code countdown and the toasts for an
 * unticked agreement, bad phone numbers, short codes and empty fields. They also check that the
 * user shows in the drawer after a pause and resume, logout, the dialog's QQ, WeChat and cancel
 * buttons, and the two agreement links. Login state is read back through SPUtils.
 */
package com.yc.attention;

import static com.yc.attention.AppStartTest.next;
import static com.yc.attention.TrainingTest.idle;
import static com.yc.attention.TrainingTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.attention.ui.LoginActivity;
import com.yc.attention.ui.MainActivity;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login from the drawer, by phone code or password, and the checks on the way. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Opens LoginActivity the way a user does: drawer login button, then the dialog's phone entry. */
    static LoginActivity openLogin(MainActivity main) {
        // performClick fires without opening the drawer first. iv_login_sj is the dialog's phone
        // option, and next checks that it started LoginActivity.
        main.findViewById(R.id.tv_me_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_login_sj).performClick();
        return next(main, LoginActivity.class);
    }

    /**
     * Both fields are overwritten on each call, so passing an empty string clears the code field.
     */
    static void type(LoginActivity a, String phone, String code) {
        ((EditText) a.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_login_yzm)).setText(code);
    }

    static void click(LoginActivity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void phoneCodeLoginShowsTheUserInTheDrawerUntilLogout() {
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = openLogin(mc.get());
        // The agreement box must be ticked before sending or logging in; loginRefusesBadInput
        // shows the toast that appears otherwise.
        click(login, R.id.iv_login_agree);
        type(login, "13800138000", "");
        // The code is requested while the code field is empty, so only the phone number is checked
        // here.
        click(login, R.id.tv_login_send);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // idle(0) runs the first countdown tick. It disables the button and shows a seconds count
        // ending in S.
        idle(0);
        TextView send = login.findViewById(R.id.tv_login_send);
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("\\d+S"));
        // Sixty-one seconds of looper time run past the countdown, and the button reads 获取 again.
        idle(61000);
        assertEquals("获取", send.getText().toString());

        // A six-digit code is accepted, while loginRefusesBadInput shows that five digits are
        // refused.
        type(login, "13800138000", "123456");
        click(login, R.id.tv_login_dl);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Success finishes LoginActivity and stores a logged-in user who is not a member.
        assertTrue(login.isFinishing());
        assertTrue(SPUtils.isLogin());
        assertFalse(SPUtils.isVip());

        // After the pause and resume, the drawer shows the stored phone number as the name and the
        // button as logout.
        MainActivity main = mc.pause().resume().get();
        assertEquals("13800138000", text(main, R.id.tv_me_name));
        assertEquals("退出登录", text(main, R.id.tv_me_login));
        assertEquals("会员中心", text(main, R.id.tv_me_vip));
        // The logout button clears the login directly on click.
        main.findViewById(R.id.tv_me_login).performClick();
        assertFalse(SPUtils.isLogin());
        assertEquals("未登录", text(main, R.id.tv_me_name));
    }

    @Test
    public void loginDialogOffersQqWeChatAndCancel() {
        MainActivity main = AppStartTest.start();
        // ids and toasts are parallel arrays. Cancel expects no toast, so the latest toast text
        // must be null after the reset.
        int[] ids = {R.id.iv_login_qq, R.id.iv_login_wx, R.id.iv_dialog_cancel};
        String[] toasts = {"请先安装QQ", "请先安装微信", null};
        for (int i = 0; i < ids.length; i++) {
            // The reset drops earlier toasts, so each button is judged only by the toast it raises
            // itself.
            ShadowToast.reset();
            main.findViewById(R.id.tv_me_login).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(ids[i]).performClick();
            // Each option, QQ and WeChat included, dismisses the dialog even though neither app is
            // installed.
            assertFalse(dialog.isShowing());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(SPUtils.isLogin());
    }

    @Test
    public void loginRefusesBadInput() {
        // The activity is built directly, without the drawer, and the agreement box starts
        // unticked.
        ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = lc.get();
        type(login, "13800138000", "123456");
        click(login, R.id.tv_login_send);
        assertEquals("请先阅读和同意协议", ShadowToast.getTextOfLatestToast());
        click(login, R.id.tv_login_dl);
        assertEquals("请先阅读和同意协议", ShadowToast.getTextOfLatestToast());
        click(login, R.id.iv_login_agree);
        // Ten digits are refused by both send and login; the eleven-digit number above passed.
        type(login, "1380013800", "123456");
        click(login, R.id.tv_login_send);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(login, R.id.tv_login_dl);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // With a valid phone, a five-digit code is still refused.
        type(login, "13800138000", "12345");
        click(login, R.id.tv_login_dl);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLogin());

        // Switching to password mode renames the toggle and hides the send-code button.
        click(login, R.id.tv_login_psw);
        assertEquals("验证码登录", text(login, R.id.tv_login_psw));
        assertEquals(View.GONE, login.findViewById(R.id.tv_login_send).getVisibility());
        // The mode survives recreation, because the recreated screen still hints for a password.
        login = lc.recreate().get();
        assertEquals("密码", ((EditText) login.findViewById(R.id.et_login_yzm)).getHint().toString());
        // An account made of one space is refused just like an empty one.
        type(login, " ", "secret");
        click(login, R.id.tv_login_dl);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, "user", "");
        click(login, R.id.tv_login_dl);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.isLogin());
        // Password login stores the account as the user's name.
        type(login, "user", "secret");
        click(login, R.id.tv_login_dl);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("user", SPUtils.getUser().name);
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView xy = login.findViewById(R.id.tv_login_xy);
        Spanned text = (Spanned) xy.getText();
        // The agreement text carries two clickable spans, in the order xyUrl then zcUrl.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        Application app = RuntimeEnvironment.getApplication();
        String[] urls = {BasisInfo.xyUrl, BasisInfo.zcUrl};
        for (int i = 0; i < 2; i++) {
            // Each span starts a view intent for its URL, read here from the application's record
            // of started activities.
            spans[i].onClick(xy);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(urls[i], intent.getDataString());
        }
    }
}
