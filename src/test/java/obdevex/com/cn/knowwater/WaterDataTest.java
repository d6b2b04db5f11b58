/*
 * Tests WaterDataActivity's tabs against the water socket stub, storing the member's phone before
 * each launch. On the GIS tab, station markers are counted as ImageView children of the map view;
 * a tap must bring the bubble and the week chart. The instant tab checks list rows, the column
 * chart, the list/chart switcher, pull-to-refresh and moving on to the history and space tabs. Two
 * tests tear the screen down while a reply is outstanding and run the looper, so a late reply must
 * be dropped without failing. Others cover a stopped server, a member with no stations and a
 * recreation that must keep one visible tab.
 */
package obdevex.com.cn.knowwater;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import obdevex.com.cn.knowwater.activity.WaterDataActivity;
import obdevex.com.cn.knowwater.bean.StationData;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.XListView;
import stubs.server.WaterSocketStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The water data screen (opened directly, it sits behind the licence). */
public class WaterDataTest extends AppTest {

    /**
     * Counts the map's ImageView children, one per marker; the tests wait for four.
     */
    private static int markers(MapView map) {
        int n = 0;
        for (int i = 0; i < map.getChildCount(); i++) {
            n += map.getChildAt(i) instanceof ImageView ? 1 : 0;
        }
        return n;
    }

    /**
     * Clicks only the first ImageView child in child order; with none, nothing happens.
     */
    private static void tapFirstMarker(MapView map) {
        for (int i = 0; i < map.getChildCount(); i++) {
            if (map.getChildAt(i) instanceof ImageView) {
                map.getChildAt(i).performClick();
                break;
            }
        }
    }

