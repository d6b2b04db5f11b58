/*
 * Shows water-level monitoring stations as markers on a Baidu map, with a line chart of one
 * station's history over it. onCreateView injects the views, sets up the map and the map-type
 * toggle in initBaiduMap, and then asks the server for the station list. The reply is parsed in
 * showWaterData on the main thread and turned into markers. Tapping a marker opens a bubble with
 * that station's level and sends a second query; its reply goes through the handler to
 * initChartView, which fills and shows the chart. Tapping elsewhere on the map hides the chart
 * again, and showChartView always sets the map's zoom and scale controls opposite to the chart's
 * visibility.
 */
package obdevex.com.cn.knowwater.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ZoomControls;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.bean.GisData;
import obdevex.com.cn.knowwater.bean.waterData.WaterDataFailure;
import obdevex.com.cn.knowwater.bean.waterData.WaterDataSuccess;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.constant.Constant;
import obdevex.com.cn.knowwater.net.MySocket;
import obdevex.com.cn.knowwater.net.SocketHeader;

/**
 * 监测点实时水位信息百度地图形式
 */
public class DataGISFragment extends Fragment {

    @InjectView(R.id.bmapview)
    MapView bmapview;
    /**
     * Taken from bmapview in initBaiduMap; every listener and showWaterData work on it, so
     * initBaiduMap runs before the station query is sent.
     */
    private BaiduMap mBaiduMap;
    @InjectView(R.id.togglebutton)
    ToggleButton togglebutton;
    /**
     * Created in onCreateView before initWaterData runs, because the station-list reply is parsed
     * with it.
     */
    private Gson gson;

    @InjectView(R.id.gischart)
    LineChartView gischart;

