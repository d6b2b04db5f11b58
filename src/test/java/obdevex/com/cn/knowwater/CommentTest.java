/*
 * Drives CommentActivity for one article against the local servers. open launches it with the
 * article id, row finds a review row on screen by its text, replies joins the reply lines under a
 * row with bars, send types into the bottom box and clicks send, and review posts a review of
 * article 111 over HTTP through ArticleTest.get using the stored user and session. The first test
 * starts from an article with no reviews and mixes outside reviews, pull-to-refresh, its own
 * comment and two replies, checking where each lands. The second test covers failed loads and
 * refreshes, and sending while logged out or blank.
 */
package obdevex.com.cn.knowwater;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import obdevex.com.cn.knowwater.activity.CommentActivity;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.XListView;

import static obdevex.com.cn.knowwater.NewsTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An article's reviews with their replies; sending a comment or a reply; refresh. */
public class CommentTest extends AppTest {

    private static CommentActivity open(String id) {
        return launch(CommentActivity.class, new Intent(context(), CommentActivity.class).putExtra("articalID", id));
    }

    /** The review row on screen showing this text, or null. */
    private static ViewGroup row(CommentActivity comments, String text) {
        // Only the children currently laid out are scanned, so a row scrolled off screen reads as
        // null.
        XListView list = (XListView) comments.findViewById(R.id.lv_comment);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.tv_commentContent);
            // Children without a content view are skipped by the null check.
            if (content != null && content.getText().toString().equals(text)) {
                return (ViewGroup) list.getChildAt(i);
            }
        }
        return null;
    }

    /** The replies shown under a review row. */
    private static String replies(ViewGroup row) {
        ViewGroup container = (ViewGroup) row.findViewById(R.id.comment_container);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            // Each reply is trimmed and followed by a bar, so two replies give "a|b|" and a row
            // with none gives "".
            all.append(((TextView) container.getChildAt(i)).getText().toString().trim()).append('|');
        }
        return all.toString();
    }

    private static void send(CommentActivity comments, String text) {
        ((EditText) comments.findViewById(R.id.comment_et)).setText(text);
        comments.findViewById(R.id.btn_send).performClick();
    }

    /** A review of article 111 sent straight to the server, as from another phone. */
    private static void review(String text) throws Exception {
        // Reads userId and sessionValue from preferences, so login() must have run first;
        // URLEncoder keeps the spaces and non-ASCII text intact in the query.
        ArticleTest.get("/app/rest/app/member/addReview?articleId=111&userId=" + ComUtils.getString(context(), "userId")
                + "&sessionId=" + ComUtils.getString(context(), "sessionValue") + "&content=" + URLEncoder.encode(text, "UTF-8"));
    }

    @Test
    public void commentReplyAndRefresh() throws Exception {
        login();
        CommentActivity comments = open("111");
        // Article 111 starts with no reviews, so the no-data toast comes first while the input
        // layer is still shown.
        waitForToast("暂无数据");
        assertEquals(View.VISIBLE, comments.findViewById(R.id.input_layer).getVisibility());
        XListView list = (XListView) comments.findViewById(R.id.lv_comment);
        String first = "先到的 " + System.nanoTime();
        review(first);
        // The outside review only appears after the refresh gesture borrowed from NewsTest.
        pull(list);
        waitUntil("first shown", () -> row(comments, first) != null);
        assertEquals(View.GONE, comments.findViewById(R.id.iv_zanwu).getVisibility());

        String comment = "评论 " + System.nanoTime();
        send(comments, comment);
        waitUntil("comment shown", () -> row(comments, comment) != null);

        // Clicking a row's add icon turns the bottom box into a reply to that row; the input layer
        // must stay visible.
        row(comments, comment).findViewById(R.id.iv_addComment).performClick();
        assertEquals(View.VISIBLE, comments.findViewById(R.id.input_layer).getVisibility());
        String reply = "回复 " + System.nanoTime();
        send(comments, reply);
        waitUntil("reply shown", () -> row(comments, comment) != null && replies(row(comments, comment)).contains(reply));
        row(comments, comment).findViewById(R.id.iv_addComment).performClick();
        String second = "再回复 " + System.nanoTime();
        send(comments, second);
        waitUntil("second reply shown", () -> row(comments, comment) != null && replies(row(comments, comment)).contains(second));

        pull(list);
        // With nothing new on the server, a refresh answers with the no-more-comments toast.
        waitForToast("暂无更多评论");
        String other = "另一条 " + System.nanoTime();
        review(other);
        pull(list);
        waitUntil("other shown", () -> row(comments, other) != null);
        // A review with no replies yields the empty string.
        assertEquals("", replies(row(comments, other)));
        String shown = replies(row(comments, comment));
        // split drops the trailing empty string, so "x|y|" gives 2 parts: exactly the two replies
        // survive the refresh, with the second one last.
        assertEquals(shown, 2, shown.split("\\|").length);
        assertTrue(shown, shown.contains(" 评论：" + reply + "|") && shown.endsWith(" 评论：" + second + "|"));
        ViewGroup container = (ViewGroup) row(comments, comment).findViewById(R.id.comment_container);
        // The second reply view must lie below the first, so the replies are stacked vertically.
        assertTrue("replies stacked", container.getChildAt(1).getTop() > container.getChildAt(0).getTop());
    }

    /** Sending is refused when not logged in and when empty; a failed load or refresh says so and stops. */
    @Test
    public void refusals() throws Exception {
        ComUtils.put(context(), "isLogin", false);
        CommentActivity comments = open("999");
        waitForToast("数据加载失败");
        XListView list = (XListView) comments.findViewById(R.id.lv_comment);
        // The test counts toasts instead of matching their text, because each failed refresh must
        // add exactly one toast.
        int shown = ShadowToast.shownToastCount();
        pull(list);
        waitUntil("failed refresh", () -> ShadowToast.shownToastCount() == shown + 1);
        pull(list);
        waitUntil("refresh again", () -> ShadowToast.shownToastCount() == shown + 2);
        // While logged out, a non-empty comment is refused for login; after logging back in, a
        // blank one is refused as empty, and neither appears as a row.
        send(comments, "评论");
        waitForToast("请先登录");
        ComUtils.put(context(), "isLogin", true);
        send(comments, "  ");
        waitForToast("评论内容不能为空");
        assertNull(row(comments, "评论"));
    }
}
