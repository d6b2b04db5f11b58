package obdevex.com.cn.knowwater.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins an open Wi-Fi network seen in the last scan and reports when the connection is up.
 */
public class WifiConnectionManager {
    private final Context mContext;
    private final WifiManager mWifiManager;

    public WifiConnectionManager(Context context) {
        // The application context is used, so the receiver registered later holds no activity.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    /** True when the current Wi-Fi connection is to ssid. */
    public boolean isConnectedToSSID(String ssid) {
        WifiInfo info = mWifiManager.getConnectionInfo();
        // getSSID puts double quotes around names that decode as UTF-8, so the value is trimmed
        // before comparing.
        return info != null && ssid.equals(StringUtil.trimQuotes(info.getSSID()));
    }

    /**
     * Connects to ssid when the last scan saw it; the listener hears the error, or the
     * connection once the network is up.
     */
    public void connectToAvailableSSID(final String ssid, final ConnectionStateChangedListener listener) {
        boolean found = false;
        List<ScanResult> results = mWifiManager.getScanResults();
        // Stops at the first match. A null scan list counts as not found.
        for (int i = 0; results != null && i < results.size() && !found; i++) {
            found = ssid.equals(StringUtil.trimQuotes(results.get(i).SSID));
        }
        if (!found) {
            listener.onConnectionError(ssid + " 不在扫描结果中");
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        // A configured SSID must be in quotes to be read as text rather than hex.
        config.SSID = "\"" + ssid + "\"";
        // KeyMgmt.NONE, so only open networks can be joined this way.
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int netId = mWifiManager.addNetwork(config);
        // addNetwork returns -1 when it fails. enableNetwork(…, true) also turns off the other
        // configured networks.
        if (netId == -1 || !mWifiManager.enableNetwork(netId, true)) {
            listener.onConnectionError("无法加入网络 " + ssid);
            return;
        }
        // Unregisters itself only once connected to ssid; until then it hears every network state
        // change.
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // The broadcast can be about another network, so the current SSID is checked as
                // well.
                if (info != null && info.isConnected() && isConnectedToSSID(ssid)) {
                    // Unregistered before the callback, so the listener hears about the connection
                    // only once.
                    mContext.unregisterReceiver(this);
                    listener.onConnectionEstablished();
                }
            }
        }, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /** Outcome of connectToAvailableSSID. */
    public interface ConnectionStateChangedListener {
        void onConnectionEstablished();

        void onConnectionError(String msg);
    }
}