    /**
     * Both lists are reused from one chart to the next: initChartView clears them and refills them
     * with the same index i, so the i-th label sits under the i-th point.
     */
    private List<AxisValue> xList = new ArrayList<>();//x坐标值
    private List<PointValue> mPointValues = new ArrayList<>();//y坐标值

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gis, null);
        // Injection comes first because initBaiduMap and initWaterData both read the injected
        // fields.
        ButterKnife.inject(this, view);
        gson = new Gson();

        initBaiduMap();

        initWaterData();

        return view;
    }

    /**
     * 根据最近7天的水位数据绘制折线图
     */
    private void initChartView(List<GisData.DataListBean> dataList) {
        // A null or empty list returns before anything is cleared, so the chart keeps its old data
        // and its visibility.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        xList.clear();
        mPointValues.clear();
        for (int i = 0; i < dataList.size(); i++) {
            // The level text is parsed with Float.valueOf, which throws on a non-numeric value.
            Float value = Float.valueOf(dataList.get(i).getWl());
            mPointValues.add(new PointValue(i, value));//y坐标

            // substring(5) drops the first five characters and each hyphen becomes 月, so a time in
            // the form yyyy-MM-dd becomes the label MM月dd.
            String time = dataList.get(i).getTime().substring(5).replace("-", "月");
            xList.add(new AxisValue(i).setLabel(time));//x坐标
        }

        Line line = new Line(mPointValues).setColor(Color.GREEN);//折线
        List<Line> lines = new ArrayList<Line>();
        line.setStrokeWidth(2);//线条粗细
        line.setShape(ValueShape.CIRCLE);//折曲点形状为圆形
        line.setCubic(false);//是否为平滑曲线
        line.setFilled(false);//是否填充曲线的面积
        line.setHasLabels(true);//曲线的数据坐标是否加上备注
        line.setHasLines(true);//是否用直线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(false);//是否显示圆点
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);
        //坐标轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);//x坐标轴字体是斜的显示还是直的，true表示斜的
        axisX.setTextColor(Color.GREEN);//设置字体颜色
        // The axis title uses the first entry's station name for the whole chart.
        axisX.setName(dataList.get(0).getStationName() + "七天平均水位");
        axisX.setTextSize(10);//设置字体大小
        axisX.setValues(xList);
        data.setAxisXBottom(axisX);//x 轴在底部
        axisX.setHasLines(true); //x 轴分割线

        Axis axisY = new Axis();
        axisY.setMaxLabelChars(6);//纵坐标数值长度
        axisY.setHasLines(true);//y坐标轴线
        axisY.setName("水位(单位:m)");
        axisY.setTextColor(Color.GREEN);
        axisY.setTextSize(10);//设置字体大小
        data.setAxisYLeft(axisY);  //Y轴设置在左边

        // With touch off, the chart neither zooms nor scrolls. showChartView then makes it visible
        // and hides the map's zoom and scale controls.
        gischart.setInteractive(false);//图表是否响应触摸交互
        gischart.setLineChartData(data);
        showChartView(true);
    }


    /**
     * 初始化百度地图及其监听
     */
    private void initBaiduMap() {
        //设置图表背景的透明度
        gischart.getBackground().setAlpha(80);
        // The toggle is checked before its listener is attached, so this first change fires
        // nothing. The checked state matches the satellite type set just below.
        togglebutton.setChecked(true);
        togglebutton.setTextColor(Color.GREEN);
        mBaiduMap = bmapview.getMap();
        //设置地图显示类型：MAP_TYPE_SATELLITE 卫星图形；  MAP_TYPE_NORMAL 普通图形；
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        // Only the map view's child at index 1 is hidden, and only when it is an ImageView or
        // ZoomControls.
        View child = bmapview.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)){
            child.setVisibility(View.INVISIBLE);
        }
        // Both controls start hidden. After that, showChartView shows them whenever it hides the
        // chart.
        bmapview.showZoomControls(false);
        bmapview.showScaleControl(false);
        //设置地图放大比例
        MapStatus mMapStatus = new MapStatus.Builder().zoom(5.1f).build();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));

        //地图状态改变监听
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                System.out.println("test onMapStatusChangeStart ");
                // Any open station bubble closes as soon as the map starts to move.
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                System.out.println("test onMapStatusChangeFinish ");
            }
        });
        //开关切换地图样式
        togglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked selects the satellite map with green text; unchecked selects the normal
                // map with the statebar colour.
                mBaiduMap.setMapType(isChecked ? BaiduMap.MAP_TYPE_SATELLITE : BaiduMap.MAP_TYPE_NORMAL);
                togglebutton.setTextColor(isChecked ? Color.GREEN : ContextCompat.getColor(getActivity(), R.color.statebar));
            }
        });
        //地图点击事件，包含两个方法 onMapClick onMapPoiClick(MapPoi mapPoi)
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map outside a marker hides the chart and brings back the zoom and
                // scale controls.
                showChartView(false);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                System.out.println("test1111 onMapPoiClick ");
                // Returning true marks the POI tap as handled.
                return true;
            }
        });
    }

    private void showChartView(boolean isShow) {
        // INVISIBLE rather than GONE keeps the space the chart takes in the layout.
        gischart.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        bmapview.showZoomControls(!isShow);
        bmapview.showScaleControl(!isShow);
    }


    /**
     * 地图显示内容
     * 显示监测点
     */
    private void initWaterData() {
        // These fields select the station list with the latest data. The header is built with
        // SocketHeader.setSocketHeader, while the history query uses getSocketHeader.
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("level1", "Sys_WaterLevel");
        map.put("level2", "Part_DataManage");
        map.put("level3", "queryStationListAndNewestData");
        // The user name is read through ComUtils under the "phone" key.
        map.put("userName", ComUtils.getString(getActivity(), "phone"));
        String header = SocketHeader.setSocketHeader(map);
        MySocket socket = new MySocket(Constant.WATER_PORT);
        socket.connnectService(header, new SimpleChannelInboundHandler<String>() {
            @Override
            protected void channelRead0(ChannelHandlerContext channelHandlerContext, final String s) {

                // Runs on a Netty thread. The toast and map calls in showWaterData run on the main
                // thread, leaving this thread free for the socket.
                getActivity().runOnUiThread(new Runnable() { @Override public void run() {
                // Only the text from index 28 onward is passed on as the JSON body.
                String jason = s.substring(28);
                showWaterData(jason);
                }});

            }

            @Override
            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            }
        });
    }

    private void showWaterData(String jason) {
        // A reply counts as a failure whenever the text "failure" appears anywhere in it, before
        // any parsing. The server's message is then shown as a toast.
        if (jason.contains("failure")) {//查询失败
            WaterDataFailure failure = gson.fromJson(jason, WaterDataFailure.class);
            ComUtils.showToast(getActivity(), failure.getMsg());
        } else {
            WaterDataSuccess dataSuccess = null;
            try {
                dataSuccess = gson.fromJson(jason, WaterDataSuccess.class);
            } catch (JsonSyntaxException e) {
                // A malformed success reply is only logged: dataSuccess stays null and no markers
                // are added.
                e.printStackTrace();
            }
            if (dataSuccess != null) {
                List<WaterDataSuccess.StationListBean> stationList = dataSuccess.getStationList();
                // Both icons are built once per reply and shared by all markers in it.
                BitmapDescriptor mBitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.map);
                BitmapDescriptor mBitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.map_war);
                for (int i = 0; i < stationList.size(); i++) {
                    WaterDataSuccess.StationListBean dataBean = stationList.get(i);
                    //经纬度
                    String lat = dataBean.getLat();
                    // Latitude and longitude are parsed as float before being widened to double,
                    // so the coordinates keep only about seven significant digits.
                    String lon = dataBean.getLon();
                    //1经纬度对象
                    LatLng llA = new LatLng(Float.valueOf(lat), Float.valueOf(lon));
                    //3设置标注属性
                    MarkerOptions mOption;
                    // A war value from 1 to 4 picks the warning icon with a grow animation. Zero,
                    // negative values and values of 5 or more pick the normal icon with a drop;
                    // for example, 3 gives the warning icon and 5 the normal one. Non-numeric text
                    // throws in Integer.valueOf.
                    int war = Integer.valueOf(dataBean.getWar());
                    if (war > 0 && 5 > war) {
                        mOption = new MarkerOptions().position(llA).icon(mBitmap2).zIndex(5);
                        mOption.animateType(MarkerOptions.MarkerAnimateType.grow);
                    } else {
                        mOption = new MarkerOptions().position(llA).icon(mBitmap1).zIndex(5);
                        mOption.animateType(MarkerOptions.MarkerAnimateType.drop);
                    }
                    Marker marker = (Marker) mBaiduMap.addOverlay(mOption);
                    //向地图添加标注
                    Bundle bundle1 = new Bundle();
                    // The station bean travels on the marker's extra info under "dataInfo", and
                    // onMarkerClick reads it back from there.
                    bundle1.putSerializable("dataInfo", dataBean);
                    marker.setExtraInfo(bundle1);
                }
                //4设置标注点击事件监听
                mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                    // Each success reply installs this listener again and replaces the earlier
                    // one. Returning true consumes the tap.
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        WaterDataSuccess.StationListBean dataBean = (WaterDataSuccess.StationListBean) marker.
                                getExtraInfo().get("dataInfo");
                        TextView text = new TextView(getActivity());
                        text.setBackgroundResource(R.drawable.info_bubble);
                        text.setPadding(6, 6, 6, 6);
                        // When war is "3", a third line marks the reading as invalid; any other
                        // value shows only the name and the level.
                        if (dataBean.getWar().equals("3")) {
                            text.setText(dataBean.getStationName() + "\n " + dataBean.getWl() + "m" + "\n 无效值");
                        } else {
                            text.setText(dataBean.getStationName() + "\n " + dataBean.getWl() + "m");
                        }
                        //获取标注maker的经纬度
                        LatLng ll = marker.getPosition();
                        Point p = mBaiduMap.getProjection().toScreenLocation(ll);
                        // The marker's screen point is moved 30 pixels up and 4 pixels right, then
                        // converted back to a map position, so the bubble opens just above the
                        // marker instead of over it.
                        p.y -= 30;
                        p.x += 4;
                        LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
                        InfoWindow mInfoWindow = new InfoWindow(text, llInfo, 0);
                        mBaiduMap.showInfoWindow(mInfoWindow);

                        // Each tap also starts the seven-day query, whose reply redraws the chart
                        // for this station.
                        query7daysAvgData(dataBean);
                        return true;
                    }
                });
            }
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, and
     * handleMessage runs there. It carries history replies from the Netty thread to the chart.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply after onDestroyView (ButterKnife.reset) has no chart left to draw on.
            if (gischart == null) {
                return;
            }
            // Only what 9 is handled, the code that query7daysAvgData sends. A malformed body is
            // logged and the chart is left as it was.
            if (msg.what == 9) {
                try {
                    String jason = ((String) msg.obj).substring(28);
                    GisData gisData = new Gson().fromJson(jason, GisData.class);
                    initChartView(gisData.getDataList());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 查询指定站的七天内平均水位数据
     */
    private void query7daysAvgData(WaterDataSuccess.StationListBean dataBean) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // startTime is 24 hours before now and endTime is seven days before now. 60*60*24*7*1000
        // comes to 604,800,000 ms, which is still within int range.
        String startT = sf.format(new Date(System.currentTimeMillis() - 60 * 60 * 24 * 1000));
        String endT = sf.format(new Date(System.currentTimeMillis() - 60 * 60 * 24 * 7 * 1000));
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("startTime", startT);
        map.put("endTime", endT);
        map.put("stationName", dataBean.getStationName());
        map.put("userName", ComUtils.getString(getActivity(), "phone"));
        map.put("level1", "Sys_WaterLevel");
        map.put("level2", "Part_DataManage");
        map.put("level3", "queryHistoryAvg");
        String header = SocketHeader.getSocketHeader(map);
        MySocket socket = new MySocket(Constant.WATER_PORT);
        socket.connnectService(header, new SimpleChannelInboundHandler<String>() {
            @Override
            protected void channelRead0(ChannelHandlerContext channelHandlerContext, String s) {
                // The reply is handed to the handler instead of touching views on this Netty
                // thread.
                Message msg = Message.obtain();
                msg.what = 9;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
                super.channelReadComplete(ctx);
                // The socket is closed once the read completes, so each marker tap opens and
                // closes its own connection.
                socket.closeSocket();//断开连接
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the map view's lifecycle in step with the fragment.
        bmapview.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map is destroyed with its view, while bmapview is still injected.
        bmapview.onDestroy();
        // Nulls the injected views. Handler messages arriving after this find gischart null and
        // are dropped.
        ButterKnife.reset(this);
    }
}
