/*
 * Logs in as a fixed member and collects articles 110 and 103 through the server's member calls.
 * It then checks that MyCollectActivity lists both, that a tapped row opens its article with its
 * id and a collected flag, and that uncollecting the article in ArticalActivity drops the row. The
 * collection screen is paused while the article screen runs and resumed afterwards, so the list is
 * read after onResume. A final server query confirms the removal is stored there too.
 */
package obdevex.com.cn.knowwater;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import obdevex.com.cn.knowwater.activity.ArticalActivity;
import obdevex.com.cn.knowwater.activity.MyCollectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My collection is listed, a row opens its article, uncollecting there removes the row. */
public class MyCollectTest extends AppTest {

    @Test
    public void openCollectedArticleAndUncollect() throws Exception {
        loginAs("13912340019", "pw1919");
        MyCommentTest.asMember("attention/110/add");
        MyCommentTest.asMember("attention/103/add");
        ActivityController<MyCollectActivity> controller = Robolectric.buildActivity(MyCollectActivity.class).setup();
        MyCollectActivity mine = controller.get();
        final ListView list = (ListView) mine.findViewById(R.id.lv_collect);
        // The adapter must exist and hold both rows before anything is read; row 0 is article 103,
        // the one collected last.
        waitUntil("my collection", () -> list.getAdapter() != null && MyCommentTest.rows(list).getCount() == 2);
        android.view.View row = MyCommentTest.rows(list).getView(0, null, list);
        assertEquals("中小河流水位预警系统上线运行", ((TextView) row.findViewById(R.id.tv_new_title)).getText().toString());

        row.findViewById(R.id.ll_proDetail).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals("103", open.getStringExtra("articalid"));
        assertTrue(open.getBooleanExtra("collected", false));
        // Pausing mirrors leaving the screen, so resuming it later is what should reload the list.
        controller.pause();
        ArticalActivity article = launch(ArticalActivity.class, open);
        article.findViewById(R.id.iv_collect).performClick();
        waitForToast("已取消收藏");
        controller.resume();
        // After resume, only article 110's row is left.
        assertEquals(1, MyCommentTest.rows(list).getCount());
        assertEquals("河湖长制工作年度总结", ((TextView) MyCommentTest.rows(list).getView(0, null, list)
                .findViewById(R.id.tv_new_title)).getText().toString());
        assertFalse(MyCommentTest.asMember("myAttention/new").contains("中小河流水位预警系统上线运行"));
    }
}
