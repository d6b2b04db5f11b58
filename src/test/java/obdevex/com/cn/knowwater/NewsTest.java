package obdevex.com.cn.knowwater;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import obdevex.com.cn.knowwater.activity.ArticalActivity;
import obdevex.com.cn.knowwater.activity.MainActivity;
import obdevex.com.cn.knowwater.myview.XListView;
import stubs.server.HttpStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The industry news list on the news tab. */
public class NewsTest extends AppTest {
    /** The server's refusal (as it answers when it can't serve a list). */
    static final String REFUSED = "{\"type\":\"failure\",\"content\":\"服务器维护中\"}";

    /** Rows of a list shown by an XListView (without its header and footer). */
    static int rows(XListView list) {
        // The header and footer count as items: getCount() of 12 means 10 rows. With no adapter
        // yet, this returns 0.
        return list.getAdapter() == null ? 0 : list.getCount() - 2;
    }

    /** The title shown in data row i (0 is the first article). */
    static String title(XListView list, int i) {
        // i + 1 skips the header at position 0.
        View row = list.getAdapter().getView(i + 1, null, list);
        return ((TextView) row.findViewById(R.id.tv_new_title)).getText().toString();
    }

    /** Drags the list down past its header's height and lets go, as a pull to refresh. */
    static void pull(XListView list) {
        long t = SystemClock.uptimeMillis();
        // Five touch points drag from y 10 to 400, a 390 px pull. The last two points are equal,
        // so the finger lifts where it stopped.
        int[] ys = {10, 40, 80, 400, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The events are 20 ms apart and share one down time, so they form one gesture at x
            // 50.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, 50, ys[i], 0));
        }
    }

    /** Taps the list's "load more" footer. */
    static void loadMore(XListView list) {
        ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
    }

    private static XListView newsList() throws Exception {
        MainActivity main = launch(MainActivity.class);
        waitUntil("news list", () -> main.findViewById(R.id.lv_home_fragment) != null
                && rows((XListView) main.findViewById(R.id.lv_home_fragment)) == 10);
        return (XListView) main.findViewById(R.id.lv_home_fragment);
    }

    /** The first page shows the ten newest articles; a tap opens the tapped one. */
    @Test
    public void firstPageAndOpenArticle() throws Exception {
        XListView list = newsList();
        assertEquals("雨水情测报能力建设加快推进", title(list, 0));
        assertEquals("智慧水利建设研讨会召开", title(list, 9));

        // Position 2 is data row 1, since the header takes position 0; its article is 113.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // The start is looked up on the application rather than on an activity.
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticalActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("113", article.getStringExtra("articalid"));
    }

    /**
     * Pulling finds nothing newer than the newest; load more appends the older ones, then none are
     * left; each later pull puts what was published since the last one on top.
     */
    @Test
    public void refreshAndLoadMore() throws Exception {
        XListView list = newsList();
        pull(list);
        waitForToast("已经是最新数据");
        // A pull with nothing newer leaves the first page's 10 rows.
        assertEquals(10, rows(list));

        loadMore(list);
        // The first load more appends the 4 older articles, 10 + 4 = 14; the oldest is last at
        // index 13.
        waitUntil("older news", () -> rows(list) == 14);
        assertEquals("春季汛期水位监测工作全面启动", title(list, 13));
        loadMore(list);
        waitForToast("别再扯了，没有数据了");
        // When nothing is left, the count stays 14.
        assertEquals(14, rows(list));

        // publish returns the new article's id; the finally block withdraws both articles so other
        // tests see the original list.
        int first = HttpStub.publish(25, "水文测站汛前检查完成");
        int second = 0;
        try {
            pull(list);
            waitUntil("first newer", () -> rows(list) == 15);
            second = HttpStub.publish(25, "新一轮降雨过程即将来临");
            pull(list);
            waitUntil("second newer", () -> rows(list) == 16);
            // The newest article goes on top, pushing the earlier one to index 1.
            assertEquals("新一轮降雨过程即将来临", title(list, 0));
            assertEquals("水文测站汛前检查完成", title(list, 1));
        } finally {
            HttpStub.withdraw(first);
            HttpStub.withdraw(second);
        }
    }

    /** The server refuses a pull and a load more; once it serves again, both work again. */
    @Test
    public void pullAndMoreAfterRefusal() throws Exception {
        XListView list = newsList();
        HttpStub.answer("/app/rest/app/article/list/new/25", REFUSED);
        try {
            pull(list);
            waitForToast("操作失败");
            // Clears the first toast, so the next wait sees the load more's own toast.
            ShadowToast.reset();
            loadMore(list);
            waitForToast("操作失败");
        } finally {
            HttpStub.answer("/app/rest/app/article/list/new/25", null);
        }
        pull(list);
        waitForToast("已经是最新数据");
        loadMore(list);
        waitUntil("older news", () -> rows(list) == 14);
    }

    /** A new server with no categories and no articles yet: the news page shows an empty list. */
    @Test
    public void emptyServer() throws Exception {
        // An empty category list together with an empty article page.
        HttpStub.answer("/app/rest/app/articleCategory/list/news", "{\"type\":\"success\",\"content\":\"\",\"data\":[]}");
        HttpStub.answer("/app/rest/app/article/list/25", "{\"type\":\"success\",\"content\":\"\",\"data\":{\"content\":[]}}");
        try {
            MainActivity main = launch(MainActivity.class);
            waitUntil("empty news list", () -> main.findViewById(R.id.lv_home_fragment) != null
                    && ((XListView) main.findViewById(R.id.lv_home_fragment)).getAdapter() != null);
            // Zero rows means getCount() is 2, just the header and footer.
            assertEquals(0, rows((XListView) main.findViewById(R.id.lv_home_fragment)));
        } finally {
            HttpStub.answer("/app/rest/app/articleCategory/list/news", null);
            HttpStub.answer("/app/rest/app/article/list/25", null);
        }
    }

    /** The news tab's view built again (detached, attached): two tabs, the news list, no second receiver. */
    @Test
    public void tabRebuilt() throws Exception {
        MainActivity main = launch(MainActivity.class);
        Callable<Boolean> tenRows = () -> main.findViewById(R.id.lv_home_fragment) != null
                && rows((XListView) main.findViewById(R.id.lv_home_fragment)) == 10;
        waitUntil("news list", tenRows);
        // Counted before the rebuild; an equal count afterwards means recreating the view did not
        // register another receiver.
        int receivers = connectivityReceivers();
        FragmentManager fm = main.getFragmentManager();
        Fragment news = fm.findFragmentByTag(MainActivity.fragment1Tag);
        fm.beginTransaction().detach(news).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(news).commit();
        fm.executePendingTransactions();
        waitUntil("news list again", tenRows);
        // Two tabs means the category tabs were not added a second time.
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(receivers, connectivityReceivers());
    }

    private static int connectivityReceivers() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size();
    }

    /** Leaving the app before the server answers (a refusal among the replies): the late replies do nothing. */
    @Test
    public void leaveBeforeReplies() throws Exception {
        // One start-up reply is a refusal, so the refusal path also runs after destroy.
        HttpStub.answer("/app/rest/app/articleCategory/list/product", REFUSED);
        try {
            // The stand-in answers under its class lock, so no reply comes before the screen is gone.
            synchronized (HttpStub.class) {
                Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            }
            // The replies arrive once the lock is released, after destroy. The test passes if none
            // of them throws.
            runLooper(1000);
        } finally {
            HttpStub.answer("/app/rest/app/articleCategory/list/product", null);
        }
    }
}
