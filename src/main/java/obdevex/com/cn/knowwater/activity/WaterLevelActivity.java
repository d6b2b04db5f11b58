/*
 * Shows one station's water-level readings both as a list and as a line chart, and a segmented
 * control switches between the two. onCreate injects the views and creates a ComSocket whose
 * replies come back through the handler. It then reads the launching Intent's action to send
 * either the zone query or the history query. freshUI parses a reply into the shared list and
 * reverses it. The list then feeds, in order, the list adapter, the x-axis labels, the chart
 * points with their max and min, and the chart itself. onDestroy closes the socket.
 */
package obdevex.com.cn.knowwater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonSyntaxException;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.adapter.CommonAdapter;
import obdevex.com.cn.knowwater.adapter.ViewHolder;
import obdevex.com.cn.knowwater.bean.WaterLevelList;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.commonUtils.NoDoubleClickListenner;
import obdevex.com.cn.knowwater.constant.Constant;
import obdevex.com.cn.knowwater.myview.LoadingView;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.ComSocket;

public class WaterLevelActivity extends BaseActivity {

    @InjectView(R.id.tv_back)
    TextView tvBack;
    @InjectView(R.id.button_data)
    RadioButton buttonData;
    @InjectView(R.id.button_form)
    RadioButton buttonForm;
    @InjectView(R.id.segmented)
    SegmentedGroup segmented;
    @InjectView(R.id.showData)
    XListView showData;
    @InjectView(R.id.switcher)
    ViewSwitcher switcher;

    /**
     * Rows of the latest reply in reversed order; the adapter, the axis labels and the chart
     * points all index into this one list.
     */
    private List<WaterLevelList.DataListBean> list = new ArrayList<>();
    /**
     * One label per row, at the same index i as the matching point in mPointValues.
     */
    List<AxisValue> xList = new ArrayList<>();//x轴
    List<PointValue> mPointValues = new ArrayList<>();//点
    @InjectView(R.id.tv_dataTitle)
    TextView tvDataTitle;
    @InjectView(R.id.chartView)
    LineChartView chartView;
    @InjectView(R.id.tv_dataT)
    TextView tvDataT;
    @InjectView(R.id.tv_Result)
    TextView tvResult;
    @InjectView(R.id.loadingView)
    LoadingView loadingView;

    /**
     * Highest and lowest readings, recomputed by initAllAxisPoints and shown in tvResult.
     */
    private float max, min;

    /**
     * Message types handed to the socket before a request; the handler treats both the same and
     * passes the reply text to freshUI.
     */
    private final int WATERZONE = 108;
    private final int WATERHISTORY = 109;

