/*
 * Robolectric tests that the app launches into its main screen and that the profile drawer works.
 * The helpers start the main activity, build whatever activity another one started last, and let
 * the drawer finish moving. LoginTest, TrainingTest and VipTest reuse start and next. The tests
 * check the application object, the agreement address, the home buttons and the drawer fragment.
 * They also check that the drawer's login button closes the drawer and shows the login dialog.
 */
package com.yc.attention;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.yc.attention.dialog.LoginDialog;
import com.yc.attention.ui.MainActivity;
import com.yc.attention.ui.fragment.MeFragment;
import com.yc.basis.entrance.MyApplication;
import com.yc.basis.http.BasisInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app starts in its host, and the profile drawer. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * setup drives the activity through create, start and resume, so its views are laid out and
     * visible.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Builds the activity that {@code from} started last, checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // If from started nothing, the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** DrawerLayout settles only when drawn: idle, then let it scroll. */
    static void settle(DrawerLayout dl) {
        // The first idle runs the callbacks the click posted. computeScroll does the drawer-moving
        // work a draw pass would do, and the last idle runs anything that step posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dl.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartsOnTheHomeScreenWithTheProfileDrawer() {
        MainActivity main = start();
        // The application must be MyApp, and it must have set the basis library's static context
        // to itself.
        assertTrue(main.getApplication() instanceof MyApp);
        assertSame(main.getApplication(), MyApplication.context);
        assertEquals("https://app.example/agreement/vip.html", BasisInfo.hyxyUrl);
        // isShown needs the view and all of its ancestors to be visible, so this also proves the
        // home layout is attached.
        for (int id : new int[]{R.id.tv_main_1, R.id.tv_main_2, R.id.tv_main_3, R.id.tv_main_4,
                R.id.iv_main_banner, R.id.iv_main_wd}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // The drawer's side panel hosts the profile fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main_left) instanceof MeFragment);
    }

    @Test
    public void drawerOpensAtTheEndAndItsLoginButtonShowsTheLoginDialog() {
        MainActivity main = start();
        DrawerLayout dl = main.findViewById(R.id.dl_main);
        // The profile icon opens the drawer from the end edge. settle is needed before
        // isDrawerOpen reports the new state.
        main.findViewById(R.id.iv_main_wd).performClick();
        settle(dl);
        assertTrue(dl.isDrawerOpen(Gravity.END));
        // With no stored login, the drawer shows the logged-out name and a login button.
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_me_name)).getText().toString());
        TextView login = main.findViewById(R.id.tv_me_login);
        assertEquals("登录", login.getText().toString());
        // The support e-mail is linked without its Chinese label.
        URLSpan[] urls = ((TextView) main.findViewById(R.id.linkTv)).getUrls();
        assertEquals(1, urls.length);
        assertEquals("mailto:service@app.example", urls[0].getURL());

        // Login closes the drawer as it shows the dialog, so a second settle is needed before the
        // drawer reads as closed.
        login.performClick();
        settle(dl);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dl.isDrawerOpen(Gravity.END));
    }
}
