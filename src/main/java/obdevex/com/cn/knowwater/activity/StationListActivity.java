/*
 * onCreate sets up the list and its click handling, then calls initData. initData opens a
 * ComSocket on Constant.WATER_PORT and sends a station query built by SocketHeader. Replies arrive
 * at handler, which parses them, appends the station names to names and refreshes the adapter. A
 * tap sends the name out and finishes. onDestroy closes the socket.
 */
package obdevex.com.cn.knowwater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.bean.StationData;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.constant.Constant;
import obdevex.com.cn.knowwater.net.ComSocket;
import obdevex.com.cn.knowwater.net.SocketHeader;

/**
 * 站点列表：点击站点，以本地广播把站点名发给历史查询页面
 */
public class StationListActivity extends BaseActivity {
    @InjectView(R.id.lv_list)
    ListView lvList;

    /**
     * Backing list of adapter. handler appends to it and then notifies the adapter, so the list
     * and the view stay in step.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Set in initData, which onCreate always calls, so onDestroy can close it.
     */
    private ComSocket mSocket;

    /**
     * Created on the UI thread, so handleMessage runs there and can change names and the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 404/405/406 的错误消息不带内容
            if (msg.obj == null) {
                ComUtils.showToast(StationListActivity.this, "服务器连接异常");
                return;
            }
            // The first 28 characters of the reply are dropped before the rest is parsed as
            // StationData, so a reply must be at least that long.
            StationData stationData = gson.fromJson(msg.obj.toString().substring(28), StationData.class);
            // Each reply appends its stations and names is never cleared, so a second reply would
            // list the same stations again.
            for (StationData.StationListBean station : stationData.getStationList()) {
                names.add(station.getStationName());
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_list);
        ButterKnife.inject(this);
        initStateBar();
        initTitleBar("返回", "选择站点");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same Constant.STAION value is used both as the action and as the extra key.
                // Only receivers registered with LocalBroadcastManager in this app get it.
                Intent intent = new Intent(Constant.STAION);
                intent.putExtra(Constant.STAION, names.get(position));
                LocalBroadcastManager.getInstance(StationListActivity.this).sendBroadcast(intent);
                finish();
            }
        });
        // Called after the adapter is set, so a reply always finds adapter non-null.
        initData();
    }

    // 与即时数据页面相同的站点查询
    private void initData() {
        // The map holds the request's routing fields plus the stored phone as userName.
        // SocketHeader.setSocketHeader turns the map into the payload that communicate sends.
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("level1", "Sys_WaterLevel");
        map.put("level2", "Part_DataManage");
        map.put("level3", "queryStationListAndNewestData");
        map.put("userName", ComUtils.getString(this, Constant.PHONE));
        mSocket = new ComSocket(Constant.WATER_PORT, handler);
        mSocket.communicate(SocketHeader.setSocketHeader(map));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mSocket is assigned during onCreate, so it is not null here.
        mSocket.closeSocket();
    }
}
