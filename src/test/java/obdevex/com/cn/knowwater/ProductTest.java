/*
 * Exercises the product side of the news home. MainActivity's second tab lists categories, and a
 * category row opens ProductActivity. That list pages through the HTTP stub, with a product
 * published mid-test and withdrawn in finally so later tests see the stub's usual data. A second
 * test makes the stub refuse both list URLs and checks the failure toast on load and on pull
 * before the answers are cleared. A third drives ProductDetailActivity's picture pager on the main
 * looper's simulated clock across pause and resume. The list helpers REFUSED, pull, rows and title
 * come from NewsTest.
 */
package obdevex.com.cn.knowwater;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import obdevex.com.cn.knowwater.activity.ArticalActivity;
import obdevex.com.cn.knowwater.activity.MainActivity;
import obdevex.com.cn.knowwater.activity.ProductActivity;
import obdevex.com.cn.knowwater.activity.ProductDetailActivity;
import obdevex.com.cn.knowwater.myview.XListView;
import stubs.server.HttpStub;

import static obdevex.com.cn.knowwater.NewsTest.REFUSED;
import static obdevex.com.cn.knowwater.NewsTest.pull;
import static obdevex.com.cn.knowwater.NewsTest.rows;
import static obdevex.com.cn.knowwater.NewsTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Product categories on the news tab's second page, a category's articles, an article. */
public class ProductTest extends AppTest {

    @Test
    public void categoryToArticles() throws Exception {
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        assertEquals("行业动态", tabs.getTabAt(0).getText().toString());
        assertEquals("产品展示", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_newsHome)).getCurrentItem());
        // Right after the tab switch the list view may not exist yet, so the wait checks for null
        // before counting rows.
        waitUntil("categories", () -> main.findViewById(R.id.lv_product) != null
                && rows((XListView) main.findViewById(R.id.lv_product)) == 3);
        XListView categories = (XListView) main.findViewById(R.id.lv_product);
        // getView with a null convertView inflates a fresh row for position 2, whatever is laid
        // out on screen.
        View row = categories.getAdapter().getView(2, null, categories);
        assertEquals("遥测终端机", ((TextView) row.findViewById(R.id.tv_descp)).getText().toString());
        row.findViewById(R.id.tv_details).performClick();
        // The next started intent is read from the application's shadow rather than main's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), open.getComponent().getClassName());

        ProductActivity products = launch(ProductActivity.class, open);
        assertEquals("遥测终端机", ((TextView) products.findViewById(R.id.comonTitle)).getText().toString());
        XListView list = (XListView) products.findViewById(R.id.lv_product);
        waitUntil("products", () -> rows(list) == 2);
        assertEquals("低功耗遥测终端 RTU-310", title(list, 0));
        assertEquals("遥测终端机 RTU-300", title(list, 1));

        // A pull with nothing new must show the no-more-data toast and leave the count at 2.
        pull(list);
        waitForToast("暂无更多数据");
        assertEquals(2, rows(list));

        list.getAdapter().getView(2, null, list).findViewById(R.id.ll_proDetail).performClick();
        Intent article = shadowOf(products).getNextStartedActivity();
        assertEquals(ArticalActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("3", article.getStringExtra("articalid"));

        // publish adds a product under category 32 and returns its id; withdraw in finally removes
        // it even when an assertion fails, so the stub is back to two products for later tests.
        int id = HttpStub.publish(32, "遥测终端机 RTU-320");
        try {
            pull(list);
            waitUntil("the new product", () -> rows(list) == 3);
            // The refreshed list puts the newly published product first.
            assertEquals("遥测终端机 RTU-320", title(list, 0));
            // Clears the earlier no-more-data toast, so the following wait cannot be met by the
            // old one.
            ShadowToast.reset();
            pull(list);
            waitForToast("暂无更多数据");
            assertEquals(3, rows(list));
        } finally {
            HttpStub.withdraw(id);
        }
    }

    /** The server refuses the list, then a pull: refused again; the next pull, once it serves, shows the products. */
    @Test
    public void pullAfterRefusal() throws Exception {
        // The extras give the screen its category id and title without going through MainActivity.
        Intent open = new Intent(context(), ProductActivity.class).putExtra("productId", "32").putExtra("productName", "遥测终端机");
        // Both the initial list URL and the pull URL are refused, so the first load and the first
        // pull fail alike.
        HttpStub.answer("/app/rest/app/article/list/32", REFUSED);
        HttpStub.answer("/app/rest/app/article/list/new/32", REFUSED);
        XListView list;
        try {
            list = (XListView) launch(ProductActivity.class, open).findViewById(R.id.lv_product);
            waitForToast("操作失败，请重试");
            // Cleared so the second wait needs a fresh failure toast from the pull.
            ShadowToast.reset();
            pull(list);
            waitForToast("操作失败，请重试");
        } finally {
            // null takes the refusals away; done in finally so they cannot leak into other tests.
            HttpStub.answer("/app/rest/app/article/list/32", null);
            HttpStub.answer("/app/rest/app/article/list/new/32", null);
        }
        // list is assigned inside the try; if that block throws, the method leaves before reaching
        // this line.
        pull(list);
        waitUntil("products", () -> rows(list) == 2);
        assertEquals("遥测终端机 RTU-300", title(list, 1));
    }

    /** The product pictures slide on while shown; nothing of it stays scheduled while the screen is left; a return slides again. */
    @Test
    public void detailSlidesWhileShown() throws Exception {
        // setup drives create, start and resume, so the pager starts sliding with the screen
        // shown.
        ActivityController<ProductDetailActivity> detail = Robolectric.buildActivity(ProductDetailActivity.class).setup();
        ViewPager pager = (ViewPager) detail.get().findViewById(R.id.vp_product);
        // 1.1 s of simulated time must have run the slide once, taking the pager from item 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, pager.getCurrentItem());
        detail.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Duration.ZERO means the main looper has nothing scheduled, so pausing removed the slide
        // callback instead of leaving it to run.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        detail.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, pager.getCurrentItem());
    }
}
