/*
 * Covers registration through RegistActivity against the user socket stub. In the first test a
 * code is requested and read back with lastCode, then sent with a matching password pair, and the
 * new member logs in. Another test shows the password pair is refused with no wait and an
 * unrequested code is refused by the server. A third stops the stub and checks that no thread dies
 * from an uncaught exception.
 */
package obdevex.com.cn.knowwater;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import obdevex.com.cn.knowwater.activity.RegistActivity;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import stubs.server.UserSocketStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register with the SMS code, then the new member logs in. */
public class RegisterTest extends AppTest {
    private static final String NEW_PHONE = "13912340013";

    private static void type(RegistActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerWithSmsCodeThenLogin() throws Exception {
        RegistActivity reg = launch(RegistActivity.class);
        type(reg, R.id.phone, NEW_PHONE);
        reg.findViewById(R.id.btn_getCheckCode).performClick();
        waitForToast("验证码发送成功");
        // Checked after each socket exchange, before the next one begins.
        assertSocketThreadsFree();
        type(reg, R.id.et_regcheckcode, UserSocketStub.lastCode(NEW_PHONE));
        type(reg, R.id.et_regcode1, "newpw1");
        type(reg, R.id.et_regcode2, "newpw1");
        reg.findViewById(R.id.btn_registe).performClick();
        waitForToast("恭喜你，注册成功，请快去登录吧！");
        // The registration's socket work must also be done before login opens a new exchange.
        assertSocketThreadsFree();

        login(NEW_PHONE, "newpw1");
        assertTrue(ComUtils.getBoolean(context(), "isLogin"));
    }

    @Test
    public void refusedRegistrations() throws Exception {
        RegistActivity reg = launch(RegistActivity.class);
        type(reg, R.id.phone, "13912340014");
        type(reg, R.id.et_regcode1, "abc123");
        type(reg, R.id.et_regcode2, "abc124");
        reg.findViewById(R.id.btn_registe).performClick();
        // Read with no wait: the pair is compared on the click itself.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        // No code was requested for this phone, so the server must refuse any code.
        type(reg, R.id.et_regcheckcode, "111111");
        type(reg, R.id.et_regcode2, "abc123");
        reg.findViewById(R.id.btn_registe).performClick();
        waitForToast("验证码错误");
    }

    @Test
    public void serverDownLeavesTheAppRunning() throws Exception {
        // A one-element array lets the anonymous handler record an exception thrown on another
        // thread.
        final Throwable[] uncaught = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Catches a socket thread dying from the refused connection instead of letting it pass
        // unseen; the old handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                uncaught[0] = e;
            }
        });
        UserSocketStub.stop();
        try {
            RegistActivity reg = launch(RegistActivity.class);
            type(reg, R.id.phone, "13912340015");
            reg.findViewById(R.id.btn_getCheckCode).performClick();
            // A fixed second of real time for the socket thread to fail its connect.
            Thread.sleep(1000);
            assertNull("a socket thread died", uncaught[0]);
        } finally {
            // Restarted in finally so later tests have their server even when the assertion fails.
            UserSocketStub.start();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
