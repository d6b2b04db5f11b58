/*
 * Tests the profile screen against the HTTP stub. Each test logs in as its own member, waits for
 * the loaded nickname, edits fields and saves. The avatar path needs a picture on the device, so
 * picture() writes an 8×8 PNG to the cache and registers Pictures under the "media" authority,
 * whose queries all return that one path. pickPicture then runs MultiImageSelectorActivity and
 * hands its result back to the caller by hand. After saving, the server's member/edit answer is
 * read to check that the stored image bytes match the file. Other tests save with no avatar and
 * against a failing save endpoint.
 */
package obdevex.com.cn.knowwater;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import obdevex.com.cn.knowwater.activity.AddressActivity;
import obdevex.com.cn.knowwater.activity.MineProfileActivity;
import obdevex.com.cn.knowwater.activity.MultiImageSelectorActivity;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.EditDialog;
import stubs.server.HttpStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile loads, its fields are edited (dialogs, address, avatar) and saved. */
public class ProfileTest extends AppTest {

    /** Stands in for the device's picture store (MediaStore): one picture, written by picture(). */
    public static class Pictures extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself from its class; picture() sets
         * this before registering it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query, whatever its URI or selection, gets one row whose single DATA column
            // holds path; path is null until picture() runs.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // These remaining overrides return null or 0 and change nothing; only query supplies
            // data.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts one PNG on the device; returns its path. */
    static String picture() throws Exception {
        File file = new File(context().getCacheDir(), "picked.png");
        // A small solid red bitmap; its PNG bytes are compared later with what the server stored.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Pictures.path = file.getPath();
        // MediaStore content URIs use the "media" authority, so the selector's image queries reach
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, "media");
        return file.getPath();
    }

    /** Clicks trigger on caller, picks the first picture in MultiImageSelectorActivity, hands its result back. */
    static void pickPicture(Activity caller, int trigger) {
        caller.findViewById(trigger).performClick();
        // The trigger's click is expected to have called startActivityForResult; receiveResult
        // later matches the request by this intent.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        MultiImageSelectorActivity selector = launch(MultiImageSelectorActivity.class, request.intent);
        GridView grid = (GridView) selector.findViewById(R.id.gv_image);
        // Clicks grid position 0 with a view built by the adapter, so no layout pass is needed.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Feeds the selector's result code and data into the caller's onActivityResult.
        shadowOf(caller).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose text equals the given string; it returns
     * performClick's result. A match whose click has no listener returns false, and the search
     * goes on among its siblings.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        // The loop condition re-checks instanceof, so a plain View skips the loop and the method
        // returns false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The avatar's URL in the server's member/edit answer for the logged-in member. */
    private static String image() throws Exception {
        // Queries member/edit with the userId and sessionValue stored by the login.
        String edit = ArticleTest.get("/app/rest/app/member/edit?userId=" + ComUtils.getString(context(), "userId")
                + "&sessionId=" + ComUtils.getString(context(), "sessionValue"));
        // Reads data.image as a string; a missing data object or image field makes this throw.
        return new JsonParser().parse(edit).getAsJsonObject().getAsJsonObject("data").get("image").getAsString();
    }

    @Test
    public void editAndSaveProfile() throws Exception {
        final String phone = "13912340016";
        loginAs(phone, "pw1616");
        String picture = picture();
        final MineProfileActivity profile = launch(MineProfileActivity.class);
        // Edits start only after the loaded nickname is shown, so the server's data is already on
        // screen before it is changed.
        waitUntil("the profile", () -> text(profile, R.id.tv_nick).equals("用户0016"));

        profile.findViewById(R.id.rl_nickname).performClick();
        EditDialog edit = (EditDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.getEditText()).setText("  新的昵称 ");
        edit.findViewById(R.id.btn_yes).performClick();
        // The surrounding spaces typed above must be trimmed before the nickname is shown.
        assertEquals("新的昵称", text(profile, R.id.tv_nick));

        profile.findViewById(R.id.rl_sex).performClick();
        // The option is found by its text anywhere in the dialog's window, without using view ids.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        assertEquals("女", text(profile, R.id.tv_sex));

        profile.findViewById(R.id.rl_add).performClick();
        ShadowActivity.IntentForResult toAddress = shadowOf(profile).getNextStartedActivityForResult();
        AddressActivity address = launch(AddressActivity.class, toAddress.intent);
        ListView cities = (ListView) address.findViewById(R.id.lv_list);
        // The city is read from the list before the click, so the assertion does not depend on the
        // address data.
        final String city = (String) cities.getAdapter().getItem(1);
        // The click passes a null view; only the position and id reach the listener.
        cities.performItemClick(null, 1, 1);
        shadowOf(profile).receiveResult(toAddress.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals(city, text(profile, R.id.tv_add));

        // The avatar URL before saving, kept to show the save replaced it.
        String before = image();
        pickPicture(profile, R.id.rl_headicon);
        profile.findViewById(R.id.btn_save).performClick();
        waitForToast("保存成功");
        // Saving also stores the new nickname locally under "nick".
        assertEquals("新的昵称", ComUtils.getString(context(), "nick"));

        // A fresh screen loads again from the server, so these checks see what was saved rather
        // than what was typed.
        final MineProfileActivity again = launch(MineProfileActivity.class);
        waitUntil("the saved profile", () -> text(again, R.id.tv_nick).equals("新的昵称") && text(again, R.id.tv_sex).equals("女") && text(again, R.id.tv_add).equals(city));
        String after = image();
        assertNotEquals(before, after);
        // Downloads the stored avatar and compares it byte for byte with the picked file.
        try (InputStream in = new URL(after).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads one byte at a time until read returns -1.
            for (int b; (b = in.read()) >= 0; ) {
                bytes.write(b);
            }
            assertArrayEquals(Files.readAllBytes(new File(picture).toPath()), bytes.toByteArray());
        }
    }

    @Test
    public void saveWithoutAnAvatar() throws Exception {
        loginAs("13912341203", "pw1203");
        final MineProfileActivity profile = launch(MineProfileActivity.class);
        waitUntil("the profile", () -> text(profile, R.id.tv_nick).equals("用户1203"));
        // No picture is picked here, so the save must succeed with no avatar to upload.
        profile.findViewById(R.id.btn_save).performClick();
        waitForToast("保存成功");
    }

    @Test
    public void failingServerOnSave() throws Exception {
        loginAs("13912341204", "pw1204");
        picture();
        final MineProfileActivity profile = launch(MineProfileActivity.class);
        waitUntil("the profile", () -> text(profile, R.id.tv_nick).equals("用户1204"));
        pickPicture(profile, R.id.rl_headicon);
        // Only member/save fails; it is switched back in finally so later tests save normally.
        HttpStub.failing("/app/rest/app/member/save", true);
        try {
            profile.findViewById(R.id.btn_save).performClick();
            waitForToast("服务器返回错误");
        } finally {
            HttpStub.failing("/app/rest/app/member/save", false);
        }
        // After the error, the save button shows its normal label.
        assertEquals("保存", ((TextView) profile.findViewById(R.id.btn_save)).getText().toString());
    }
}
