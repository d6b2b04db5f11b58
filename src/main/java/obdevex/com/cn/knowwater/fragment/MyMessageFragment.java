/*
 * Shows the user's saved water-level query records over a socket connection and lets the user
 * open, rename or delete each one. Every request is a header built from a parameter map by
 * SocketHeader. Each is tagged SUCCESS, DELETE or MODIFY through setMessageType before
 * communicate, and its reply reaches handler, which cuts off a fixed prefix and routes by
 * msg.what. The list field holds the records: loadDataSuccess refills it, the adapter draws from
 * it, and the item click and delete button read or shrink it. The records are requested again on
 * each onResume and after a successful rename.
 */
package obdevex.com.cn.knowwater.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.activity.WaterLevelActivity;
import obdevex.com.cn.knowwater.adapter.CommonAdapter;
import obdevex.com.cn.knowwater.adapter.ViewHolder;
import obdevex.com.cn.knowwater.bean.MyWLmessage;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.constant.Constant;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.ComSocket;
import obdevex.com.cn.knowwater.net.SocketHeader;

@SuppressLint("ValidFragment")
public class MyMessageFragment extends Fragment {
    /**
     * Request codes that handler matches against msg.what; they must differ from each other and
     * from the socket's error codes so each reply reaches the right method.
     */
    private  final  int SUCCESS=103;
    private  final  int DELETE=104;
    private  final  int MODIFY=105;
       /* 本地检测缓存 */
        List<MyWLmessage.Spaceitemlist> list = new ArrayList<>();
        private int tempSize=-1;
       /* 全局context */
        private Context mContext;
    /**
     * Set by the injector in onCreateView and nulled in onDestroyView; handler uses that null to
     * drop late replies.
     */
    @InjectView(R.id.lv_queryHistory)
    XListView lvQueryHistory;
    //备注本质就是给路径重命名
    private String tempPath = "";
    private ComSocket mComsocket;
    /**
     * The EditText of the most recently opened rename dialog; mListener and modifyItem both read
     * its text when OK is pressed.
     */
    private EditText et;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the adapter and for the parse-error toast.
        mContext=getActivity();
          View view =inflater.inflate(R.layout.item_my_message,container,false);
        // Injection must run before init, which configures lvQueryHistory.
        ButterKnife.inject(this, view);
          /* 初始化 */
          init();
          /* 填充数据*/
          initData();
           return view;
    }

    /**
     *  初始化和初始listview布局，和socket服务器连接
     */
    private void init() {
        // Pull-to-load and pull-to-refresh are off; the list changes through requests and the
        // delete button instead.
        lvQueryHistory.setPullLoadEnable(false);
        lvQueryHistory.setPullRefreshEnable(false);
      //添加条目点击事件
        lvQueryHistory.setOnItemClickListener(lvItemClickListener);
        // The socket is created once, for the first view, and kept until onDestroy; it delivers
        // replies through handler, so any reply handling runs on the main thread.
        if (mComsocket == null) {
            mComsocket = new ComSocket(Constant.WATER_PORT, handler);
        }
    }
    //集团空间条目点击事件
    private AdapterView.OnItemClickListener lvItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            System.out.println("点击的位置："+ position);
            // Positions run one ahead of list indexes, so the row at position 1 opens list.get(0).
            // The header built here is not sent from this fragment; it is passed to
            // WaterLevelActivity as the waterZone extra.
            String header = sectSocketHeader(list.get(position - 1));
          MyWLmessage.Spaceitemlist stationInfo=list.get(position-1);
         /* 跳转到水位界面 */
         Intent intent=new Intent();
            intent.setAction("waterZone");
            intent.putExtra("stationName",stationInfo.getStationname());
            intent.putExtra("startTime",stationInfo.getStarttime());
            intent.putExtra("endTime",stationInfo.getEndtime());
            intent.putExtra("waterZone",header);
            intent.setClass(getActivity(), WaterLevelActivity.class);
            getActivity().startActivity(intent);
        }
    };
    /**
     *  根据spaceitem 生成socket 头
     * @param data
     * @return
     */
    private String sectSocketHeader(MyWLmessage.Spaceitemlist data) {
        // Builds a queryHistory request for the item's station and time range, with a limit of 200
        // records and bSave set to 0; the start time also serves as dataName.
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("level1", "Sys_WaterLevel");
        map.put("level2", "Part_DataManage");
        map.put("level3", "queryHistory");
        map.put("userName", ComUtils.getString(getActivity(), "phone"));
        map.put("stationName", data.getStationname());
        String startT=data.getStarttime();
        String endT=data.getEndtime();
        map.put("startTime",startT);
        map.put("endTime",endT);
        map.put("bSave","0");
        map.put("maxCount", "200");
        map.put("dataName",startT);
        map.put("dataType","waterLevel");
        return  SocketHeader.getSocketHeader(map);
    }

    /**
     *  Socket Handler 组合数据和Handler分发
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that lands after the view is gone has no list to show it in; a socket error
            // (404 to 406) carries no reply to cut.
            if (lvQueryHistory == null || msg.obj == null) {
                return;
            }
            // 截取目标子串
            String result = ((String) msg.obj).substring(28);
            switch (msg.what) {
                case SUCCESS:
                    loadDataSuccess(result);
                    break;
                case DELETE:
                    isDeleteSuccess(result);
                break;
                case MODIFY:
                    isModifyData(result);
                    break;
                default:
                    break;
            }
        }
    };
    /** 判断删除是否成功
     */
    private void isDeleteSuccess(String result) {
        System.out.println("test 查看删除返回："+result);
        // A toast appears only for a reply containing success; the row was already removed when
        // the button was pressed.
        if (!TextUtils.isEmpty(result)){
            if (result.contains("success")){
                /* 弹出成功 */
                ComUtils.showToast(getActivity(),"删除成功");
            }
        }
    }

    /** 判断是否更改数据成功
     * */
    private void isModifyData(String result) {
        if (!TextUtils.isEmpty(result)){
            if (result.contains("success")){
                /* 弹出成功 */
                ComUtils.showToast(getActivity(),"备忘成功");
                // Reloads the records so the new remark shows.
                initData();
            }
        }
    }

    /**
     * 获取数据成功
     *
     * @param result
     */
    private void loadDataSuccess(String result) {
        try {
            // Gson maps the reply onto MyWLmessage; malformed JSON goes to the catch and shows a
            // server-error toast.
            MyWLmessage myWLmessage = new Gson().fromJson(result, MyWLmessage.class);
            // An empty body parses to null and is taken as no data.
            List<MyWLmessage.Spaceitemlist> spaceItemList = myWLmessage == null ? null : myWLmessage.getSpaceitemlist();
            if (spaceItemList != null) {
                // Old records are dropped only once a new list has arrived; a reply without a list
                // leaves them in place.
                list.clear();
                // 颠倒数据
                Collections.reverse(spaceItemList);
                list.addAll(spaceItemList);
                initMessageLV();
            } else {
                /* 无数据 */
                ComUtils.showToast(getActivity(), "你的空间暂无数据");
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ComUtils.showToast(mContext, "服务器返回异常");
        }
    }

    /**
     初始化水位记录
     */
    private void initData() {
        // Asks for the user's space items by the stored phone number; the reply, tagged SUCCESS,
        // goes to loadDataSuccess.
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("level1", "Sys_WaterLevel");
        map.put("level2", "Part_SpaceManage");
        map.put("level3", "querySpaceItem");
        map.put("userName", ComUtils.getString(getActivity(), "phone"));
        String header = SocketHeader.getSocketHeader(map);
        // setMessageType comes before communicate so that the reply carries this request's code.
        mComsocket.setMessageType(SUCCESS);
        mComsocket.communicate(header);
    }

    /**
     初始化水位显示记录
     */
    private void initMessageLV() {
            // Each load builds a new adapter over the same list, so delete can shrink it in place
            // and call notifyDataSetChanged.
            zoneMsgAdapter=new MyApdater(mContext,list,R.layout.item_zone_message);
            lvQueryHistory.setAdapter(zoneMsgAdapter);
    }
    private MyApdater zoneMsgAdapter;
    class MyApdater extends CommonAdapter<MyWLmessage.Spaceitemlist> {
        /**
         * Resolved once per adapter from the waterL_zone color and used for every station name.
         */
        private int TextColor;
        public MyApdater(Context context, List<MyWLmessage.Spaceitemlist> mDatas,int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
            TextColor= ContextCompat.getColor(context,R.color.waterL_zone);
        }
      @Override
        public void convert(ViewHolder helper, final MyWLmessage.Spaceitemlist item) {
          /* 给站点名称添加颜色 */
          SpannableString spanString = new SpannableString(item.getStationname() + "查询记录");
          ForegroundColorSpan span = new ForegroundColorSpan(TextColor);
          // Only the station name is colored: for a 4-character name the span covers 0 to 4, and
          // the appended suffix keeps the default color.
          spanString.setSpan(span, 0, item.getStationname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

          ((TextView) helper.getView(R.id.station)).setText(spanString);
          helper.setText(R.id.tv_ps,"备注："+item.getItemname());
          helper.setText(R.id.tv_checkT,"时间段:"+item.getStarttime()+"——"+item.getEndtime());

            // 备注
            helper.getView(R.id.btn_edit).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
               AlertDialog.Builder dialog=new AlertDialog.Builder(getActivity());
                            // Each click replaces et with a fresh EditText, which the OK listener
                            // reads later.
                            et=new EditText(getActivity());
                           dialog.setTitle("提示").setIcon(R.mipmap.appicon2x)
                                   .setMessage("请编辑备忘，方便快速查找")
                                 .setView(et)
                                 .setPositiveButton("确定",mListener)
                                 .setNegativeButton("取消",null).create();
                            dialog.show();
                            // The path is stored for mListener; it is set in this same click
                            // handler, before the user can press OK.
                            tempPath=item.getItempath();
                        }
                    });
            helper.getView(R.id.btn_delete).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

              /*删除*/
                            deleteItem(item.getItempath());
                            // The row is removed and redrawn at once, without waiting for the
                            // DELETE reply; remove drops the first element equal to item.
                            list.remove(item);
                            MyApdater.this.notifyDataSetChanged();
                        }
                    });

        }
    }

    /** 提示对话框监听事件 */
    private DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            //修改名字
            String info = et.getText().toString().trim();
            // Blank or whitespace-only input sends nothing; otherwise the trimmed text becomes the
            // new name in modifyItem.
            if (!TextUtils.isEmpty(info)) {
                modifyItem(tempPath);
            }
        }
    };
    /**
     * 更改条目
     *
     * @param itempath 更改项的路径
     */
    private void modifyItem(String itempath) {
        // Sends spaceItemRename for the path with et's trimmed text as newItemName; the reply is
        // tagged MODIFY and goes to isModifyData.
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("itemPath", itempath);
        map.put("level1", "Sys_WaterLevel");
        map.put("level2", "Part_SpaceManage");
        map.put("level3", "spaceItemRename");
        map.put("userName", ComUtils.getString(getActivity(), "phone"));
        map.put("newItemName", et.getText().toString().trim());
        String header = SocketHeader.getSocketHeader(map);
        mComsocket.setMessageType(MODIFY);
        mComsocket.communicate(header);
    }


    /**
     *  删除文件夹
     *
     * @param itempath 某个空间文价夹的路径
     */
    private void deleteItem(String itempath) {
        // Sends spaceItemDelete for the path; the reply is tagged DELETE and drives only the toast
        // in isDeleteSuccess.
        HashMap<String, String> map = new HashMap<>();
        map.put("version", "1.1");
        map.put("itemPath", itempath);
        map.put("level1", "Sys_WaterLevel");
        map.put("level2", "Part_SpaceManage");
        map.put("level3", "spaceItemDelete");
        map.put("userName", ComUtils.getString(getActivity(), "phone"));
        String header = SocketHeader.getSocketHeader(map);
        mComsocket.setMessageType(DELETE);
        mComsocket.communicate(header);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls lvQueryHistory so handler ignores replies that arrive after the view is gone; the
        // socket stays open until onDestroy.
        ButterKnife.reset(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mComsocket!=null){
            // Closes the socket created once in init.
            mComsocket.closeSocket();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes; on first display it repeats the request already
        // made in onCreateView.
        initData();
    }
}
