/*
 * Checks MyCommentActivity against comments created for a logged-in member. A row shows the
 * comment and its article title, opens ArticalActivity with the article id, and deleting it
 * empties both the list and the server's record, which a newly launched screen confirms. The
 * static helpers asMember and rows are also used by MyCollectTest. Further cases cover a member
 * without an avatar and a logged-out member whose request is refused.
 */
package obdevex.com.cn.knowwater;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import obdevex.com.cn.knowwater.activity.ArticalActivity;
import obdevex.com.cn.knowwater.activity.MyCommentActivity;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import stubs.server.HttpStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My comments are listed, open their article, and are deleted on the server too. */
public class MyCommentTest extends AppTest {

    /** Calls member/{path} on the stand-in server as the logged-in member (test set-up). */
    static String asMember(String path) throws Exception {
        // Appends the saved userId and sessionId, joined with & when the path already has a query
        // and with ? otherwise; 'addReview?articleId=105' gets '&userId=', while
        // 'attention/110/add' gets '?userId='.
        URL url = new URL("http://127.0.0.1:9832/app/rest/app/member/" + path + (path.contains("?") ? "&" : "?")
                + "userId=" + ComUtils.getString(context(), "userId") + "&sessionId=" + ComUtils.getString(context(), "sessionValue"));
        try (InputStream in = url.openStream()) {
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token; an empty body throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The rows' adapter under the list's header. */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with a header wraps its adapter in HeaderViewListAdapter, whose count and
        // positions include the header; unwrapping gives the data rows only.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void listOpenAndDeleteMyComment() throws Exception {
        loginAs("13912340018", "pw1818");
        // The content is URL-encoded because it is non-ASCII text in a query string.
        asMember("addReview?articleId=105&content=" + URLEncoder.encode("我的评论要删掉", "UTF-8"));
        final MyCommentActivity mine = launch(MyCommentActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.lv_myComment);
        waitUntil("my comment", () -> list.getAdapter() != null && rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, list);
        assertEquals("我的评论要删掉", ((TextView) row.findViewById(R.id.tv_miniContent)).getText().toString());
        assertEquals("智慧水利建设研讨会召开", ((TextView) row.findViewById(R.id.tv_miniTitle)).getText().toString());

        row.findViewById(R.id.ll_artical).performClick();
        Intent article = shadowOf(mine).getNextStartedActivity();
        assertEquals(ArticalActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("105", article.getStringExtra("articalid"));

        row.findViewById(R.id.iv_miniDelete).performClick();
        // This dialog button removes the row from the adapter at once, so the count is checked
        // without waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertEquals(0, rows(list).getCount());

        final MyCommentActivity again = launch(MyCommentActivity.class);
        // A new screen showing the empty-state image proves the deletion reached the server and
        // not only the local adapter.
        waitUntil("no comments left on the server", () -> again.findViewById(R.id.ivZanwu).getVisibility() == View.VISIBLE);
    }

    /** A member without an avatar gets the list too. */
    @Test
    public void commentOfMemberWithoutAvatar() throws Exception {
        loginAs("13912340047", "pw4747");
        // Removes the member's avatar on the server, so the list is built for a comment whose
        // author has none.
        HttpStub.dropAvatar(ComUtils.getString(context(), "userId"));
        asMember("addReview?articleId=105&content=" + URLEncoder.encode("没有头像", "UTF-8"));
        final MyCommentActivity mine = launch(MyCommentActivity.class);
        final ListView list = (ListView) mine.findViewById(R.id.lv_myComment);
        waitUntil("my comment", () -> list.getAdapter() != null && rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, list);
        assertEquals("没有头像", ((TextView) row.findViewById(R.id.tv_miniContent)).getText().toString());
    }

    /** Not logged in: the server's refusal is shown and the spinner stops. */
    @Test
    public void refusedStopsSpinner() throws Exception {
        // Only isLogin is set to false; the screen's request is then refused, and the toast shows
        // the refusal.
        ComUtils.put(context(), "isLogin", false);
        MyCommentActivity mine = launch(MyCommentActivity.class);
        waitForToast("登录已失效，请重新登录");
        // After the refusal the spinner is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.pb_MyComment).getVisibility());
    }
}
