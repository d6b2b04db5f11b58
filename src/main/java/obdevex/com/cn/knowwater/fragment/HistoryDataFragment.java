/*
 * Lets the user pick a station and a start and end date and time, then opens the water-level
 * screen with a request header built from those choices and stores the query in a local history
 * table. Stored queries are read on a worker thread on resume and whenever the fragment is shown
 * again, then passed to a Handler, and the newest eight are listed under a header row that holds
 * the whole form. Tapping a listed query reopens the water-level screen for its saved station and
 * range. Picked dates and times persist through ComUtils under keys ending in 1 for start and 2
 * for end.
 */
package obdevex.com.cn.knowwater.fragment;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.activity.StationListActivity;
import obdevex.com.cn.knowwater.activity.WaterLevelActivity;
import obdevex.com.cn.knowwater.adapter.CommonAdapter;
import obdevex.com.cn.knowwater.adapter.ViewHolder;
import obdevex.com.cn.knowwater.bean.HistoryBean;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.db.HistoryDao;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.SocketHeader;

public class HistoryDataFragment extends Fragment implements View.OnClickListener {

    /**
     * Read once when the view is created and never refreshed; the pickers use it only as their
     * initial value when nothing is stored.
     */
    private Calendar calender;
    private BroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Set back to null by ButterKnife.reset in onDestroyView, which is why the handler checks it
     * before touching the list.
     */
    @InjectView(R.id.lv_queryRecord)
    XListView listView;
    private HistoryDao dao;
    /**
     * Backing list for the adapter built in freshUI; only the handler clears and refills it.
     */
    ArrayList<HistoryBean> records = new ArrayList<>();
    private View view;
    private AppCompatButton btnStation;
    LinearLayout llStartD;
    LinearLayout llStartH;
    LinearLayout llEndD;
    LinearLayout llEndH;
    TextView tvStartD;
    TextView tvStartH;
    TextView tvEndD;
    TextView tvEndH;
    AppCompatCheckedTextView ctvSavezone;
    Button btnQuery;
    RadioGroup rgCheck;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // Injection must come before initView, which dereferences listView, and initView before
        // initBroadCast, whose receiver writes to btnStation.
        ButterKnife.inject(this, view);
        initDataBase();
        initView(inflater);
        initBroadCast();
        calender = Calendar.getInstance();
        return view;
    }

    /**
     * Each created view registers one receiver for the local action STATION, and onDestroyView
     * unregisters it; the extra of the same name becomes the station button's text.
     */
    private void initBroadCast() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter("STATION");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String station = intent.getStringExtra("STATION");
                    btnStation.setText(station);
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Every form control lives in the list's header row, not in the fragment layout, so each is
     * looked up through the inflated header; this local view shadows the field of the same name.
     */
    private void initView(LayoutInflater inflater) {
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        View view = inflater.inflate(R.layout.layout_header, null);
        listView.addHeaderView(view);
        listView.setAdapter(null);
        btnStation = (AppCompatButton) view.findViewById(R.id.btn_station);
        btnStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StationListActivity.class));
            }
        });
        llStartD = (LinearLayout) view.findViewById(R.id.ll_startD);
        llStartH = (LinearLayout) view.findViewById(R.id.ll_startH);
        llEndD = (LinearLayout) view.findViewById(R.id.ll_endD);
        llEndH = (LinearLayout) view.findViewById(R.id.ll_endH);
        tvStartD = (TextView) view.findViewById(R.id.tv_startD);
        tvStartH = (TextView) view.findViewById(R.id.tv_startH);
        tvEndD = (TextView) view.findViewById(R.id.tv_endD);
        tvEndH = (TextView) view.findViewById(R.id.tv_endH);
        ctvSavezone = (AppCompatCheckedTextView) view.findViewById(R.id.ctv_savezone);
        btnQuery = (Button) view.findViewById(R.id.btn_query);
        rgCheck = (RadioGroup) view.findViewById(R.id.rg_check);
        btnQuery.setOnClickListener(this);
        ctvSavezone.setOnClickListener(this);
        llStartD.setOnClickListener(this);
        llStartH.setOnClickListener(this);
        llEndD.setOnClickListener(this);
        llEndH.setOnClickListener(this);
        rgCheck.check(0);
        // Attached after check(0), so that initial call does not reach mCheckListener.
        rgCheck.setOnCheckedChangeListener(mCheckListener);
        listView.setOnItemClickListener(mItemClickListener);
    }

    private AdapterView.OnItemClickListener mItemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Two rows come before the first record, so position 2 maps to records[0]; a tap on
            // either earlier row gives a negative index, which itemQueryWaterL ignores.
            itemQueryWaterL(position - 2);
        }
    };

    /**
     * Builds the same request map as startQuery from a stored record, but without the bSave key,
     * and opens the water-level screen; unlike startQuery it adds nothing to the history table.
     */
    private void itemQueryWaterL(int p) {
        if (p > -1) {
            HistoryBean historyBean = records.get(p);
            HashMap map = new HashMap();
            map.put("version","1.1");
            map.put("level1","Sys_WaterLevel");
            map.put("level2","Part_DataManage");
            map.put("level3","queryHistoryMax");
            map.put("userName", ComUtils.getString(getActivity(),"phone"));
            map.put("stationName",historyBean.getStationName());
            map.put("startTime",historyBean.getStartTime());
            map.put("endTime", historyBean.getEndTime());
            map.put("maxCount", "2000");
            map.put("dataName",historyBean.getStartTime());
            map.put("dataType", "waterLevel");
            String socketHeader = SocketHeader.getSocketHeader(map);
            covert2Activity(socketHeader, historyBean.getStationName(), historyBean.getStartTime(), historyBean.getEndTime());
        }
    }





    private void initDataBase() {
        dao = new HistoryDao(getActivity());
    }

    /**
     * Only message 4 is handled; a null result, or one that lands after the view is gone, leaves
     * the current list and adapter unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4:
                    ArrayList<HistoryBean> obj = (ArrayList<HistoryBean>) msg.obj;
                    if (obj != null && listView != null) {
                        Collections.reverse(obj);
                        // Clearing first keeps repeated loads, from onResume and onHiddenChanged,
                        // from duplicating rows.
                        records.clear();
                        if (obj.size() > 8) {
                            // Reversed, the newest query comes first, so the first 8 are the
                            // newest eight; with 8 or fewer, all are shown.
                            records.addAll(obj.subList(0, 8));
                        }else {
                            records.addAll(obj);
                        }
                        freshUI();
                    }
                    break;
            }
        }
    };

    /**
     * A new adapter is built over the shared records list on every load; each row shows the query
     * time, the station, and start and end joined by 至.
     */
    private void freshUI() {
        CommonAdapter adpter = new CommonAdapter<HistoryBean>(getActivity(), records, R.layout.history_query) {
            @Override
            public void convert(ViewHolder helper, HistoryBean item) {
                helper.setText(R.id.tv_qtime, item.getQueryTime());
                helper.setText(R.id.station, item.getStationName());
                helper.setText(R.id.tv_checkT, item.getStartTime() + "至" + item.getEndTime());
            }
        };
        listView.setAdapter(adpter);
    }

    private void covert2Activity(String header, String stationName, String startTime, String endTime) {
        Intent intent = new Intent();
        intent.setAction("waterHistory");
        intent.putExtra("waterData", header);
        // The extras name the station and range that the header queries.
        intent.putExtra("stationName", stationName);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.setClass(getActivity(), WaterLevelActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initDate(0) restores any stored start and end picks, falling back to now, before the
        // history is reloaded.
        initDate(0);
        queryDBHistory();
    }

    /**
     * The table read runs on a new thread; message 4 carries the list to handler, which, built
     * with the no-argument constructor, handles it on the looper of the thread that created the
     * fragment.
     */
    private void queryDBHistory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HistoryBean> history = dao.queryAll();
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = history;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched by show and hide gets no onResume, so this reload keeps the list
        // current when it becomes visible.
        if (!hidden) {
            queryDBHistory();
        }
    }




    /**
     * Presets the range to the last 1, 3 or 7 days ending today. It reads the group's checked id
     * rather than checkedId; after clearCheck in onDateSet that id matches no case, so nothing is
     * reset.
     */
    private RadioGroup.OnCheckedChangeListener mCheckListener
            = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int id = group.getCheckedRadioButtonId();
            switch (id) {
                case R.id.rg_a:
                    initDate(1);
                    break;
                case R.id.rb_b:
                    initDate(3);
                    break;
                case R.id.rb_c:
                    initDate(7);
                    break;
            }
        }
    };


    private void startQuery() {
        String s = ctvSavezone.isChecked() ? "1" : "0";
        HashMap map = new HashMap();
        map.put("version","1.1");
        map.put("level1", "Sys_WaterLevel");
        map.put("level2", "Part_DataManage");
        map.put("level3", "queryHistoryMax");
        map.put("userName", ComUtils.getString(getActivity(), "phone"));
        map.put("stationName",btnStation.getText().toString().trim());
        // Start and end are sent as the date text, a space, then the HH:mm text.
        String startT = tvStartD.getText().toString() + " " + tvStartH.getText().toString();
        String endT = tvEndD.getText().toString() + " " + tvEndH.getText().toString();
        map.put("startTime",startT);
        map.put("endTime", endT);
        map.put("bSave", s);
        map.put("maxCount", "2000");
        map.put("dataName",startT);
        map.put("dataType", "waterLevel");
        // The stored query time holds only month and day of the moment of the query.
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1: month index 2, day 5 gives "3月5".
        String currentTime = (now.get(Calendar.MONTH)+1)+"月"+now.get(Calendar.DAY_OF_MONTH);
        String socketHeader = SocketHeader.getSocketHeader(map);
        // The water-level screen opens before the record is stored, and the insert runs on the
        // calling thread.
        covert2Activity(socketHeader, btnStation.getText().toString().trim(), startT, endT);
        HistoryBean history = new HistoryBean(btnStation.getText().toString().trim(), startT, endT, currentTime);
        dao.add(history);
    }

    /**
     * i picks the key pair, 1 for start and 2 for end. The dialog opens on the stored hour and
     * minute when they are not negative, else on the time captured at view creation; a choice is
     * stored and shown as zero-padded HH:mm, and unlike selectDate it leaves the preset radio
     * checked.
     */
    private void selectHour(final TextView tv, final int i) {
        int hour = ComUtils.getInt(getActivity(), "Hour" + i);
        int minute = ComUtils.getInt(getActivity(), "Minute" + i);
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                ComUtils.put(getActivity(), "Hour" + i, hourOfDay);
                ComUtils.put(getActivity(), "Minute" + i, minute);
                tv.setText(complete(hourOfDay) + ":" + complete(minute));
            }
        }, hour > -1?hour:calender.get(Calendar.HOUR_OF_DAY), minute > -1?minute:calender.get(Calendar.MINUTE), true);
        dialog.show();
    }

    /**
     * Same scheme as selectHour with Year, Month and Day keys. The month is stored 0-based, as the
     * dialog gives it, and shown plus one, so index 2 with day 9 displays as -03-09 after the
     * year. Picking a date clears the preset radio, since the range is now custom.
     */
    private void selectDate(final TextView tv, final int i) {

        int year = ComUtils.getInt(getActivity(), "Year" + i);
        int month = ComUtils.getInt(getActivity(), "Month" + i);
        int day = ComUtils.getInt(getActivity(), "Day" + i);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                rgCheck.clearCheck();
                ComUtils.put(getActivity(), "Year" + i, year);
                ComUtils.put(getActivity(), "Month" + i, monthOfYear);
                ComUtils.put(getActivity(), "Day" + i, dayOfMonth);
                tv.setText(year + "-" + complete(monthOfYear + 1) + "-" + complete(dayOfMonth));
            }
        }, year > -1?year:calender.get(Calendar.YEAR), month > -1?month:calender.get(Calendar.MONTH), day > -1?day:calender.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * With dayoffset 0 stored dates win, each side falling back to today; with a positive offset
     * the dates become today minus the offset through today, ignoring stored dates without erasing
     * them. Either way a side's time is its stored hour and minute when both are set, else the
     * current clock time.
     */
    private void initDate(int dayoffset) {
        int hour1 = ComUtils.getInt(getActivity(), "Hour1");
        int minute1 = ComUtils.getInt(getActivity(), "Minute1");
        int hour2 = ComUtils.getInt(getActivity(), "Hour2");
        int minute2 = ComUtils.getInt(getActivity(), "Minute2");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd,HH:mm");
        String format2 = format.format(new Date(System.currentTimeMillis()));
        // For dayoffset 3 this subtracts 3 × 86,400,000 = 259,200,000 ms from now; splitting at
        // the comma gives the date part and the HH:mm part.
        String[] split = format.format(new Date(System.currentTimeMillis()-24*60*60*1000*dayoffset)).split(",");

        if (hour1 > -1 && minute1 > -1) {
            tvStartH.setText(complete(hour1) + ":" + complete(minute1));
        }else {
            tvStartH.setText(split[1]);
        }
        if (hour2 > -1 && minute2 > -1) {
            tvEndH.setText(complete(hour2) + ":" + complete(minute2));
        }else {
            tvEndH.setText(split[1]);
        }
        if (dayoffset > 0){
            tvStartD.setText(split[0]);
            tvEndD.setText(format2.split(",")[0]);
        }else {
            // A stored date is shown only when its year is set; the month is stored 0-based, so it
            // gets +1 here as in selectDate.
            if (ComUtils.getInt(getActivity(), "Year1") > -1) {
                tvStartD.setText(ComUtils.getInt(getActivity(), "Year1") + "-" + complete(ComUtils.getInt(getActivity(), "Month1")+1) + "-" + complete(ComUtils.getInt(getActivity(), "Day1")));
            }else {
                tvStartD.setText(split[0]);
            }
            if (ComUtils.getInt(getActivity(), "Year2") > -1) {
                tvEndD.setText(ComUtils.getInt(getActivity(), "Year2") + "-" + complete(ComUtils.getInt(getActivity(), "Month2")+1) + "-" + complete(ComUtils.getInt(getActivity(), "Day2")));
            }else {
                tvEndD.setText(format2.split(",")[0]);
            }
        }
    }

    public String complete(int x) {
        // Pads to two digits: 7 gives "07", 12 stays "12".
        return x < 10 ? "0" + x : "" + x;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting nulls listView so a history result arriving later is dropped by the handler;
        // unregistering balances the registration in initBroadCast.
        ButterKnife.reset(this);
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        // Suffix 1 routes the pickers to the start keys and 2 to the end keys; the checked text
        // view is toggled here because a click alone does not change its state.
        switch (v.getId()) {
            case R.id.ll_startD:
                selectDate(tvStartD, 1);
                break;
            case R.id.ll_startH:
                selectHour(tvStartH, 1);
                break;
            case R.id.ll_endD:
                selectDate(tvEndD, 2);
                break;
            case R.id.ll_endH:
                selectHour(tvEndH, 2);
                break;
            case R.id.ctv_savezone:
                ctvSavezone.toggle();
                break;
            case R.id.btn_query:
                attempCheck();
                break;
        }
    }

    /**
     * Queries only when a station is set and the start is not after the end. Fixed-width,
     * zero-padded fields make digit order match time order: yyyy-MM-dd becomes the int yyyyMMdd
     * and 08:30 becomes 830. Times are compared only on the same day, and an equal start and end
     * passes.
     */
    private void attempCheck() {
        if (!TextUtils.isEmpty(btnStation.getText().toString())) {
            int start = Integer.valueOf(tvStartD.getText().toString().replace("-", ""));
            int end = Integer.valueOf(tvEndD.getText().toString().replace("-", ""));

            int startH = Integer.valueOf(tvStartH.getText().toString().replace(":", ""));
            int endH = Integer.valueOf(tvEndH.getText().toString().replace(":", ""));
            if (end - start < 0) {
                ComUtils.showToast(getActivity(),"起始时间不可以大于结束时间");
            }else if (end == start) {
                if (endH < startH) {
                    ComUtils.showToast(getActivity(),"起始时间不可以大于结束时间");
                }else {
                    startQuery();
                }
            }else {
                startQuery();
            }
        }else{
            ComUtils.showToast(getActivity(),"请选择站点");
        }
    }

}
