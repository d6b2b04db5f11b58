package obdevex.com.cn.knowwater.wifi;

/**
 * Callback interface of wifi connection status changed
 */
public interface WifiStateChangeListener {

    /**
     * Callback interface for WiFi network activation
     *
     * @param wasExternal WiFi network external state
     */
    void onWifiEnabled(boolean wasExternal);

    /**
     * Callback interface for WiFi network disable
     *
     * @param wasExternal WiFi network external state
     */
    void onWifiDisabled(boolean wasExternal);
}
