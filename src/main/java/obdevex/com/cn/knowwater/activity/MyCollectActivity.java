/*
 * Shows the signed-in user's collected articles. onCreate registers a local broadcast receiver,
 * then requests the first page of collections over HTTP with the stored userId and session, and
 * either fills an adapter-backed list or shows an empty-state image. Tapping a row records its
 * position in deletePositon and opens ArticalActivity for that article. A "delete_collect"
 * broadcast removes the row at the recorded position from the shared list, and onResume refreshes
 * the adapter so the removal appears when the user returns. The receiver is unregistered in
 * onDestroy.
 */
package obdevex.com.cn.knowwater.activity;

import obdevex.com.cn.knowwater.constant.Constant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.adapter.CommonAdapter;
import obdevex.com.cn.knowwater.adapter.ViewHolder;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.bean.MyCollect;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

public class MyCollectActivity extends BaseActivity {

    //收藏为空时的图片状态
    @InjectView(R.id.iv_zanwuCollect)
    ImageView ivZanwuCollect;
    /*
        ListView展示收藏，点击具体条目可以进行intent传值到文章详情页面
     */
    @InjectView(R.id.lv_collect)
    XListView lvCollect;
    private LocalBroadcastManager mLocalBroadCast;
    private BroadcastReceiver mReceiver;
    /**
     * Backing list shared with the adapter; the receiver removes items from it directly, so the
     * adapter has to be notified afterwards.
     */
    List<MyCollect.DataBean.ContentBean> list = new ArrayList<>();
    private MyAdapter adapter;
    private boolean isDelete = false;
    /**
     * Position of the last tapped row. It is -1 until a row is tapped, and the receiver ignores
     * broadcasts while it is -1.
     */
    private int deletePositon = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ButterKnife.inject(this);
        // The receiver is registered before the request is sent, so onDestroy has a receiver to
        // unregister for the whole life of the screen.
        initBroadCastReceiver();
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalBroadCast.unregisterReceiver(mReceiver);
    }

    private void initView() {
        initStateBar();
        // Pull-to-load and pull-to-refresh are both off; the screen loads only once, in initData.
        lvCollect.setPullLoadEnable(false);
        lvCollect.setPullRefreshEnable(false);
        initTitleBar("我的", "我的收藏");

    }

    private void initData() {
        String userId = ComUtils.getString(this, "userId");
        String session = ComUtils.getString(this, "sessionValue");
        // Always asks for page 1 with pageSize 10, and no later page is requested anywhere here.
        String net = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/myAttention/new?userId=" + userId + "&sessionId=" + session +
                "&pageNumber=1&" + "pageSize=10";
        new MyHttpRequst(net) {
            @Override
            public void resultComing(HttpResult re) {
                // A failed request is dropped without a toast; only a successful one is parsed.
                if (re.isSuccess()) {
                    try {
                        MyCollect collect = gson.fromJson(re.getResult(), MyCollect.class);
                        List<MyCollect.DataBean.ContentBean> content = collect.getData().getContent();
                        // A null or empty content list shows the empty-state image and a toast
                        // instead of building the adapter.
                        if (content != null && content.size() > 0) {
                            list.addAll(content);
                            // The adapter is created only after data arrives, which is why
                            // onResume checks it for null.
                            initListView();
                        } else {
                            ivZanwuCollect.setVisibility(View.VISIBLE);
                            ComUtils.showToast(MyCollectActivity.this, "亲，你暂无收藏哦");
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ComUtils.showToast(MyCollectActivity.this, "服务器返回异常");
                    }

                }
            }
        };
    }

    private void initListView() {

        adapter = new MyAdapter(this, list, R.layout.item_news_content);
        lvCollect.setAdapter(adapter);
    }

    private void initBroadCastReceiver() {
        mLocalBroadCast = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("delete_collect");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if ("delete_collect".equals(action)) {
                    //取消收藏要进行的移除操作
                    if (deletePositon > -1) {
                        // remove(int) shifts the later rows up, and the adapter only sees the
                        // change when onResume calls notifyDataSetChanged.
                        list.remove(deletePositon);
                    }
                }
            }
        };
        mLocalBroadCast.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //返回时刷新列表，显示取消收藏后的结果
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    class MyAdapter extends CommonAdapter<MyCollect.DataBean.ContentBean> {

        public MyAdapter(Context context, List<MyCollect.DataBean.ContentBean> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(final ViewHolder helper, MyCollect.DataBean.ContentBean item) {
            //填充内容
            helper.setText(R.id.tv_news_content, item.getArticle().getAuthor());
            helper.setText(R.id.tv_new_title, item.getArticle().getIntro());
            if (item.getArticle().getImage() != null) {
                helper.setImageByUrl(R.id.item_newsPic, item.getArticle().getImage());
            }
            // The article id is turned into a string because it travels as the "articalid" string
            // extra.
            final String id = item.getArticle().getId() + "";
            //点击条目跳转文章详情页
            helper.getView(R.id.ll_proDetail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看文章
                    deletePositon = helper.getPosition();
                    Intent intent = new Intent();
                    intent.putExtra("articalid", id);
                    intent.putExtra("collected", true);
                    intent.setClass(MyCollectActivity.this, ArticalActivity.class);
                    startActivity(intent);

                }
            });

        }
    }


}
