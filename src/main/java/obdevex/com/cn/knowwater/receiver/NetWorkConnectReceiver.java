package obdevex.com.cn.knowwater.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络连接 广播接收器
 */
public class NetWorkConnectReceiver extends BroadcastReceiver {
    /***
     * 收到广播时不做任何处理
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
