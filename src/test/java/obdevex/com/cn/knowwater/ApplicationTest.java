/*
 * Robolectric tests of MainActivity's apps tab, run against the servers AppTest starts. Each test
 * opens the tab, clicks tiles, then drives the main looper until the expected slider URL, dialog
 * or toast appears. Login goes through AppTest.login and LoginActivity. One test stops the user
 * socket server and restarts it in finally. The last test destroys the activity right after the
 * ads load, then runs its delayed tasks.
 */
package obdevex.com.cn.knowwater;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import obdevex.com.cn.knowwater.activity.AuthorizeActivity;
import obdevex.com.cn.knowwater.activity.MainActivity;
import obdevex.com.cn.knowwater.activity.WifiScanActivity;
import stubs.server.UserSocketStub;
import obdevex.com.cn.knowwater.myview.IOSDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The apps tab: banner from the server's ads, tiles behind the login, the water-level licence. */
public class ApplicationTest extends AppTest {

    private static Activity appsTab() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.rb_app).performClick();
        // Runs the work the tab switch queued on the main thread before the caller reads any
        // views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static void assertSpinnerGone() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // Passes for a dialog that is not a ProgressDialog or one already dismissed, so only a
            // progress dialog still on screen fails.
            assertTrue("the waiting spinner is gone", !(shown instanceof ProgressDialog) || !shown.isShowing());
        }
    }

    /** The banner shows the server's ads; tiles ask for the login, then say they are not open. */
    @Test
    public void bannerFromServerAndTilesNeedLogin() throws Exception {
        final Activity main = appsTab();
        waitUntil("server ads in the banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    String url = ((SliderLayout) main.findViewById(R.id.slider)).getCurrentSlider().getUrl();
                    return url != null && url.endsWith("/app/upload/ad/1.png");
                } catch (ArithmeticException noSlidesYet) {
                    return false;
                }
            }
        });
        main.findViewById(R.id.tv_flow).performClick();
        // Before login the flow tile only shows a toast, and the rtu tile starts no activity.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_rtu).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Logging in after the tab is open shows that the same activity checks the login state on
        // each click.
        login();
        main.findViewById(R.id.tv_flow).performClick();
        assertEquals("此功能没有开通", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_rtu).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only what the
        // latest click started.
        assertEquals(WifiScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The licence server refuses, the spinner goes, a dialog offers AuthorizeActivity,
     * WaterDataActivity never opens.
     */
    @Test
    public void waterLevelTileRefusedByLicence() throws Exception {
        // Here login comes before the tab opens, the reverse of the first test.
        login();
        final Activity main = appsTab();
        main.findViewById(R.id.tv_waterLevel).performClick();
        waitUntil("licence dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polling for an IOSDialog as the latest dialog skips over the progress spinner
                // shown while the licence check runs.
                return ShadowDialog.getLatestDialog() instanceof IOSDialog;
            }
        });
        assertSpinnerGone();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthorizeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!dialog.isShowing());
        // A second read returns null, so the confirm click started exactly one activity and
        // WaterDataActivity never opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The licence server is down: the spinner goes and the screen says so. */
    @Test
    public void waterLevelTileWithLicenceServerDown() throws Exception {
        login();
        Activity main = appsTab();
        UserSocketStub.stop();
        try {
            main.findViewById(R.id.tv_waterLevel).performClick();
            waitForToast("服务器连接异常");
            assertSpinnerGone();
        } finally {
            // Restarted in finally, so a failed wait does not leave the server down for later
            // tests.
            UserSocketStub.start();
        }
    }

    /** The tab is closed just after the ads arrive: the banner's delayed tasks touch no dropped view. */
    @Test
    public void closedSoonAfterAds() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        final Activity main = c.get();
        main.findViewById(R.id.rb_app).performClick();
        // The condition holds only while the slider has no slides. That is the moment the old
        // slides are gone and the server's ads replace them, and the activity is destroyed right
        // then.
        waitUntil("server ads replacing the banner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    ((SliderLayout) main.findViewById(R.id.slider)).getCurrentSlider();
                    return false;
                } catch (ArithmeticException noSlidesYet) {
                    return true;
                }
            }
        });
        // pause, stop and destroy run in lifecycle order, so the views are dropped before any
        // delayed slider task fires.
        c.pause().stop().destroy();
        // Four seconds of looper time let the slider's delayed tasks run after destruction; the
        // test passes if none of them throws.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }
}