    /** Opens the water-data screen (GIS tab) and waits for its station markers. */
    private static ActivityController<WaterDataActivity> openWithMarkers() throws Exception {
        // The member's phone is stored before the activity is built.
        ComUtils.put(context(), "phone", PHONE);
        // The controller is returned so the caller can drive pause, stop and destroy itself.
        ActivityController<WaterDataActivity> controller = Robolectric.buildActivity(WaterDataActivity.class).setup();
        final MapView map = (MapView) controller.get().findViewById(R.id.bmapview);
        waitUntil("station markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return markers(map) == 4;
            }
        });
        return controller;
    }

    /** Waits until the instant list shows n rows (its header and footer count too). */
    private static void waitForRows(final Activity data, final int n) throws Exception {
        waitUntil(n + " instant rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                XListView list = (XListView) data.findViewById(R.id.xlv_newData);
                // The null checks cover the time before the instant tab has built its list and
                // adapter; getCount includes header and footer, so 6 means four stations.
                return list != null && list.getAdapter() != null && list.getCount() == n;
            }
        });
    }

    /** GIS tab: a marker per station; a tap shows its bubble and its 7-day average chart. */
    @Test
    public void gisMarkersBubbleAndWeekChart() throws Exception {
        ComUtils.put(context(), "phone", PHONE);
        WaterDataActivity data = launch(WaterDataActivity.class);
        final MapView map = (MapView) data.findViewById(R.id.bmapview);
        final LineChartView chart = (LineChartView) data.findViewById(R.id.gischart);
        waitUntil("station markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return markers(map) == 4;
            }
        });
        assertSocketThreadsFree();
        tapFirstMarker(map);
        // The bubble is taken as the map's last child, the view the tap added.
        View bubble = map.getChildAt(map.getChildCount() - 1);
        // The text begins with the station name and a newline; the readings after it are not
        // checked.
        assertTrue(((TextView) bubble).getText().toString().startsWith("东湖站\n "));
        waitUntil("week chart", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chart.getVisibility() == View.VISIBLE
                        && "东湖站七天平均水位".equals(chart.getLineChartData().getAxisXBottom().getName());
            }
        });
        // Checked again after the week-average request.
        assertSocketThreadsFree();
    }

    /** A week average that comes after the GIS screen is gone is dropped. */
    @Test
    public void gisWeekReplyAfterScreenGone() throws Exception {
        ActivityController<WaterDataActivity> controller = openWithMarkers();
        MapView map = (MapView) controller.get().findViewById(R.id.bmapview);
        tapFirstMarker(map);
        // Teardown right after the tap leaves the week-average reply outstanding; the looper then
        // runs with no screen to update, and the test passes only if nothing throws.
        controller.pause().stop().destroy();
        runLooper(2000);
    }

    /** Instant tab: list and columns per station, A/B switch, pull-to-refresh; then the other tabs. */
    @Test
    public void instantListChartSwitchRefreshAndTabs() throws Exception {
        ComUtils.put(context(), "phone", PHONE);
        final WaterDataActivity data = launch(WaterDataActivity.class);
        data.findViewById(R.id.ll_instant).performClick();
        waitForRows(data, 6);
        final XListView list = (XListView) data.findViewById(R.id.xlv_newData);
        // Position 0 is the list header, so position 1 holds the first station.
        assertEquals("东湖站", ((StationData.StationListBean) list.getItemAtPosition(1)).getStationName());
        ColumnChartView chart = (ColumnChartView) data.findViewById(R.id.chart_newData);
        // One column per station: four.
        assertEquals(4, chart.getColumnChartData().getColumns().size());

        final ViewSwitcher switcher = (ViewSwitcher) data.findViewById(R.id.switcher);
        // button_form brings the chart side (child 1) and button_data the list side (child 0); the
        // waits allow the switch time to complete.
        data.findViewById(R.id.button_form).performClick();
        waitUntil("chart side", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return switcher.getDisplayedChild() == 1;
            }
        });
        data.findViewById(R.id.button_data).performClick();
        waitUntil("list side", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return switcher.getDisplayedChild() == 0;
            }
        });

        // A synthetic drag from y 10 to y 400 over 150 ms, all events sharing the down time t,
        // pulls the list down to refresh; with nothing new, the latest-data toast follows.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        waitForToast("已经是最新数据");

        data.findViewById(R.id.ll_history).performClick();
        waitUntil("history tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The history tab counts as shown once its query button is visible and the instant
                // list is not.
                return data.findViewById(R.id.btn_query) != null && data.findViewById(R.id.btn_query).isShown()
                        && !list.isShown();
            }
        });
        data.findViewById(R.id.ll_zone).performClick();
        waitUntil("my space tab", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data.findViewById(R.id.lv_queryHistory) != null && data.findViewById(R.id.lv_queryHistory).isShown()
                        && !data.findViewById(R.id.btn_query).isShown();
            }
        });
    }

    /** Station readings that come after the instant screen is gone are dropped. */
    @Test
    public void instantReplyAfterScreenGone() throws Exception {
        ActivityController<WaterDataActivity> controller = openWithMarkers();
        controller.get().findViewById(R.id.ll_instant).performClick();
        // Runs the pending fragment transaction so the instant tab exists before teardown.
        controller.get().getFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        runLooper(2000);
    }

    /** With the water server down, the instant tab says so. */
    @Test
    public void instantServerDown() throws Exception {
        ComUtils.put(context(), "phone", PHONE);
        // Stopped before launch so the instant request finds no server; restarted in finally.
        WaterSocketStub.stop();
        try {
            WaterDataActivity data = launch(WaterDataActivity.class);
            data.findViewById(R.id.ll_instant).performClick();
            waitForToast("服务器连接异常");
        } finally {
            WaterSocketStub.start();
        }
    }

    /** A member without stations gets an empty list. */
    @Test
    public void instantEmptyStationList() throws Exception {
        // The stub answers this phone with no stations, so the two rows are only header and
        // footer.
        WaterSocketStub.withoutStations("13800000042");
        ComUtils.put(context(), "phone", "13800000042");
        final WaterDataActivity data = launch(WaterDataActivity.class);
        data.findViewById(R.id.ll_instant).performClick();
        waitForRows(data, 2);
    }

    /** After a recreation (e.g. a rotation) the restored tabs are reused: one shown, none doubled. */
    @Test
    public void recreatedScreenShowsOneTab() throws Exception {
        ComUtils.put(context(), "phone", PHONE);
        ActivityController<WaterDataActivity> controller = Robolectric.buildActivity(WaterDataActivity.class).setup();
        final WaterDataActivity data = controller.get();
        data.findViewById(R.id.ll_instant).performClick();
        waitForRows(data, 6);
        // recreate destroys and rebuilds the activity from its saved state, restoring its
        // fragments; idle runs their pending work before counting.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) controller.get().findViewById(R.id.data_container);
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            shown += container.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        // Two children, the restored GIS and instant tabs with neither added twice, and just one
        // of them visible.
        assertEquals(2, container.getChildCount());
        assertEquals(1, shown);
    }
}