    private ComSocket mSocket;
    /**
     * Created while the activity is constructed, so it handles socket results on the main thread,
     * where touching views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply is cut at character 28 before parsing; the socket's errors (404 to 406)
            // carry no reply.
            String content = msg.obj == null ? null : msg.obj.toString().substring(28);
            switch (msg.what) {
                case WATERZONE:
                case WATERHISTORY:
                    freshUI(content);
                    break;
                // 405 hides the loading view with a toast; 404 and 406 match no case, so the
                // loading view stays as it is.
                case 405:
                    ComUtils.showToast(WaterLevelActivity.this, "哎呀，查询数据太多了，崩溃了");
                    loadingView.setVisibility(View.GONE);

                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterlevel);
        // Must follow setContentView, because the injector looks the views up in the layout
        // inflated there.
        ButterKnife.inject(this);
        // initUI creates mSocket, which initIntent needs, so this order must hold.
        initUI();
        initIntent();
    }

    private void initUI() {
        initStateBar();
        initSwitcher();
        mSocket = new ComSocket(Constant.WATER_PORT, handler);
        segmented.setOnCheckedChangeListener(mCheckChangeListener);
        // The listener is registered before this check, so the initial selection also goes through
        // it.
        segmented.check(R.id.button_data);
        tvBack.setOnClickListener(new NoDoubleClickListenner() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
    /*
    接收上个界面传来的action判断进入到哪个流程
     */

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The action picks both the extra that holds the request body and the message type;
            // any other action sends nothing and leaves the screen as laid out.
            switch (intent.getAction()) {
                case "waterHistory":
                    loadDataFromHistory(intent);
                    break;
                case "waterZone":
                    loadDataFromZone(intent);
                    break;
                default:
                    break;

            }

        }
    }

    /*
    区域信息带过来的数据
     */
    private void loadDataFromZone(Intent intent) {
        // The title and the time range are filled in even when there is no request body; a request
        // is sent only when the body is non-empty.
        String content = intent.getStringExtra("waterZone");
        tvDataTitle.setText(intent.getStringExtra("stationName"));
        tvDataT.setText(intent.getStringExtra("startTime") + " 至 " + intent.getStringExtra("endTime"));
        if (!TextUtils.isEmpty(content)) {
            // Set before communicate so the reply reaches the handler under WATERZONE.
            mSocket.setMessageType(WATERZONE);
            mSocket.communicate(content);
        }
    }

    /*
    历史信息带过来的数据
     */
    private void loadDataFromHistory(Intent intent) {
        String content = intent.getStringExtra("waterData");
        tvDataTitle.setText(intent.getStringExtra("stationName"));
        tvDataT.setText(intent.getStringExtra("startTime") + " 至 " + intent.getStringExtra("endTime"));
        if (!TextUtils.isEmpty(content)) {
            // Set before communicate so the reply reaches the handler under WATERHISTORY.
            mSocket.setMessageType(WATERHISTORY);
            mSocket.communicate(content);
        }
    }


    /*
    刷新数据
     */
    private void freshUI(String head) {
        try {
            // A null result from fromJson (an empty body) or an empty data list is no data.
            WaterLevelList waterLevelList = gson.fromJson(head, WaterLevelList.class);
            if (waterLevelList != null && waterLevelList.getDataList() != null && !waterLevelList.getDataList().isEmpty()) {
                list.clear();//清空数据
                list.addAll(waterLevelList.getDataList());
                // Reverses the reply's row order; rows A, B, C become C, B, A, and C becomes x
                // index 0 on the chart and the first row in the list.
                Collections.reverse(list);
                loadingView.setVisibility(View.GONE);
                switcher.setVisibility(View.VISIBLE);
                // initLevelChart reads xList and mPointValues, so the two fill steps must come
                // before it.
                initView();
                initAxisXLables();//获取X轴的标注
                initAllAxisPoints();//获取坐标点
                initLevelChart();//初始化折线
            } else {
                ComUtils.showToast(this, "暂无数据");
                loadingView.setVisibility(View.GONE);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ComUtils.showToast(this, "数据加载失败");
        }
    }

    /*
    初始化图表的坐标点，并统计最大、最小水位
     */
    private void initAllAxisPoints() {
        // max starts at the lowest float, so negative levels are reported too. freshUI only gets
        // here with a non-empty list.
        max = -Float.MAX_VALUE;
        // Any reading below Integer.MAX_VALUE replaces this start value on the first row.
        min = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            // getWl is a string; a value that is not a number raises NumberFormatException, which
            // freshUI's catch does not cover. For example, readings "1.2", "0.8" and "1.5" give
            // max 1.5, min 0.8 and points (0,1.2), (1,0.8), (2,1.5).
            Float value = Float.valueOf(list.get(i).getWl());
            if (max < value) {
                max = value;
            }
            if (min > value) {
                min = value;
            }
            // The x of each point is the row index, so it lines up with the AxisValue(i) label
            // built for the same row.
            mPointValues.add(new PointValue(i, value));
        }
        tvResult.setText("Max 水位：" + max + "    Min 水位：" + min);
    }

    /**
     * X 轴的显示
     */
    private void initAxisXLables() {

        for (int i = 0; i < list.size(); i++) {
            // Keeps characters 5 to 15; for a time of the form yyyy-MM-dd HH:mm:ss this leaves
            // MM-dd HH:mm. A time shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            String time = list.get(i).getTime().substring(5, 16);
            xList.add(new AxisValue(i).setLabel(time));
        }

    }

    private void initLevelChart() {
        // freshUI only gets here with a non-empty list; the value read is never used.
        String time = list.get(0).getTime().substring(5, 16);
        // One line holds every point, drawn in the status bar color.
        Line line = new Line(mPointValues).setColor(ContextCompat.getColor(this, R.color.statebar));  //折线的颜色
        line.setStrokeWidth(1);//线的粗细
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  这里是圆形 （有三种 ：ValueShape.SQUARE  ValueShape.CIRCLE  ValueShape.DIAMOND）
        line.setCubic(true);//曲线是否平滑，即是曲线还是折线
        line.setFilled(false);//是否填充曲线的面积
        line.setHasLabels(true);//曲线的数据坐标是否加上备注
        line.setHasLines(true);//是否用线显示。如果为false 则没有曲线只有点显示
        line.setHasPoints(false);//是否显示圆点
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(true);  //X坐标轴字体是斜的显示还是直的，true是斜的显示
        axisX.setTextColor(ContextCompat.getColor(this, R.color.black));  //设置字体颜色
        axisX.setName("时间");  //坐标轴名称
        axisX.setTextSize(10);//设置字体大小
        axisX.setMaxLabelChars(8); //标签最多字符数
        // Labels sit at the same integer x positions as the points, so each point gets its row's
        // time.
        axisX.setValues(xList);  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部
        axisX.setHasLines(true); //x 轴分割线

// Y轴是根据数据的大小自动设置Y轴上限
        Axis axisY = new Axis();  //Y轴
        axisY.setMaxLabelChars(6);
        axisY.setHasLines(true); //y 轴分割线
        axisY.setName("水位(单位:m)");
        axisY.setTextColor(ContextCompat.getColor(this, R.color.black));
        axisY.setTextSize(10);
        // The Y axis has no explicit values, so hellocharts derives its range from the points.
        data.setAxisYLeft(axisY);  //Y轴设置在左边

//设置行为属性，支持缩放、滑动以及平移
        chartView.setInteractive(true);
        chartView.setZoomType(ZoomType.HORIZONTAL);//缩放类型，水平
        // Integer division: 400 rows give 5, 200 give 2, and fewer than 80 give 0. The 3f case
        // only applies to an empty list, which freshUI never passes here.
        chartView.setMaxZoom(list.size() == 0 ? 3f : list.size() / 80); //缩放比例
        chartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);

        // The data is set only after both axes are attached, so the chart draws them together.
        chartView.setLineChartData(data);
        chartView.setVisibility(View.VISIBLE);

    }

    /*
    初始化切换动画
     */
    private void initSwitcher() {
        // The same slide-in-left and slide-out-right pair is used for both directions of the
        // switch.
        Animation anIn = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        Animation anOut = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
        switcher.setInAnimation(anIn);
        switcher.setOutAnimation(anOut);
    }

    /*
    初始化视图
     */
    private void initView() {
        // Pulling neither refreshes nor loads more; the list changes only when freshUI runs with a
        // new reply.
        showData.setPullLoadEnable(false);
        showData.setPullRefreshEnable(false);
        if (list.size() > 0) {
            showData.setAdapter(new CommonAdapter<WaterLevelList.DataListBean>(this, list, R.layout.item_listdata) {
                @Override
                public void convert(ViewHolder helper, WaterLevelList.DataListBean item) {
                    // getWar is parsed as an int, and a non-integer throws NumberFormatException.
                    // Levels 1 to 4 get the warning background; 0, negatives and 5 or more get the
                    // normal one.
                    int level = Integer.valueOf(item.getWar());
                    if (level > 0 && 5 > level) {
                        helper.getView(R.id.tv_waterL).setBackgroundResource(R.drawable.warning);
                    } else
                        helper.getView(R.id.tv_waterL).setBackgroundResource(R.drawable.bg_item_datalist);

                    helper.setText(R.id.tv_port, item.getStationName());
                    helper.setText(R.id.tv_dataTime, item.getTime());
                    // The reading is shown as its raw string with a metre suffix.
                    helper.setText(R.id.tv_waterL, item.getWl() + "m");
                }
            });
        }
    }


    /*
    RadioGroup滑动条改变事件
    */
    private RadioGroup.OnCheckedChangeListener mCheckChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A ViewSwitcher has two children, and showNext and showPrevious each move to the
            // other one, so the child shown depends on the order of toggles rather than on a fixed
            // index.
            switch (checkedId) {
                case R.id.button_data:
                    switcher.showPrevious();
                    break;
                case R.id.button_form:
                    switcher.showNext();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Closing the socket here ends communication once the activity is gone.
        super.onDestroy();
        if (mSocket != null)
            mSocket.closeSocket();
    }


}
