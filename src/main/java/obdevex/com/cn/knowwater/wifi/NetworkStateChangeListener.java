package obdevex.com.cn.knowwater.wifi;

/**
 * Callback interface of network connection status changed
 */
public interface NetworkStateChangeListener {

    /**
     * Callback interface for network binding
     */
    void onNetworkBound();

    /**
     * Callback interface for network connected
     */
    void onNetworkConnected();
}
