package obdevex.com.cn.knowwater.wifi;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Callback interface of network scanning
 */
public interface ScanResultsListener {

    /**
     * Callback interface for scanning the network results
     *
     * @param ScanResultArrayList a list of scanned WiFi networks
     */
    void onScanResultsAvailable(List<ScanResult> ScanResultArrayList);
}
