package obdevex.com.cn.knowwater;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import obdevex.com.cn.knowwater.activity.ArticalActivity;
import obdevex.com.cn.knowwater.activity.MainActivity;
import obdevex.com.cn.knowwater.myview.XListView;
import stubs.server.HttpStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the industry news list on the news tab. */
public class NewsTest extends AppTest {

    /** Rows of a list shown by an XListView (without its header and footer). */
    static int rows(XListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - 2;
    }

    /** The title shown in data row i (0 is the first article). */
    static String title(XListView list, int i) {
        View row = list.getAdapter().getView(i + 1, null, list);
        return ((TextView) row.findViewById(R.id.tv_new_title)).getText().toString();
    }

    /** Drags the list down past its header's height and lets go, as a pull to refresh. */
    static void pull(XListView list) {
        long t = SystemClock.uptimeMillis();
        int[] ys = {10, 40, 80, 400, 400};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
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

        list.performItemClick(list.getChildAt(2), 2, 2);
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
        assertEquals(10, rows(list));

        loadMore(list);
        waitUntil("older news", () -> rows(list) == 14);
        assertEquals("春季汛期水位监测工作全面启动", title(list, 13));
        loadMore(list);
        waitForToast("别再扯了，没有数据了");
        assertEquals(14, rows(list));

        int first = HttpStub.publish(25, "水文测站汛前检查完成");
        int second = 0;
        try {
            pull(list);
            waitUntil("first newer", () -> rows(list) == 15);
            second = HttpStub.publish(25, "新一轮降雨过程即将来临");
            pull(list);
            waitUntil("second newer", () -> rows(list) == 16);
            assertEquals("新一轮降雨过程即将来临", title(list, 0));
            assertEquals("水文测站汛前检查完成", title(list, 1));
        } finally {
            HttpStub.withdraw(first);
            HttpStub.withdraw(second);
        }
    }
}
