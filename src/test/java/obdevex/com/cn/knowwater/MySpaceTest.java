/*
 * Tests MyZoneActivity, which lists queries saved on the water server, reached over a plain socket
 * at Constant.WATER_PORT. saveQuery writes a saved history query for a user straight to that
 * socket. The test stores the same user under 'phone', and the screen then lists it; rows are
 * renamed through a dialog, opened as a WaterLevelActivity intent and deleted. Two more cases
 * check that the screen survives a stopped server and answers that arrive after it is destroyed.
 */
package obdevex.com.cn.knowwater;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Callable;

import obdevex.com.cn.knowwater.activity.MyZoneActivity;
import obdevex.com.cn.knowwater.activity.WaterLevelActivity;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.constant.Constant;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.SocketHeader;

import stubs.server.WaterSocketStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My space (MyZoneActivity): saved queries, rename, open, delete. */
public class MySpaceTest extends AppTest {

    /** Saves a history query in user's space, as a query with the save flag does. */
    private static void saveQuery(String user, String station, String start, String end) throws Exception {
        // dataName is set to the start time, which the list later shows as the row's note; bSave
        // is "1" so the query is stored.
        HashMap<String, String> m = new HashMap<>();
        m.put("level1", "Sys_WaterLevel");
        m.put("level2", "Part_DataManage");
        m.put("level3", "queryHistoryMax");
        m.put("userName", user);
        m.put("stationName", station);
        m.put("startTime", start);
        m.put("endTime", end);
        m.put("dataName", start);
        m.put("bSave", "1");
        try (Socket s = new Socket("127.0.0.1", Constant.WATER_PORT)) {
            // The header is sent as UTF-8 because the station name is non-ASCII.
            s.getOutputStream().write(SocketHeader.getSocketHeader(m).getBytes(StandardCharsets.UTF_8));
            // Reading one reply line waits for the server to store the query before the socket
            // closes and the screen asks for the list.
            new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null if there is none; it
     * reaches the dialog's input without knowing its id.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = findEdit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void savedItemRenamedOpenedDeleted() throws Exception {
        // A member of our own, so the space holds only what this test saved.
        String user = "139" + (System.nanoTime() % 100000000L);
        ComUtils.put(context(), "phone", user);
        saveQuery(user, "沙湖站", "2020-02-01 08:00", "2020-02-02 08:00");
        final MyZoneActivity zone = launch(MyZoneActivity.class);
        final XListView list = (XListView) zone.findViewById(R.id.lv_queryHistory);
        waitUntil("saved item", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 3 is one saved row plus XListView's header and footer; a child count
                // of 3 also requires all three to be laid out, so child 1 below is the saved row.
                return list.getCount() == 3 && list.getChildCount() == 3;
            }
        });
        // The screen asks twice (view made, then resumed); let the second answer land.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Child 0 is the header, so child 1 is the data row.
        final View row = list.getChildAt(1);
        assertEquals("备注：2020-02-01 08:00", ((TextView) row.findViewById(R.id.tv_ps)).getText().toString());

        row.findViewById(R.id.btn_edit).performClick();
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        // The note's input is found by type from the dialog window's decor view.
        findEdit(note.getWindow().getDecorView()).setText("汛期对比");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("备忘成功");
        waitUntil("renamed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is redrawn after the rename reply, so child 1 is fetched again on each
                // poll and may briefly be null.
                View r = list.getChildAt(1);
                return r != null && "备注：汛期对比".equals(((TextView) r.findViewById(R.id.tv_ps)).getText().toString());
            }
        });

        // Position 1 again counts the header, so it is the saved row.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(zone).getNextStartedActivity();
        assertEquals(WaterLevelActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("waterZone", open.getAction());
        assertTrue(open.getStringExtra("waterZone").contains("\"stationName\":\"沙湖站\""));

        list.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        // The row leaves the adapter at once (2 is the header plus the footer), before the
        // server's confirmation toast.
        assertEquals(2, list.getCount());
        waitForToast("删除成功");
        launch(MyZoneActivity.class);
        // A new screen reports an empty space, which proves the deletion was stored on the server.
        waitForToast("你的空间暂无数据");
    }

    /** The water server is down: the space stays up (the error has no reply to cut). */
    @Test
    public void serverDownKeepsSpace() throws Exception {
        WaterSocketStub.stop();
        try {
            MyZoneActivity zone = launch(MyZoneActivity.class);
            runLooper(1000);
            assertNotNull(zone.findViewById(R.id.lv_queryHistory));
        } finally {
            WaterSocketStub.start();
        }
    }

    /** The saved items arrive after the screen is closed: nothing is drawn into the dropped list. */
    @Test
    public void itemsArriveAfterClose() throws Exception {
        String user = "139" + (System.nanoTime() % 100000000L);
        ComUtils.put(context(), "phone", user);
        saveQuery(user, "沙湖站", "2020-02-01 08:00", "2020-02-02 08:00");
        ActivityController<MyZoneActivity> c = Robolectric.buildActivity(MyZoneActivity.class).setup();
        // Resuming asks again; the screen closes before that answer is handled.
        c.pause().resume();
        // The pause gives the server time to answer the second request while the activity is
        // alive, so the answer is queued but not yet handled.
        Thread.sleep(300);
        c.pause().stop().destroy();
        // Idling now handles the queued answer against the destroyed screen; the test passes if
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
