/*
 * Shows the newest water level of each station as a refreshable list and as a column chart with a
 * scrollable preview chart. Each load builds a request header and sends it through a new ComSocket
 * that is given the shared handler. The handler sorts the resulting messages by msg.what against
 * the same load codes and parses a reply into StationData. The list and charts are rebuilt in
 * upDataUI on a first load, or when the first station's time differs from the one saved in
 * preferences. A "segment" broadcast flips the ViewSwitcher, and its receiver lives from
 * onCreateView to onDestroyView.
 */
package obdevex.com.cn.knowwater.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextClock;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.formatter.ColumnChartValueFormatter;
import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.adapter.CommonAdapter;
import obdevex.com.cn.knowwater.adapter.ViewHolder;
import obdevex.com.cn.knowwater.bean.StationData;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.commonUtils.TimeUtils;
import obdevex.com.cn.knowwater.constant.Constant;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.ComSocket;
import obdevex.com.cn.knowwater.net.SocketHeader;

/**
 * 即时数据
 */
public class InstantDataFragment extends Fragment {

    @InjectView(R.id.xlv_newData)
    XListView xlvNewData;

    @InjectView(R.id.chart_newData)
    ColumnChartView chartView;

    @InjectView(R.id.tv_instantT)
    TextClock tvInstantT;

    @InjectView(R.id.chart_preview)
    ColumnChartView chartPreview;

    @InjectView(R.id.switcher)
    ViewSwitcher switcher;

    /**
     * Load codes passed to initData and matched in the handler: FIRST_LOAD comes from
     * onCreateView, SECON_LOAD from a list refresh, and THIRD_LOAD from the runnable posted in
     * onResume.
     */
    private final int FIRST_LOAD = 1;
    private final int SECON_LOAD = 2;
    private final int THIRD_LOAD = 3;
    private ComSocket mSocket;
    /**
     * Highest and lowest water level of the last list drawn, recomputed on every upDataUI call.
     */
    private float max, min;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each created view has
     * exactly one registration.
     */
    private MyRecevier recevier;

