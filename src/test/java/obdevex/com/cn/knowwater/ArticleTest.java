/*
 * Drives ArticalActivity under Robolectric against a local HTTP server. open launches the screen
 * with an article id and waits until the read-count label is filled, and the tests then click its
 * controls and inspect the intents, toasts, popup and dialog that result. The first test checks
 * that the hit count rises by one per open, the HTML handed to the WebView, the image-click
 * script, the share chooser, the comments intent and the picture preview closing on a tap. The
 * other two cover refusals when logged out or when loading fails, and logged-in collecting,
 * uncollecting and commenting.
 */
package obdevex.com.cn.knowwater;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obdevex.com.cn.knowwater.activity.ArticalActivity;
import obdevex.com.cn.knowwater.activity.CommentActivity;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.PreviewDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An article with its content, hits, collect, comment popup, share, comments and pictures. */
public class ArticleTest extends AppTest {

    /**
     * Passes "collected" as false so the collect icon starts unset, then waits until the label
     * starts with the read-count prefix, so callers get an article whose data has been shown.
     */
    static ArticalActivity open(String id) throws Exception {
        Intent intent = new Intent(context(), ArticalActivity.class).putExtra("articalid", id).putExtra("collected", false);
        ArticalActivity article = launch(ArticalActivity.class, intent);
        waitUntil("article " + id, () -> text(article, R.id.tv_read).startsWith("阅读"));
        return article;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** GETs a path of the stand-in HTTP server. */
    static String get(String path) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token; an empty body makes next() throw NoSuchElementException.
        try (InputStream in = new URL("http://127.0.0.1:9832" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static int hits(ArticalActivity article) {
        // Skips the label's three-character prefix and parses the rest, so a label ending in "42"
        // yields 42.
        return Integer.parseInt(text(article, R.id.tv_read).substring(3));
    }

    @Test
    public void contentHitsShareCommentsAndPicture() throws Exception {
        // The first open raises the server's count, and the second must show exactly one more, so
        // the test compares two launches instead of checking a fixed number.
        int before = hits(open("108"));
        ArticalActivity article = open("108");
        assertEquals("水文遥测终端新标准发布", text(article, R.id.tv_articalTitle));
        assertEquals("水利资讯", text(article, R.id.tv_articalAutho));
        assertEquals(before + 1, hits(article));

        WebView web = (WebView) article.findViewById(R.id.web_content);
        ShadowWebView shadowWeb = shadowOf(web);
        String html = shadowWeb.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("水文遥测终端新标准发布"));
        // Captures the src of an img tag that carries the inline sizing style; group 1 is reused
        // below as the picture to preview.
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\" style=\"max-width:100%;height:auto;\"").matcher(html);
        assertTrue(html, img.find());
        // Calling onPageFinished by hand makes the activity load its image-click script, which the
        // shadow records as the last loaded URL.
        shadowWeb.getWebViewClient().onPageFinished(web, null);
        assertTrue(shadowWeb.getLastLoadedUrl().contains("window.imagelistner.openImage(this.src)"));

        article.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; its text must start with the
        // title and a newline and end with the article's web path.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("水文遥测终端新标准发布\n") && shared.endsWith("/app/rest/web/article/info/108"));

        article.findViewById(R.id.iv_comment).performClick();
        Intent comments = shadowOf(article).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("108", comments.getStringExtra("articalID"));

        // Calls the registered JavaScript interface directly, as the page script would when an
        // image is clicked.
        ArticalActivity.JavaScriptInterface js = (ArticalActivity.JavaScriptInterface) shadowWeb.getJavascriptInterface("imagelistner");
        js.openImage(img.group(1));
        waitUntil("preview", () -> ShadowDialog.getLatestDialog() instanceof PreviewDialog);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        View photo = preview.findViewById(R.id.iv_preview);
        // A down and an up 50 ms later at the same point form a tap on the preview image, which
        // must dismiss the dialog.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        waitUntil("preview closed", () -> !preview.isShowing());
    }

    /** Not logged in, collecting and commenting are refused; an unknown article or none loaded say so. */
    @Test
    public void refusals() throws Exception {
        // Clears the login flag in preferences, so both collecting and opening the comment popup
        // must refuse.
        ComUtils.put(context(), "isLogin", false);
        ArticalActivity article = open("107");
        article.findViewById(R.id.iv_collect).performClick();
        waitForToast("请先登录");
        article.findViewById(R.id.et_comment).performClick();
        // A null latest popup shows the comment click opened none.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Article 999 is one the server does not know, so loading fails, and sharing must then
        // toast and start no activity.
        ArticalActivity missing = launch(ArticalActivity.class, new Intent(context(), ArticalActivity.class).putExtra("articalid", "999"));
        waitForToast("加载失败，请重试");
        missing.findViewById(R.id.iv_share).performClick();
        waitForToast("网络异常，分享数据不能为空");
        assertEquals(null, shadowOf(missing).getNextStartedActivity());
    }

    /** Logged in: collect then uncollect, and a comment through the popup (an empty one refused). */
    @Test
    public void collectAndComment() throws Exception {
        login();
        ArticalActivity article = open("5");
        ImageView collect = (ImageView) article.findViewById(R.id.iv_collect);
        collect.performClick();
        waitForToast("收藏成功");
        // getCreatedFromResId tells which drawable the icon was set from, so the toggle is checked
        // on the image and not only through the toast.
        assertEquals(R.drawable.collect_yes, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        waitForToast("已取消收藏");
        assertEquals(R.drawable.collect_no, shadowOf(collect.getDrawable()).getCreatedFromResId());

        article.findViewById(R.id.et_comment).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View send = popup.getContentView().findViewById(R.id.tv_confirm);
        // Sending with the box empty is refused, and the popup stays open.
        send.performClick();
        waitForToast("请输入评论内容");
        assertTrue(popup.isShowing());
        // nanoTime keeps the text unique, so the review-list check cannot match an older comment;
        // the ampersand and plus must come back unchanged from the server.
        String words = "防汛&抗旱+好文章 " + System.nanoTime();
        ((EditText) popup.getContentView().findViewById(R.id.et_discuss)).setText(words);
        send.performClick();
        // The popup closes as soon as a non-empty comment is sent, before the server's answer
        // arrives.
        assertFalse(popup.isShowing());
        waitForToast("评论成功");
        assertTrue(get("/app/rest/app/article/reviewList/5").contains(words));
    }
}
