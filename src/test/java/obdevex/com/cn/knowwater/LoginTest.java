/*
 * Covers login from the me tab and from LoginActivity, the automatic login the me tab makes with
 * saved credentials, and logout. The assertions read the 'config' shared preferences through
 * ComUtils and check the me tab's views. Each test starts with those preferences cleared, so no
 * login carries over between tests. Two tests hold the HttpStub class lock while tearing the
 * activity down, so replies to the requests it sent are handled only after it is destroyed; they
 * pass if nothing throws.
 */
package obdevex.com.cn.knowwater;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import obdevex.com.cn.knowwater.activity.LoginActivity;
import obdevex.com.cn.knowwater.activity.MainActivity;
import obdevex.com.cn.knowwater.activity.MineProfileActivity;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import stubs.server.HttpStub;
import stubs.server.Members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Login (LoginActivity and the me tab's automatic login), welcome text, nickname, logout. */
public class LoginTest extends AppTest {

    @Before
    public void loggedOut() {
        // Clears every key in 'config' before each test; commit writes synchronously, so the
        // cleared state is in place before any activity reads it.
        context().getSharedPreferences("config", 0).edit().clear().commit();
    }

    /** Starts MainActivity and switches to the me tab. */
    private static ActivityController<MainActivity> meTab() {
        // setup drives the activity through create, start, resume and visible before the tab is
        // clicked.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static TextView welcome(MainActivity main) {
        return (TextView) main.findViewById(R.id.tv_mewelcom);
    }

    @Test
    public void loginFromMeTabShowsNicknameThenLogout() throws Exception {
        ActivityController<MainActivity> controller = meTab();
        final MainActivity main = controller.get();
        assertEquals("未登录", welcome(main).getText().toString());
        // Tapping the avatar while logged out must start LoginActivity; the intent is only checked
        // here, not launched.
        main.findViewById(R.id.iv_icon).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login();
        assertEquals(PHONE, ComUtils.getString(context(), "phone"));
        assertEquals(PASSWORD, ComUtils.getString(context(), "password"));
        // Idling lets the me tab handle the login before its welcome text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("水友", welcome(main).getText().toString());
        // The avatar is saved asynchronously, and its path is stored under 'touxiang', so the test
        // polls until that path names an existing file.
        waitUntil("the avatar saved", () -> new java.io.File(ComUtils.getString(context(), "touxiang")).isFile());
        assertEquals(View.GONE, main.findViewById(R.id.tv_melogin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mecollect).getVisibility());
        main.findViewById(R.id.iv_icon).performClick();
        assertEquals(MineProfileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Quitting opens a confirmation dialog, and its positive button performs the logout.
        main.findViewById(R.id.btn_quit).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("退出成功");
        assertFalse(ComUtils.getBoolean(context(), "isLogin"));
        assertEquals("未登录", welcome(main).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_melogin).getVisibility());

        // A second MainActivity checks that the logout persists: after a second of looper time, no
        // automatic login has set isLogin again.
        final MainActivity restarted = meTab().get();
        runLooper(1000);
        assertFalse(ComUtils.getBoolean(context(), "isLogin"));
        assertEquals("未登录", welcome(restarted).getText().toString());
    }

    @Test
    public void meTabLogsInWithSavedCredentials() throws Exception {
        login();
        // The saved phone and password remain while isLogin is false, which is the state the me
        // tab's automatic login starts from.
        ComUtils.put(context(), "isLogin", false);
        final MainActivity main = meTab().get();
        waitUntil("the automatic login", () -> ComUtils.getBoolean(context(), "isLogin") && "水友".equals(welcome(main).getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_quit).getVisibility());
    }

    @Test
    public void refusedSavedCredentialsLeaveTheMemberLoggedOut() throws Exception {
        loginAs("13912341201", "pw1201");
        // Changing the member's password on the server makes the saved one wrong, so the automatic
        // login is refused.
        Members.setPassword("13912341201", "pw1202");
        meTab();
        waitUntil("the refused automatic login", () -> !ComUtils.getBoolean(context(), "isLogin"));
    }

    @Test
    public void leavingBeforeTheAutomaticLoginReplies() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        runLooper(1000);
        // The stand-in answers under its class lock, so no reply comes before the screen is gone.
        synchronized (HttpStub.class) {
            controller.get().findViewById(R.id.rb_me).performClick();
            // Executing pending transactions adds the me tab fragment at once, so its automatic
            // login request is sent while the lock is still held.
            controller.get().getFragmentManager().executePendingTransactions();
            controller.pause().stop().destroy();
        }
        // The late replies are handled against the destroyed screen; the test passes if this
        // throws nothing.
        runLooper(1000);
    }

    @Test
    public void leavingBeforeTheAvatarReplies() throws Exception {
        login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rb_me).performClick();
        runLooper(1000);
        // A new avatar was saved (as the profile screen announces it); the stand-in answers under
        // its class lock, so the avatar's reply comes after the screen is gone.
        synchronized (HttpStub.class) {
            controller.get().sendBroadcast(new Intent("newicon"));
            // Idling delivers the broadcast, so the avatar request is sent before the screen is
            // destroyed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        runLooper(1000);
    }

    @Test
    public void refusedLogins() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.btn_login).performClick();
        // Empty fields are rejected at once, before any request, so the toast is read without
        // waiting.
        assertEquals("手机号和密码不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong1");
        login.findViewById(R.id.btn_login).performClick();
        waitForToast("密码错误");
        // A wrong password keeps LoginActivity open and leaves isLogin false.
        assertFalse(login.isFinishing());
        assertFalse(ComUtils.getBoolean(context(), "isLogin"));
    }
}
