/*
 * Drives the me tab's legal notice, about and update entries and checks the text each screen
 * shows, then checks the product detail carousel and the camera tools title. The helper open
 * clicks an entry on a MainActivity that is already running. It asserts that the intent
 * Robolectric recorded names the expected screen, and launches that screen from the same intent,
 * so one main activity serves all three entries.
 */
package obdevex.com.cn.knowwater;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import obdevex.com.cn.knowwater.activity.AboutSysActivity;
import obdevex.com.cn.knowwater.activity.CameraToolsActivity;
import obdevex.com.cn.knowwater.activity.LawyerActivity;
import obdevex.com.cn.knowwater.activity.MainActivity;
import obdevex.com.cn.knowwater.activity.ProductDetailActivity;
import obdevex.com.cn.knowwater.activity.UpdateActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-17 (legal notice, about, update from the me tab) and 23 (product detail, camera tools open). */
public class InfoPagesTest extends AppTest {

    /**
     * The cast means the id must name a TextView in that activity's layout, or a
     * ClassCastException is thrown.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the me tab's entry and launches the screen it starts. */
    private static Activity open(MainActivity main, int entry, Class<? extends Activity> screen) {
        main.findViewById(entry).performClick();
        // getNextStartedActivity consumes the recorded intent, so each open needs its own click;
        // if no activity was started it returns null and the next line throws.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return launch(screen, started);
    }

    @Test
    public void legalNoticeAboutAndUpdateFromMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        // Idling runs the tab switch's fragment work, so the me tab's entries exist before they
        // are clicked.
        shadowOf(Looper.getMainLooper()).idle();

        Activity lawyer = open(main, R.id.tv_laywer, LawyerActivity.class);
        assertEquals("法律声明", text(lawyer, R.id.comonTitle));
        // Reads the HTML last passed to loadDataWithBaseURL, so the notice must be loaded that way
        // rather than from a URL.
        String notice = shadowOf((WebView) lawyer.findViewById(R.id.lawyer)).getLastLoadDataWithBaseURL().data;
        assertTrue(notice.contains("软件安装许可协议"));
        Document page = Jsoup.parse(notice);
        // The parsed notice must have no paragraph nested in a span, and every inline style must
        // end with a white background; the style text is the assertion message, so a failing
        // element is named.
        assertTrue(page.select("span p").isEmpty());
        for (Element styled : page.select("[style]")) {
            assertTrue(styled.attr("style"), styled.attr("style").endsWith("background-color: rgb(255, 255, 255);"));
        }

        assertEquals("版本：1.0", text(open(main, R.id.tv_aboutSys, AboutSysActivity.class), R.id.tv_version));
        assertEquals("当前版本：1.0", text(open(main, R.id.tv_update, UpdateActivity.class), R.id.tv_version));
    }

    @Test
    public void productDetailCarouselAndCameraToolsOpen() {
        ProductDetailActivity product = launch(ProductDetailActivity.class);
        ViewPager pager = (ViewPager) product.findViewById(R.id.vp_product);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) product.findViewById(R.id.dot_container)).getChildCount());
        // Advancing the clock by 1100 ms lets the carousel's timed step fire once, and the test
        // expects it to move from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, pager.getCurrentItem());

        CameraToolsActivity camera = launch(CameraToolsActivity.class);
        assertEquals("相机参数计算工具", text(camera, R.id.comonTitle));
    }
}
