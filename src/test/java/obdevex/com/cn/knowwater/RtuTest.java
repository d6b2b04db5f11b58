/*
 * Drives WifiScanActivity through Robolectric's Wi-Fi shadows and an RTU board stub. Scan results
 * are set before the connect click, and the scan broadcast then lets the screen find the board's
 * network. The connection is faked by setting the connection info before sending the network-state
 * broadcast the screen reacts to. Once connected, open and close commands must flip the stub's
 * relay, and a silenced board must end in the read-timeout toast.
 */
package obdevex.com.cn.knowwater;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.concurrent.Callable;

import obdevex.com.cn.knowwater.activity.WifiScanActivity;
import stubs.server.RtuBoardStub;

import static org.robolectric.Shadows.shadowOf;

/** The RTU screen joins the board's Wi-Fi and switches its relay over the socket. */
public class RtuTest extends AppTest {
    /**
     * The board's SSID; the connection info below wraps it in quotes, the form WifiInfo uses for
     * UTF-8 SSIDs.
     */
    private static final String BOARD = "WIM_SMARTDEVICE";

    @Test
    public void joinsBoardWifiAndSwitchesRelay() throws Exception {
        final WifiScanActivity rtu = launch(WifiScanActivity.class);
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        // One scan result, at -40 dBm on 2412 MHz, must be in place before the click that starts
        // the scan.
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(BOARD, "00:11:22:33:44:55", "[ESS]", -40, 2412)));
        rtu.findViewById(R.id.btn_conectWifi).performClick();
        rtu.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Runs the queued broadcast handling before the connection is faked.
        shadowOf(Looper.getMainLooper()).idle();
        // The network the app added comes up: the board's SSID, then the state broadcast.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + BOARD + "\"");
        // Set before the broadcast, so a check of the current network when it arrives sees the
        // board's SSID.
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        rtu.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, up));
        waitForToast("主机连接成功");

        rtu.findViewById(R.id.btn_sendOpenCode).performClick();
        // relayOn reads the stub's state, so the wait passes only once the board has taken the
        // command.
        waitUntil("relay on", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RtuBoardStub.relayOn();
            }
        });
        rtu.findViewById(R.id.btn_sendCloseCode).performClick();
        waitUntil("relay off", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !RtuBoardStub.relayOn();
            }
        });

        // A board that takes the command and never answers: after the 60 s read timeout the
        // screen says so.
        RtuBoardStub.silent(true);
        // silent is reset in finally so the board answers again for any later use.
        try {
            rtu.findViewById(R.id.btn_sendOpenCode).performClick();
            // The wait outlasts the 60 s read timeout, leaving time for the toast to appear.
            waitUntil("read timeout", 75000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "服务器返回读取异常".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            RtuBoardStub.silent(false);
        }
    }
}