    public InstantDataFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.data_instant,null);
        // Binds the annotated fields before initView and the handler use them; without this they
        // would still be null there.
        ButterKnife.inject(this, view);
        /**
         * 注册广播
         */
        recevier = new MyRecevier();
        IntentFilter intentFilter = new IntentFilter("segment");
        // Only broadcasts with action "segment" reach MyRecevier.
        getActivity().registerReceiver(recevier, intentFilter);

        initView();
        // The first request shows whatever the server returns, without comparing it to the saved
        // time.
        initData(FIRST_LOAD);
        return view;
    }

    private void initView() {
        Animation anIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);// 从左侧移入的动画
        Animation anOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);// 向右侧移出的动画
        switcher.setInAnimation(anIn);// 入场动画
        switcher.setOutAnimation(anOut);// 出场动画
        xlvNewData.setPullLoadEnable(false);
        xlvNewData.setXListViewListener(mXListViewListener);
        // TextClock uses this pattern only while the device is in 24-hour mode.
        tvInstantT.setFormat24Hour("yyyy年MM月dd日 HH:mm:ss, EEEE");
    }

    /**
     * Sends one station-list query for the user's saved phone number. The which code is handed to
     * the socket so the handler can tell which kind of load the result belongs to.
     */
    private void initData(int which) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("level1", "Sys_WaterLevel");
        map.put("level2", "Part_DataManage");
        map.put("level3", "queryStationListAndNewestData");
        map.put("userName", ComUtils.getString(getActivity(), "phone"));
        String header = SocketHeader.setSocketHeader(map);
        // A new socket is created per request; the previous one is only dropped from the field.
        mSocket = new ComSocket(Constant.WATER_PORT, handler);
        mSocket.setMessageType(which);
        mSocket.communicate(header);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules one background refresh 30 ms after each resume, which onPause cancels if it
        // has not yet run. loadRunnable does not repost itself, so this is not periodic polling.
        handler.postDelayed(loadRunnable, 30);

    }

    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // The refresh time is set here at once, and again by upDataUI if the data turns out to
            // be new.
            initData(SECON_LOAD);
            String time = TimeUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            xlvNewData.setRefreshTime(time);
        }

        @Override
        public void onLoadMore() {

        }
    };
    private Handler handler = new Handler() {
        // Created lazily on each message and cleared at its end, so no parser is kept between
        // messages.
        private Gson gson;

        @Override
        public void handleMessage(Message msg) {
            // A message after onDestroyView (ButterKnife.reset) has no screen left to update.
            if (xlvNewData == null) {
                return;
            }
            if (gson == null) {
                gson = new Gson();
            }
            StationData stationData = null;
            String newTime = null;
            String oldtime = null;
            // The 404/405/406 error messages carry no reply, so only a reply is parsed. Its first
            // 28 characters are dropped before JSON parsing; a reply shorter than that throws here.
            if (msg.obj != null) {
                String jason = msg.obj.toString().substring(28);

                stationData = gson.fromJson(jason, StationData.class);
                // The first station's time acts as the freshness stamp for the whole list; an empty
                // list has none.
                newTime = stationData.getStationList().isEmpty() ? "" : stationData.getStationList().get(0).getTime();
                oldtime = ComUtils.getString(getActivity(), "newTime");
            }
            // FIRST_LOAD always redraws. SECON_LOAD and THIRD_LOAD redraw only when newTime
            // differs from the saved time, and the 404/405/406 codes only report an error and end
            // a pending refresh.
            switch (msg.what) {
                case FIRST_LOAD:
                    upDataUI(stationData.getStationList());
                    break;
                case SECON_LOAD:
                    // Example: if the saved time and the first station's new time are the same,
                    // the list and charts are left as they are.
                    if (!newTime.equals(oldtime)) {
                        upDataUI(stationData.getStationList());
                    }
                    ComUtils.showToast(getActivity(), "已经是最新数据");
                    xlvNewData.stopRefresh();
                    break;
                case THIRD_LOAD:
                    if (!newTime.equals(oldtime)) {
                        upDataUI(stationData.getStationList());
                    }
                    break;
                // 错误情况
                case 404:
                    ComUtils.showToast(getActivity(), "服务器连接异常");
                    xlvNewData.stopRefresh();
                    break;
                case 405:
                    ComUtils.showToast(getActivity(), "数据读取超时");
                    xlvNewData.stopRefresh();
                    break;
                case 406:
                    ComUtils.showToast(getActivity(), "服务器连接超时");
                    xlvNewData.stopRefresh();
                    break;

                default:
                    break;
            }
            // Dropping the parser here means the next message builds its own.
            if (gson != null) {
                gson = null;
            }
        }
    };


    @SuppressWarnings("unchecked")
    private void upDataUI(List<StationData.StationListBean> stationList) {
        // The adapter is rebuilt from the new list on every redraw instead of updating the old
        // one.
        MyAdapter adapter = new MyAdapter(getActivity(), stationList, R.layout.item_listdata);
        String newTime = stationList.isEmpty() ? "" : stationList.get(0).getTime();
        // Stores the first station's time as the stamp that later SECON_LOAD and THIRD_LOAD
        // replies are compared with.
        ComUtils.put(getActivity(), "newTime", newTime);
        String loadtime = TimeUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        xlvNewData.setRefreshTime(loadtime);
        xlvNewData.setAdapter(adapter);

        // With an empty list these stay at 0 and Integer.MAX_VALUE. If every level is negative,
        // max stays 0.
        max = 0;
        min = Integer.MAX_VALUE;
        // 取出最大值和最小值
        for (int t = 0; t < stationList.size(); t++){
            // Float.valueOf throws NumberFormatException if a level string is not a number.
            Float valueL = Float.valueOf(stationList.get(t).getWl());
            if (max < valueL) {
                max = valueL;
            }
            if (min > valueL) {
                min = valueL;
            }
        }

        List<Column> columns = new ArrayList<>();
        List<AxisValue> xValue = new ArrayList<>();
        for (int i = 0; i < stationList.size(); i++) {
            StationData.StationListBean stationListBean = stationList.get(i);
            List<SubcolumnValue> values = new ArrayList<>();
            float wl = Float.valueOf(stationListBean.getWl());
            int war = Integer.valueOf(stationListBean.getWar());
            // Warning levels 1 to 4 get a red column, and any other value gets the statebar color.
            // For example, war 3 is red, while war 0 or war 5 is not.
            if (war > 0 && 5 > war) {
                values.add(new SubcolumnValue(wl, ContextCompat.getColor(getActivity(), android.R.color.holo_red_light)));
            } else {
                values.add(new SubcolumnValue(wl, ContextCompat.getColor(getActivity(), R.color.statebar)));
            }
            String label = stationListBean.getStationName();
            // Each station's x-axis label sits at its list index, matching the index of its
            // column.
            xValue.add(new AxisValue(i).setLabel(label));

            Column column = new Column(values);
            // Column value labels are shown with two decimal digits.
            ColumnChartValueFormatter formmater = new SimpleColumnChartValueFormatter(2);
            column.setFormatter(formmater);
            column.setHasLabels(true);
            columns.add(column);
        }
        ColumnChartData data = new ColumnChartData(columns);
        //水平轴
        Axis axisX = new Axis();
        axisX.setTextColor(Color.BLACK);
        axisX.setMaxLabelChars(5);
        axisX.setValues(xValue);
        axisX.setTextSize(10);
        axisX.setName("站点名称");
        //垂直轴
        Axis axisY = new Axis().setHasLines(true);
        axisY.setTextColor(Color.BLACK);
        axisY.setTextSize(10);
        axisY.setHasLines(true);
        axisY.setName("水位(单位:m)");
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        chartView.setColumnChartData(data);
        // 设置视图的缩放方式和最大缩放级别
        chartView.setZoomType(ZoomType.HORIZONTAL); //X轴允许缩放
        // Maximum zoom grows with the station count: 21 stations give 21 / 4.2 = 5.
        chartView.setMaxZoom((float) (stationList.size() * 1.0/4.2));

        // The preview gets its own ColumnChartData built from data, and its subcolumns are then
        // darkened.
        ColumnChartData previewData = new ColumnChartData(data);
        // 设置缩略视图颜色
        for (Column column : previewData.getColumns()) {
            for (SubcolumnValue value : column.getValues()) {
                value.setColor(ChartUtils.DEFAULT_DARKEN_COLOR);
            }
        }
        chartPreview.setColumnChartData(previewData);
        // Moving or resizing the preview window drives the main chart through ViewportListener.
        chartPreview.setViewportChangeListener(new ViewportListener());

        // Sets the preview's initial window once both charts hold their data.
        previewX(false);
    }

    /**
     * Copies every preview viewport change onto the main chart, so the main chart shows what the
     * preview window covers.
     */
    private class ViewportListener implements ViewportChangeListener {

        @Override
        public void onViewportChanged(Viewport newViewport) {
            // don't use animation, it is unnecessary when using preview chart.
            chartView.setCurrentViewport(newViewport);
        }

    }

    /**
     * Sets the preview window to the middle half of the main chart's full range. Example: a
     * maximum viewport 20 wide gives dx = 5, so inset trims 5 from each side and leaves a window
     * 10 wide.
     */
    private void previewX(boolean animate) {
        Viewport tempViewport = new Viewport(chartView.getMaximumViewport());
        float dx = tempViewport.width() / 4;
        tempViewport.inset(dx, 0);
        if (animate) {
            chartPreview.setCurrentViewportWithAnimation(tempViewport);
        } else {
            chartPreview.setCurrentViewport(tempViewport);
        }
        chartPreview.setZoomType(ZoomType.HORIZONTAL);

    }

    /**
     * Fills each row of item_listdata with a station's name, time and water level, and applies the
     * same warning rule as the chart columns.
     */
    class MyAdapter extends CommonAdapter<StationData.StationListBean> {
        public MyAdapter(Context context, List<StationData.StationListBean> mDatas, int item_listdata) {
            super(context, mDatas, item_listdata);

        }

        @Override
        public void convert(ViewHolder helper, StationData.StationListBean item) {
            System.out.println("test 站点详情：" + item.toString());
            // war 1 to 4 gives the level cell the warning background, and any other value the
            // normal one. Integer.valueOf throws if war is not an integer.
            int war = Integer.valueOf(item.getWar());
            if (war > 0 && 5 > war) {
                helper.getView(R.id.tv_waterL).setBackgroundResource(R.drawable.warning);
            } else {
                helper.getView(R.id.tv_waterL).setBackgroundResource(R.drawable.bg_item_datalist);
            }
            helper.setText(R.id.tv_port, item.getStationName());
            helper.setText(R.id.tv_dataTime, item.getTime());
            // The level is shown as its raw string with an "m" suffix.
            helper.setText(R.id.tv_waterL, item.getWl() + "m");
        }
    }

    /**
     * Quiet background update posted from onResume. Its result is only drawn if the first
     * station's time changed.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            initData(THIRD_LOAD);    // 后台静默更新最新数据
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the resume refresh if it is still pending.
        handler.removeCallbacks(loadRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. The handler's xlvNewData null check relies on this to ignore
        // messages that arrive after the view is gone.
        butterknife.ButterKnife.reset(this);
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(recevier);
    }

    /**
     * 接收广播
     */
    class MyRecevier extends BroadcastReceiver {

        /**
         * Extra "A" shows the switcher's previous view and "B" its next one. Any other value, or
         * an empty or missing extra, is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("segment".equals(intent.getAction())) {
                String which = intent.getStringExtra("segment");
                if (!TextUtils.isEmpty(which)) {
                    switch (which) {
                        case "A": {
                            switcher.showPrevious();
                            break;
                        }
                        case "B": {
                            switcher.showNext();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }
}
