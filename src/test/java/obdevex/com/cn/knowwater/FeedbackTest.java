/*
 * Drives FeedBackActivity: open logs in, launches it and waits until the module spinner holds nine
 * entries. The tests pick a module, type text that updates a count label, and attach one picture
 * through ProfileTest's picker. They then submit and read what HttpStub recorded. Other tests
 * check the 500-character limit, an empty submission and a failing endpoint.
 */
package obdevex.com.cn.knowwater;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import obdevex.com.cn.knowwater.activity.FeedBackActivity;
import stubs.server.HttpStub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Feedback with a module, a counted text, one picture; refused when empty. */
public class FeedbackTest extends AppTest {

    private static FeedBackActivity open() throws Exception {
        login();
        final FeedBackActivity feedback = launch(FeedBackActivity.class);
        waitUntil("the modules", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Spinner spinner = (Spinner) feedback.findViewById(R.id.spinner);
                // The adapter is checked for null first so the wait can poll before any adapter is
                // set.
                return spinner.getAdapter() != null && spinner.getAdapter().getCount() == 9;
            }
        });
        return feedback;
    }

    @Test
    public void submitFeedbackWithOnePicture() throws Exception {
        FeedBackActivity feedback = open();
        ((Spinner) feedback.findViewById(R.id.spinner)).setSelection(2);
        // Idling the main looper delivers the spinner's selection callback before the text is
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
        EditText content = (EditText) feedback.findViewById(R.id.edit_content);
        content.setText("阀门状态不刷新");
        // The counter shows length over 500: the seven typed characters give "7/500".
        assertEquals("7/500", ((TextView) feedback.findViewById(R.id.tv_count)).getText().toString());

        String picture = ProfileTest.picture();
        ProfileTest.pickPicture(feedback, R.id.iv_getImage);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.iv_feedback).getVisibility());
        // A second picture click while one is attached is refused with a toast.
        feedback.findViewById(R.id.iv_getImage).performClick();
        assertEquals("反馈最多只能一张图片", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_name)).setText("张水生");
        // Taking the size first makes earlier entries irrelevant; the last entry afterwards is
        // this submission.
        int before = HttpStub.feedback().size();
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("反馈成功");
        List<Map<String, Object>> all = HttpStub.feedback();
        assertEquals(before + 1, all.size());
        Map<String, Object> sent = all.get(all.size() - 1);
        // Selection 2 must arrive as that module's name, not as an index.
        assertEquals("阀门", sent.get("application"));
        assertEquals("阀门状态不刷新", sent.get("content"));
        assertEquals(PHONE, sent.get("phone"));
        // The recorded picture size in bytes must equal the length of the picked file.
        assertEquals((int) new File(picture).length(), sent.get("pictureBytes"));
        // On success the text is cleared and the picture view hidden again.
        assertEquals("", content.getText().toString());
        assertEquals(View.INVISIBLE, feedback.findViewById(R.id.iv_feedback).getVisibility());
    }

    @Test
    public void overlongAndEmptyFeedbackAreRefused() throws Exception {
        FeedBackActivity feedback = open();
        EditText content = (EditText) feedback.findViewById(R.id.edit_content);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 500; i++) {
            text.append('水');
        }
        content.setText(text);
        // With the cursor at the end, appending a 501st character must be rejected, leaving 500
        // characters and "500/500".
        content.setSelection(500);
        content.getText().append("多");
        assertEquals("输入内容不能超过500字符", ShadowToast.getTextOfLatestToast());
        assertEquals(500, content.length());
        assertEquals("500/500", ((TextView) feedback.findViewById(R.id.tv_count)).getText().toString());

        // Whitespace alone counts as empty.
        content.setText("  ");
        ((EditText) feedback.findViewById(R.id.et_name)).setText("张水生");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("亲，提交反馈内容不能为空哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failingServerShowsAFailedFeedback() throws Exception {
        FeedBackActivity feedback = open();
        EditText content = (EditText) feedback.findViewById(R.id.edit_content);
        content.setText("阀门状态不刷新");
        ((EditText) feedback.findViewById(R.id.et_name)).setText("张水生");
        // Makes this endpoint fail; the finally restores it so later tests meet a working server
        // even if the wait times out.
        HttpStub.failing("/app/rest/app/member/addFeedback", true);
        try {
            feedback.findViewById(R.id.btn_submit).performClick();
            waitForToast("反馈失败");
        } finally {
            HttpStub.failing("/app/rest/app/member/addFeedback", false);
        }
        // A failed submission keeps the typed text.
        assertEquals("阀门状态不刷新", content.getText().toString());
    }
}
