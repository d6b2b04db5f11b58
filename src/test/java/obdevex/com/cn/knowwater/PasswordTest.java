/*
 * Drives the forgotten-password flow end to end against stub servers. A member is seeded in
 * Members, then FindCodeActivity requests an SMS code over the user socket stub. The code the stub
 * recorded is typed back, and the screen hands over to ModefyCodeActivity through the intent it
 * starts. The test relaunches that intent: a mismatched pair is refused before the matching pair
 * is saved, and a login with the new password must set the isLogin flag. A second test checks that
 * a wrong code leaves the find screen open.
 */
package obdevex.com.cn.knowwater;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import obdevex.com.cn.knowwater.activity.FindCodeActivity;
import obdevex.com.cn.knowwater.activity.ModefyCodeActivity;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import stubs.server.Members;
import stubs.server.UserSocketStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find password by SMS code, change it, then log in with the new one. */
public class PasswordTest extends AppTest {

    @Test
    public void findThenChangePasswordThenLogin() throws Exception {
        final String phone = "13912340015";
        // Seeds the account whose password is reset; the final login proves new222 replaced
        // old111.
        Members.add(phone, "old111");
        final FindCodeActivity find = launch(FindCodeActivity.class);
        ((EditText) find.findViewById(R.id.et_regcheckcode)).setText(phone);
        find.findViewById(R.id.btn_getCheckCode).performClick();
        waitForToast("验证码发送成功");
        // Checked before the next socket request, so the code request's socket work is known to be
        // done.
        assertSocketThreadsFree();
        ((EditText) find.findViewById(R.id.et_msgCode)).setText(UserSocketStub.lastCode(phone));
        find.findViewById(R.id.btn_next).performClick();
        // The find screen finishing is the sign that the code was accepted; the started intent is
        // read only after that.
        waitUntil("the change screen", () -> find.isFinishing());
        Intent next = shadowOf(find).getNextStartedActivity();
        assertEquals(ModefyCodeActivity.class.getName(), next.getComponent().getClassName());

        // The change screen is launched with the very intent find started, so it gets whatever
        // extras find put on it.
        final ModefyCodeActivity change = launch(ModefyCodeActivity.class, next);
        ((EditText) change.findViewById(R.id.et_code1)).setText("new222");
        ((EditText) change.findViewById(R.id.et_code2)).setText("new223");
        change.findViewById(R.id.btn_resetcode).performClick();
        // The mismatch is refused at once, so the latest toast is read directly without waiting.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_code2)).setText("new222");
        // Simulated time moves on so the second click on the same button lands outside the guard's
        // window.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past NoDoubleClickListenner
        change.findViewById(R.id.btn_resetcode).performClick();
        waitForToast("密码修改成功！");

        login(phone, "new222");
        assertTrue(ComUtils.getBoolean(context(), "isLogin"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        FindCodeActivity find = launch(FindCodeActivity.class);
        ((EditText) find.findViewById(R.id.et_regcheckcode)).setText("13800000002");
        ((EditText) find.findViewById(R.id.et_msgCode)).setText("111111");
        find.findViewById(R.id.btn_next).performClick();
        waitForToast("验证码错误");
        // A code that was never requested must show the error and keep the screen open.
        assertFalse(find.isFinishing());
        assertSocketThreadsFree();
    }
}
