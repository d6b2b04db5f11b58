/*
 * Joins the phone to a device's Wi-Fi network, named by RTU_WIFI, and sends that device relay on
 * and off commands over a ComSocket. The connect button reads the hotspot state by reflection,
 * turns the hotspot off if it is on, and switches Wi-Fi on with a scan if Wi-Fi was off. The scan
 * receiver registered in onCreate only acts once that button has set connecting. It then looks for
 * RTU_WIFI in the results and asks WifiConnectionManager to join it. The other two buttons send
 * "elecrelay 1" or "elecrelay 0" through the socket. Socket errors arrive in the handler as
 * toasts.
 */
package obdevex.com.cn.knowwater.activity;

import obdevex.com.cn.knowwater.constant.Constant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.reflect.Method;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.net.ComSocket;
import obdevex.com.cn.knowwater.wifi.WifiConnectionManager;

/*
    手机连接测试期板卡

 */
public class WifiScanActivity extends BaseActivity {

    /**
     * Message type under which command replies return to the handler.
     */
    private final int SEND_CODE = 100;

    /**
     * Compared by exact string equality with scan-result SSIDs.
     */
    private static final String RTU_WIFI = "WIM_SMARTDEVICE";
    private WifiConnectionManager mWifiConnectionManager;
    /**
     * Set true by the connect button and never reset, so after the first press every scan
     * broadcast runs the SSID lookup.
     */
    private boolean connecting = false;
    private WifiScanReceiver wifiRecevier;
    private WifiManager wifiManager;

