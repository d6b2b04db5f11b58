package obdevex.com.cn.knowwater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import obdevex.com.cn.knowwater.activity.LoginActivity;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import stubs.server.Members;
import stubs.server.Servers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in servers run on 127.0.0.1 (surefire points the app's
 * setting there), and these helpers wait for the app's answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The seeded member of the stand-in servers. */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    @BeforeClass
    public static void startServers() {
        Servers.startAll();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after 15 s. */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        waitUntil(what, 15000, condition);
    }

    protected static void waitUntil(String what, long millis, Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time, not the looper clock, because idleFor moves the
        // looper clock forward while replies come from other threads in real time. If millis is 0
        // or less, the condition is never checked and the method fails at once.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper clock by 20 ms and runs every task now due, so delayed
            // posts fire as the clock moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // Gives socket and HTTP threads real time to reply and post to the main looper before
            // the next check.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper (and its clock) for the given time, while late replies come in. */
    protected static void runLooper(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Waits until the latest toast reads the given text. */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Fails if a socket thread is held in Looper.loop by a reply's handler, where it reads no later reply. */
    protected static void assertSocketThreadsFree() throws Exception {
        // Lets reply handlers that are still in progress settle before the stacks are taken.
        Thread.sleep(300);
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            String frames = Arrays.toString(stack);
            // Both frames in one stack mean a channelRead handler has entered Looper.loop on its
            // own thread.
            if (frames.contains("android.os.Looper.loop") && frames.contains("channelRead")) {
                fail("a socket thread is held in Looper.loop");
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the activity is visible when returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs the seeded member in through LoginActivity, as the me tab does. */
    protected static void login() throws Exception {
        login(PHONE, PASSWORD);
    }

    /** Logs a member in through LoginActivity. */
    public static void login(String phone, String password) throws Exception {
        final LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes LoginActivity, so isFinishing is the signal that the answer
        // arrived.
        waitUntil("login of " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Finishing alone is not proof of login; the stored isLogin flag must also be true.
        if (!ComUtils.getBoolean(context(), "isLogin")) {
            fail("not logged in");
        }
    }

    /** Adds the member to the stand-in server (if new) and logs in: a member whose data is the test's own. */
    public static void loginAs(String phone, String password) throws Exception {
        Members.add(phone, password);
        login(phone, password);
    }
}
