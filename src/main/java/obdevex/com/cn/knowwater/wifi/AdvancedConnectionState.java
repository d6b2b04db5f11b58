package obdevex.com.cn.knowwater.wifi;

/**
 * State of WiFi network configuration
 */
public enum AdvancedConnectionState {
    /**
     * Stages of bringing up a WiFi network, from enabling through binding.
     */
    WIFI_ENABLED,
    WIFI_DISABLED,
    SCAN_RESULTS_AVAILABLE,
    NETWORK_CONNECTED,
    NETWORK_BOUND
}
