/*
 * Logs in, opens the authorization screen, waits for the application list, picks water quality and
 * submits it twice, expecting an accepted and then a refused reply as toasts.
 */
package obdevex.com.cn.knowwater.activity;

import org.junit.Test;

import obdevex.com.cn.knowwater.AppTest;
import obdevex.com.cn.knowwater.ProfileTest;
import obdevex.com.cn.knowwater.R;

import static org.junit.Assert.assertEquals;

/** The application list is bound to the choices; applying for one shows the server's answer. */
public class AuthorizeTest extends AppTest {

    @Test
    public void applyForTheChosenApplication() throws Exception {
        loginAs("13912340017", "pw1717");
        final AuthorizeActivity authorize = launch(AuthorizeActivity.class);
        // The stub's catalogue has nine applications, so a size of 9 means its reply has been
        // bound.
        waitUntil("the application list", () -> authorize.list.size() == 9);
        authorize.findViewById(R.id.rg_rainQulity).performClick();
        assertEquals("申请(水质监测)授权", ((android.widget.Button) authorize.findViewById(R.id.btn_apply)).getText().toString());
        authorize.findViewById(R.id.btn_apply).performClick();
        waitForToast("已提交水质的授权申请，请等待审核");
        // A second submission by the same member for the same application gets the stub's refusal
        // text.
        authorize.findViewById(R.id.btn_apply).performClick();
        waitForToast("已申请过水质的授权，请等待审核");
    }
}
