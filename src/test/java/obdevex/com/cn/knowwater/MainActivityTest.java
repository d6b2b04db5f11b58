/*
 * Exercises what MainActivity does at launch. It switches its three bottom tabs by fragment tag,
 * warns when the active network is disconnected, and looks up the city from the last known GPS
 * fix. Each test sets up the Robolectric shadows it needs (connectivity, location manager,
 * geocoder) before launching the activity. The wait loops poll for changes made off the test
 * thread, such as fragments added on click, the settings intent and the stored city.
 */
package obdevex.com.cn.knowwater;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.Locale;

import com.amap.api.location.AMapLocationClient;

import obdevex.com.cn.knowwater.activity.MainActivity;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.fragment.ApplicationFragment;
import obdevex.com.cn.knowwater.fragment.NewsFragment;
import obdevex.com.cn.knowwater.fragment.PersonalFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's tabs, its offline warning and its city lookup. */
public class MainActivityTest extends AppTest {

    /**
     * Looks a tab up by the tag it was added under; null means that tab's fragment has not been
     * added yet.
     */
    private static Fragment tab(MainActivity main, String tag) {
        return main.getFragmentManager().findFragmentByTag(tag);
    }

    /** Each tab's fragment is added once under its tag, then only shown or hidden; one shows at a time. */
    @Test
    public void tabsSwitchByTag() throws Exception {
        MainActivity main = launch(MainActivity.class);
        Fragment news = tab(main, MainActivity.fragment1Tag);
        assertTrue(news instanceof NewsFragment);
        assertTrue(news.isVisible());
        // The apps tab is not added at start-up, only on its first click.
        assertNull(tab(main, MainActivity.fragment2Tag));
        // With Robolectric's default network left in place, no offline warning is shown.
        assertNull(ShadowDialog.getLatestDialog());

        main.findViewById(R.id.rb_app).performClick();
        waitUntil("apps tab", () -> tab(main, MainActivity.fragment2Tag) != null);
        Fragment apps = tab(main, MainActivity.fragment2Tag);
        assertTrue(apps instanceof ApplicationFragment);
        assertTrue(apps.isVisible());
        assertTrue(news.isHidden());

        main.findViewById(R.id.rb_me).performClick();
        waitUntil("me tab", () -> tab(main, MainActivity.fragment3Tag) != null);
        assertTrue(tab(main, MainActivity.fragment3Tag) instanceof PersonalFragment);
        assertTrue(apps.isHidden());

        main.findViewById(R.id.rb_news).performClick();
        waitUntil("news again", () -> !news.isHidden());
        // assertSame shows that returning to news reuses the first fragment rather than adding a
        // new one.
        assertSame(news, tab(main, MainActivity.fragment1Tag));
        assertTrue(apps.isHidden());
        assertTrue(tab(main, MainActivity.fragment3Tag).isHidden());
    }

    /** Offline on resume: a warning whose positive button opens the settings. */
    @Test
    public void offlineWarning() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A WIFI network in the DISCONNECTED state is what makes the activity show its offline
        // warning on launch.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity main = launch(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertEquals("亲爱的主人... 网络连接未打开", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settings screen may start after the click returns, so peek, which does not consume
        // the intent, is polled before getNextStartedActivity takes it.
        waitUntil("settings", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
    }

    /** A fresh start looks the city up and stores it without its last character. */
    @Test
    public void cityLookup() throws Exception {
        // Clears currentCity, so the wait below can tell when the lookup has stored a value.
        ComUtils.put(context(), "currentCity", "");
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.59);
        here.setLongitude(114.31);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address address = new Address(Locale.CHINA);
        address.setLocality("武汉市");
        // The geocoder that AMapLocationClient.geocoder returns answers with this one address; its
        // three-character locality is expected to be stored as its first two characters.
        shadowOf(AMapLocationClient.geocoder(context())).setFromLocation(Collections.singletonList(address));

        launch(MainActivity.class);
        waitUntil("city", () -> !ComUtils.getString(context(), "currentCity").isEmpty());
        assertEquals("武汉", ComUtils.getString(context(), "currentCity"));
    }
}
