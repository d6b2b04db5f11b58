/*
 * Drives the history tab of WaterDataActivity, the queries it keeps through HistoryDao, and
 * WaterLevelActivity, which shows query results as list rows and a line chart. historyTab stores
 * the phone, builds the activity and switches to the history tab; level launches a result screen
 * and waits for readings. The main test picks a station, checks the date-order rule, uses the
 * 3-day preset with a start time and the save flag, then finds the query kept first and reruns an
 * older kept query. The other tests cover an unknown station, an empty success reply, a stopped
 * socket server, and closing the tab while kept queries load.
 */
package obdevex.com.cn.knowwater;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import lecho.lib.hellocharts.view.LineChartView;
import obdevex.com.cn.knowwater.activity.StationListActivity;
import obdevex.com.cn.knowwater.activity.WaterDataActivity;
import obdevex.com.cn.knowwater.activity.WaterLevelActivity;
import obdevex.com.cn.knowwater.bean.HistoryBean;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.db.HistoryDao;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.SocketHeader;
import stubs.server.WaterSocketStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The history query tab, its kept queries (SQLite) and WaterLevelActivity. */
public class HistoryTest extends AppTest {

    private static ActivityController<WaterDataActivity> historyTab() {
        ComUtils.put(context(), "phone", PHONE);
        ActivityController<WaterDataActivity> c = Robolectric.buildActivity(WaterDataActivity.class).setup();
        // The click switches to the history tab; idling runs the work queued by that switch.
        c.get().findViewById(R.id.ll_history).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for WaterLevelActivity's answer: rows in the list, as many points on the chart. */
    private static WaterLevelActivity level(Intent intent) throws Exception {
        final WaterLevelActivity level = launch(WaterLevelActivity.class, intent);
        waitUntil("readings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count includes two items that are not readings, the same two subtracted when
                // comparing with the chart, so more than two means at least one reading arrived.
                return ((ListView) level.findViewById(R.id.showData)).getCount() > 2;
            }
        });
        return level;
    }

    @Test
    public void stationRangeQuerySavedKeptAndQueriedAgain() throws Exception {
        HistoryDao dao = new HistoryDao(context());
        // %tF formats the moment 24 hours ago as yyyy-MM-dd; the eighth seeded row runs from
        // yesterday 08:00 to yesterday 18:00.
        String yesterday = String.format("%tF", System.currentTimeMillis() - 24 * 3600000L);
        for (int i = 1; i <= 8; i++) {
            dao.add(new HistoryBean("东湖站", yesterday + " 0" + i + ":00", yesterday + " 1" + i + ":00", "昨天"));
        }
        // The time is read before and after setup, so the check passes even if the minute turns
        // over in between.
        String before = String.format("%tR", System.currentTimeMillis());
        ActivityController<WaterDataActivity> c = historyTab();
        final WaterDataActivity data = c.get();
        // No time picked yet: ComUtils reads -1 for the unsaved ints, so the end time is now.
        String endTime = text(data, R.id.tv_endH);
        assertTrue(endTime, endTime.equals(before) || endTime.equals(String.format("%tR", System.currentTimeMillis())));
        data.findViewById(R.id.btn_query).performClick();
        // With no station picked, the query is refused before any time check.
        assertEquals("请选择站点", ShadowToast.getTextOfLatestToast());

        // The station comes from StationListActivity's broadcast.
        data.findViewById(R.id.btn_station).performClick();
        // The station click started StationListActivity; launching that recorded intent gives a
        // real list to click.
        final StationListActivity stations = launch(StationListActivity.class, shadowOf(data).getNextStartedActivity());
        final ListView names = (ListView) stations.findViewById(R.id.lv_list);
        waitUntil("stations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return names.getCount() == 4;
            }
        });
        shadowOf(names).performItemClick(1);
        waitUntil("station chosen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "南湖站".equals(text(data, R.id.btn_station));
            }
        });
        // Picking a station also finishes the list screen.
        assertTrue(stations.isFinishing());

        // A start date after the end date is refused.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        data.findViewById(R.id.ll_startD).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the start date to tomorrow puts it after the end date.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        data.findViewById(R.id.btn_query).performClick();
        assertEquals("起始时间不可以大于结束时间", ShadowToast.getTextOfLatestToast());

        // The 3-day preset, a start time, the save flag, then the query.
        data.findViewById(R.id.rb_b).performClick();
        data.findViewById(R.id.ll_startH).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // A 00:00 start time makes the start text end in " 00:00".
        time.updateTime(0, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        data.findViewById(R.id.ctv_savezone).performClick();
        String start = text(data, R.id.tv_startD) + " 00:00";
        // The 3-day preset moves the start date back 3 × 24 hours: on the 10th it shows the 7th.
        assertEquals(String.format("%tF 00:00", System.currentTimeMillis() - 3 * 24 * 3600000L), start);
        data.findViewById(R.id.btn_query).performClick();
        Intent query = shadowOf(data).getNextStartedActivity();
        String frame = query.getStringExtra("waterData");
        // The frame is JSON text in the extra; it must carry the save flag and the chosen start
        // time.
        assertTrue(frame, frame.contains("\"bSave\":\"1\"") && frame.contains("\"startTime\":\"" + start + "\""));
        WaterLevelActivity level = level(query);
        assertEquals("南湖站", text(level, R.id.tv_dataTitle));
        ListView rows = (ListView) level.findViewById(R.id.showData);
        // The switcher shows the list first, not the chart.
        assertSame(rows, ((ViewSwitcher) level.findViewById(R.id.switcher)).getCurrentView());
        LineChartView chart = (LineChartView) level.findViewById(R.id.chartView);
        // The chart has one point per reading: the list count minus its two other items.
        assertEquals(rows.getCount() - 2, chart.getLineChartData().getLines().get(0).getValues().size());

        // Back on the tab the query is kept and listed first; tapping a kept row queries it again
        // under its own station and range.
        c.pause().resume();
        final XListView kept = (XListView) data.findViewById(R.id.lv_queryRecord);
        waitUntil("kept query listed first", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Position 2 is where the first kept query sits in this list, so the newest query
                // must be there.
                Object first = kept.getItemAtPosition(2);
                return first instanceof HistoryBean && "南湖站".equals(((HistoryBean) first).getStationName());
            }
        });
        List<HistoryBean> all = dao.queryAll();
        // Eight seeded rows plus the saved query give 9; the DAO returns rows in insertion order,
        // so the new one is at index 8.
        assertEquals(9, all.size());
        assertEquals(start, all.get(8).getStartTime());
        // Position 3 is the next kept row, the newest seeded one, so the rerun must show its
        // station and its 08:00 to 18:00 range.
        shadowOf(kept).performItemClick(3);
        WaterLevelActivity again = level(shadowOf(data).getNextStartedActivity());
        assertEquals("东湖站", text(again, R.id.tv_dataTitle));
        assertEquals(yesterday + " 08:00 至 " + yesterday + " 18:00", text(again, R.id.tv_dataT));
    }

    /** A kept row whose station the server does not know: the answer says there is no data. */
    @Test
    public void unknownStationAnswersNoData() throws Exception {
        // The server does not know this station.
        new HistoryDao(context()).add(new HistoryBean("无名站", "2020-01-01 00:00", "2020-01-02 00:00", "1月1"));
        final WaterDataActivity data = historyTab().get();
        final XListView kept = (XListView) data.findViewById(R.id.lv_queryRecord);
        waitUntil("kept row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Four items are the one kept row plus the list's three other items; the kept row
                // sits at position 2.
                return kept.getCount() == 4;
            }
        });
        shadowOf(kept).performItemClick(2);
        final WaterLevelActivity level = launch(WaterLevelActivity.class, shadowOf(data).getNextStartedActivity());
        waitForToast("暂无数据");
        // The loading view is hidden once the no-data answer is handled.
        assertEquals(View.GONE, level.findViewById(R.id.loadingView).getVisibility());
    }

    /** A success reply whose data list is empty also says there is no data. */
    @Test
    public void emptyDataListAnswersNoData() throws Exception {
        // Builds the history query frame by hand through SocketHeader, as the tab would.
        HashMap<String, String> m = new HashMap<>();
        m.put("level3", "queryHistoryMax");
        m.put("stationName", "东湖站");
        m.put("startTime", "2020-01-01 00:00");
        m.put("endTime", "2020-01-02 00:00");
        m.put("maxCount", "2000");
        // This static flag makes WaterSocketStub answer a history query with success and an empty
        // list; the finally resets it for other tests.
        WaterSocketStub.emptyHistorySucceeds = true;
        try {
            WaterLevelActivity level = launch(WaterLevelActivity.class, new Intent(context(), WaterLevelActivity.class)
                    .setAction("waterHistory").putExtra("waterData", SocketHeader.getSocketHeader(m)));
            waitForToast("暂无数据");
            assertEquals(View.GONE, level.findViewById(R.id.loadingView).getVisibility());
        } finally {
            WaterSocketStub.emptyHistorySucceeds = false;
        }
    }

    /** The water server is down: the query screen stays up (the error has no reply to cut). */
    @Test
    public void serverDownKeepsQueryScreen() throws Exception {
        // Stops the socket server; the finally starts it again for later tests.
        WaterSocketStub.stop();
        try {
            ActivityController<WaterLevelActivity> c = Robolectric.buildActivity(WaterLevelActivity.class,
                    new Intent(context(), WaterLevelActivity.class).setAction("waterHistory").putExtra("waterData", "query")).setup();
            // After a second of looper time the loading view must still be visible, because no
            // reply arrived to hide it.
            runLooper(1000);
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.loadingView).getVisibility());
        } finally {
            WaterSocketStub.start();
        }
    }

    /** The kept queries load after the screen is closed: nothing is drawn into the dropped list. */
    @Test
    public void keptQueriesLoadedAfterClose() throws Exception {
        ActivityController<WaterDataActivity> c = historyTab();
        // Resuming asks again; the screen closes before that answer is handled.
        c.pause().resume();
        // The sleep lets the reload started by resume finish in the background; idling after
        // destroy then delivers its result to a closed screen, and the test passes if nothing
        // throws.
        Thread.sleep(300);
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