    private ComSocket mSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifiscan_activity);
        ButterKnife.inject(this);
        mSocket = new ComSocket(Constant.RTU_PORT, Constant.RTU_IP, handler);
        wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        mWifiConnectionManager = new WifiConnectionManager(this);
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiRecevier = new WifiScanReceiver();
        // Registered here and unregistered in onDestroy; the two calls must stay paired for the
        // same receiver instance.
        this.registerReceiver(wifiRecevier, filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSocket != null)
            mSocket.closeSocket();
        this.unregisterReceiver(wifiRecevier);
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 404, 405 and 406 become toasts; a SEND_CODE reply is read as text but not acted on.
            switch (msg.what) {
                case 404:
                    ComUtils.showToast(WifiScanActivity.this, "服务器连接异常");
                    break;
                case 405:
                    ComUtils.showToast(WifiScanActivity.this, "服务器返回读取异常");

                    break;
                case 406:
                    ComUtils.showToast(WifiScanActivity.this, "服务器连接超时");
                    break;
                case SEND_CODE:
                    String content = msg.obj.toString();//返回的json格式
                    break;
            }
            // Counts every message handled, of any type, starting from n's initial value of 1.
            n++;

        }
    };

    @OnClick({R.id.btn_conectWifi, R.id.btn_sendOpenCode, R.id.btn_sendCloseCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_conectWifi: {
                connecting = true;
                autoConnectWifi();
                break;
            }
            case R.id.btn_sendOpenCode: {
                sendOpenCode();
                break;
            }
            case R.id.btn_sendCloseCode: {
                sendCloseCode();
                break;
            }
        }
    }

    /*
    发送关闭指令
     */
    private void sendCloseCode() {
        if (mSocket != null) {
            mSocket.setMessageType(SEND_CODE);
            // Each command is one line ended by CR LF, sent under SEND_CODE.
            mSocket.communicate("elecrelay 0\r\n");

        }
    }

    //通过连接的wi-fi连接到板卡
    private void connectToWifi() {
        // A join is requested only when not already on RTU_WIFI; the outcome arrives through the
        // listener as a toast.
        boolean iswifiConnected = mWifiConnectionManager.isConnectedToSSID(RTU_WIFI);
        System.out.println("test 当前连接ssid：" + iswifiConnected);
        if (!iswifiConnected)
            mWifiConnectionManager.connectToAvailableSSID(RTU_WIFI, new WifiConnectionManager.ConnectionStateChangedListener() {
                @Override
                public void onConnectionError(String msg) {
                    ComUtils.showToast(WifiScanActivity.this, "主机连接失败：" + msg);
                }

                @Override
                public void onConnectionEstablished() {
                    ComUtils.showToast(WifiScanActivity.this, "主机连接成功");
                }
            });
    }

    /**
     * State of wifi Ap.
     */
    public enum WIFI_AP_STATE {
        WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING,
        WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
    }

    int n = 1;

    /**
     * @see WifiManager
     */

    private WIFI_AP_STATE getWifiApState() {
        try {
            // getWifiApState is looked up by reflection; a missing method or a failed call lands
            // in the catch and yields FAILED.
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            int tmp = ((Integer) method.invoke(wifiManager)).intValue();
            // A raw value of 10 or more is reduced by 10, so raw values 10 to 14 and 0 to 4 both
            // map onto the five enum constants in the order they are declared. A value outside
            // that range throws, which is caught and reported as FAILED.
            if (tmp >= 10) {
                tmp = tmp - 10;
            }
            // For example, raw 13 becomes 3, which is WIFI_AP_STATE_ENABLED, and raw 2 is
            // WIFI_AP_STATE_ENABLING.
            return WIFI_AP_STATE.class.getEnumConstants()[tmp];
        } catch (Exception e) {
            e.printStackTrace();
            return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }
    }

    /**
     * Close Wifi AP.
     *
     * @return true： Operation succeed.
     * false：Operation failed.
     */
    public boolean closeWifiHotspot() {
        // Passes the current hotspot configuration back to setWifiApEnabled with false. The result
        // is true as soon as both reflective calls return without throwing, whatever
        // setWifiApEnabled itself reports.
        boolean isHotspotColsed = false;
        try {
            System.out.println("test11 正在关闭wifi热点");
            Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
            method.setAccessible(true);
            WifiConfiguration config = (WifiConfiguration) method.invoke(wifiManager);
            Method method2 = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method2.invoke(wifiManager, config, false);
            isHotspotColsed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHotspotColsed;
    }

    private void sendOpenCode() {
        ComUtils.showToast(WifiScanActivity.this, "获取当前wifi的ip");
        WifiInfo info = wifiManager.getConnectionInfo();
        int ipAddress = info.getIpAddress();
        // Sent under SEND_CODE like the close command; the address read above does not affect what
        // is sent.
        if (mSocket != null) {
            mSocket.setMessageType(SEND_CODE);
            mSocket.communicate("elecrelay 1\r\n");

        }
    }

    private void autoConnectWifi() {
        boolean openFlag;
        // Enabling or enabled means the hotspot must be closed first; disabling or disabled lets
        // Wi-Fi go ahead; FAILED, including any reflection error, stops with a toast.
        WIFI_AP_STATE state = getWifiApState();
        switch (state) {
            case WIFI_AP_STATE_ENABLING:
            case WIFI_AP_STATE_ENABLED:
                openFlag = closeWifiHotspot();
                break;
            case WIFI_AP_STATE_DISABLING:
            case WIFI_AP_STATE_DISABLED:
                openFlag = true;
                break;
            case WIFI_AP_STATE_FAILED:
            default:
                openFlag = false;
                break;
        }
        if (openFlag) {
            // A scan is started only when Wi-Fi was off and turned on here. If Wi-Fi is already
            // on, nothing more happens here and the receiver acts on later scan broadcasts.
            if (!wifiManager.isWifiEnabled()) {
                if (wifiManager.setWifiEnabled(true)) {
                    wifiManager.startScan();
                } else {
                    ComUtils.showToast(this, "打开wifi失败");
                }
            }
        } else {
            ComUtils.showToast(this, "请先关闭wifi热点");
        }


    }

    class WifiScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Broadcasts are ignored until the connect button has set connecting.
            if (intent == null || !connecting)
                return;
            boolean isWIM_SMARTDEVICEExist = false;
            List<ScanResult> scanResults = wifiManager.getScanResults();// 得到扫描结果
            System.out.println("test wifi扫描结果：" + scanResults.toString());
            for (int i = 0; i < scanResults.size(); i++) {
                ScanResult scanResult = scanResults.get(i);
                System.out.println("test 11 wifi SSID:" + scanResult.SSID);

                // Stops at the first matching SSID; if no result matches, a toast says the
                // device's network is not on.
                if (RTU_WIFI.equals(scanResult.SSID)) {
                    isWIM_SMARTDEVICEExist = true;
                    boolean iswifiConnected = mWifiConnectionManager.isConnectedToSSID(RTU_WIFI);
                    System.out.println("test 是否连接成功：" + iswifiConnected);
                    // connectToWifi checks the connection again before joining, so a join is
                    // requested only while not connected.
                    if (!iswifiConnected)
                        connectToWifi();
                    break;
                }
            }
            if (!isWIM_SMARTDEVICEExist) {
                ComUtils.showToast(WifiScanActivity.this, "主机wifi没有开启");
            }
            return;

        }

    }
}
