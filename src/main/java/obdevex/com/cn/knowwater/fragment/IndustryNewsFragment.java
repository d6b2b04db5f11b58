/*
 * Fetches news articles from a server as JSON, parses them with Gson into Content items and shows
 * them in a pull-to-refresh XListView. The first load gets ten items and records the newest and
 * oldest ids. Refresh sends the newest id and puts any new items at the top; load-more sends the
 * oldest id and adds items at the bottom. All three loads share the data list and these id
 * cursors. A connectivity receiver and onResume retry the first load until one succeeds, and
 * tapping a row opens ArticalActivity with that article's id.
 */
package obdevex.com.cn.knowwater.fragment;

import obdevex.com.cn.knowwater.constant.Constant;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.activity.ArticalActivity;
import obdevex.com.cn.knowwater.adapter.CommonAdapter;
import obdevex.com.cn.knowwater.adapter.ViewHolder;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.bean.newsContent.Content;
import obdevex.com.cn.knowwater.bean.newsContent.NewsListBean;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.commonUtils.TimeUtils;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

/**
 * 首页的fragment，主要是展示水利行业资讯新闻
 */

@SuppressLint("ValidFragment")
public class IndustryNewsFragment extends Fragment {

    /**
     * initNewsContent replaces this list object and then builds a new adapter on it. Refresh and
     * load-more change the same list in place and then call notifyDataSetChanged.
     */
    private List<Content> data = new ArrayList<>();
    private MyAdapter adapter;
    private XListView lv_industryNews;

    /**
     * Base URL for load-more; onLoadMore appends minIndext to the trailing indexId= and adds the
     * flag and page size.
     */
    private  String oldNews = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/article/list/new/25?indexId=";
    /**
     * Id of the last, oldest row shown, sent as indexId by load-more; it stays 0 until a non-empty
     * first load sets it.
     */
    private int minIndext = 0;
    private int maxIndext = 0;
    /**
     * Kept equal to maxIndext; refresh compares the first returned id with it to decide whether
     * the response holds new rows.
     */
    private int tempId = 0;
    private Gson gson;
    private NetChangeReceiver receiver;
    private boolean canshow= false;
    private LayoutAnimationController controller;
    private ProgressBar pbNews;
    /**
     * Set true after a successful first-load parse, a refresh that adds rows, or a non-empty
     * load-more; while false, the network receiver retries the first load.
     */
    private boolean  loaded = false;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // iniView runs before initNewsContent because the load's callback uses gson, pbNews and
        // lv_industryNews, which iniView sets.
        View view = inflater.inflate(R.layout.item_vpnews, container, false);
        initBroadCast();
        iniView(view);
        initNewsContent();

        return view;

    }

    private void initBroadCast() {
        receiver = new NetChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the host activity, not the fragment, so it needs the matching unregister
        // in onDestroyView.
        getActivity().registerReceiver(receiver, filter);
    }

    class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads after a connectivity broadcast, once the network is back, unless a load has
            // already succeeded.
            if (ComUtils.checkNetwork(context) && !loaded)//能联网的时候
            {
                initNewsContent();
            }
        }
    }

    private void iniView(View view) {
        lv_industryNews = (XListView) view.findViewById(R.id.lv_home_fragment);
        pbNews = (ProgressBar) view.findViewById(R.id.pb_newLoad);
        // One listener object serves both gestures: onRefresh for the pull-down header and
        // onLoadMore for the footer.
        lv_industryNews.setXListViewListener(mXlistViewListener);
        lv_industryNews.setPullLoadEnable(true);
        lv_industryNews.setPullRefreshEnable(true);
        lv_industryNews.setOnItemClickListener(mItemClickListener);
        // Rows fade in from transparent to opaque over 200 ms; a delay of 1 staggers each row by
        // one full duration, so the third row starts at 400 ms.
        AlphaAnimation animation=new AlphaAnimation(0,1);
        animation.setDuration(200);
        controller=new LayoutAnimationController(animation,1);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        gson = new Gson();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both checks retry the first load: an adapter with no rows, or no adapter yet. The
        // adapter is still null here unless the first response has already arrived, so a first
        // resume can start a second request.
        if (adapter!=null && adapter.getCount() == 0){//有时候获取不到数据，再次尝试获取数据
            initNewsContent();
        }
        if (adapter == null) {//当执行完onPause方法再次启动后不会刷新列表
            initNewsContent();
        }
    }

    /* 开始初始化新闻数据*/
    private void initNewsContent() {
        // Always asks for page 1, ten items, ordered by createDate descending; this is the only
        // load that resets the cursors.
        String newsUrl = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/article/list/25?pageNumber=1&pageSize=10&orders[0].property=createDate&orders[0].direction=desc";
        new MyHttpRequst(newsUrl) {
            @Override
            public void resultComing(HttpResult re) {
                // A null activity means the fragment is detached, so the response is dropped
                // before any toast or preference write needs a context.
                if (getActivity() == null) {//界面已经退出
                    return;
                }
                if (re.isSuccess()) {
                    // Success is judged by the substring "success" anywhere in the body; "failure"
                    // is checked only when that is absent.
                    if (re.getResult().contains("success")) {//表示获取数据成功
                        try {
                            NewsListBean newsListBean = gson.fromJson(re.getResult(), NewsListBean.class);
                            data = newsListBean.getData().getContent();

                            // Assumes the first page is sorted by createDate descending, so
                            // data[0] is the newest id (the cursor for refresh) and the last
                            // element is the oldest id (the cursor for load-more). An empty
                            // content list leaves the cursors as they are.
                            if (!data.isEmpty()) {
                                maxIndext = data.get(0).getId();
                                minIndext = data.get(data.size() - 1).getId();
                                tempId = maxIndext;
                            }

                            // Stores the reported total page count under "latest_page" through
                            // ComUtils.put.
                            ComUtils.put(getActivity(), "latest_page", newsListBean.getData().getTotalpages());
                            initListView();
                            loaded = true;
                        } catch (JsonSyntaxException e) {//数据解析异常
                            e.printStackTrace();
                            ComUtils.showToast(getActivity(), "服务器返回异常");
                            loaded = false;
                        }
                    } else if (re.getResult().contains("failure")) {
                        ComUtils.showToast(getActivity(), "操作失败");
                    } else {
                        ComUtils.showToast(getActivity(), "服务器异常");
                    }
                } else {
                    ComUtils.showToast(getActivity(), "网络连接超时");
                }
                // The progress bar is hidden after every outcome of the first load, as the pull's
                // header and the load-more footer are stopped after every outcome of theirs.
                pbNews.setVisibility(View.INVISIBLE);
            }
        };
    }

    /* 初始化Listview的adapter*/
    @TargetApi(Build.VERSION_CODES.M)
    private void initListView() {
        // Each successful first load builds a fresh adapter over the new list, replacing any
        // earlier one.
        adapter = new MyAdapter(getActivity(), data, R.layout.item_news_content);

        // Sets the "last refreshed" label that the list header shows to the current local time.
        String time = TimeUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        lv_industryNews.setRefreshTime(time);

        lv_industryNews.setAdapter(adapter);
        lv_industryNews.setLayoutAnimation(controller);

    }

    class MyAdapter extends CommonAdapter<Content> {
        public MyAdapter(Context context, List<Content> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, Content item) {
            helper.setText(R.id.tv_new_title, item.getIntro());
            // Every row shows the same literal body text; only the title (from getIntro) and the
            // image URL vary per item.
            helper.setText(R.id.tv_news_content, "examplenews");
            helper.setImageByUrl(R.id.item_newsPic, item.getImage());
        }
    }

    /*监听刷新和加载更多*/
    private XListView.IXListViewListener mXlistViewListener = new XListView.IXListViewListener() {
        @Override//刷新
        public void onRefresh() {
            // maxIndext is the newest id shown (set by the first load and by each refresh that
            // inserts rows), so every refresh asks only for items published since.
            new MyHttpRequst("http://" + Constant.SERVER_IP + ":9832/app/rest/app/article/list/new/25?indexId=" + maxIndext + "&flag=up&pageSize=10") {
                @Override
                public void resultComing(HttpResult re) {
                    if (getActivity() == null) {//界面已经退出
                        return;
                    }
                    if (re.isSuccess()) {
                        if (re.getResult().contains("success")) {//表示获取数据成功
                            NewsListBean newsListBean = gson.fromJson(re.getResult(), NewsListBean.class);
                            List<Content> content = newsListBean.getData().getContent();

                            // With no adapter, the first load has not succeeded yet, so the
                            // fetched rows are dropped; only the refresh time is updated.
                            if (adapter != null) {
                                // Example: tempId is 120 and the response is [121,122,123]; after
                                // reversing and inserting, data becomes [123,122,121,120,…] and
                                // both cursors become 123. If the first returned id equals tempId,
                                // nothing is added.
                                if (content.size() > 0 && content.get(0).getId() != tempId) {//判断是否是新数据
                                    Collections.reverse(content);
                                    // The refresh response comes oldest first; reversed and then
                                    // inserted at the front, its newest item ends up at index 0,
                                    // keeping newest-first order.
                                    data.addAll(0, content);
                                    maxIndext = tempId = data.get(0).getId();
                                    adapter.notifyDataSetChanged();
                                    loaded = true;
                                } else {
                                    ComUtils.showToast(getActivity(), "已经是最新数据");
                                }
                            }

                            String time = TimeUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                            lv_industryNews.setRefreshTime(time);
                        } else if (re.getResult().contains("failure")) {
                            ComUtils.showToast(getActivity(), "操作失败");
                        } else {
                            ComUtils.showToast(getActivity(), "服务器异常");
                        }
                    } else {
                        ComUtils.showToast(getActivity(), "网络连接超时");
                    }
                    // Reached on every outcome except detachment, so the pull header always
                    // collapses.
                    lv_industryNews.stopRefresh();
                }
            };
        }

        @Override//加载更多
        public void onLoadMore() {
            // Example: with minIndext 87 the request ends in indexId=87&flag=low&pageSize=10.
            String net = oldNews + minIndext + "&flag=low&pageSize=10";
            new MyHttpRequst(net) {
                @Override
                public void resultComing(HttpResult re) {
                if (getActivity() == null) {//界面已经退出
                    return;
                }
                if (re.isSuccess()) {
                    if (re.getResult().contains("success")) {//表示获取数据成功
                        NewsListBean newsListBean = gson.fromJson(re.getResult(), NewsListBean.class);
                        List<Content> content = newsListBean.getData().getContent();
                        if (content.size() > 0){
                            data.addAll(content);
                            loaded = true;
                            adapter.notifyDataSetChanged();
                            // The cursor moves to the last id of this page, so the next load-more
                            // continues below it; an empty page leaves it unchanged.
                            minIndext = content.get(content.size() - 1).getId();
                        }else {
                            ComUtils.showToast(getActivity(),"别再扯了，没有数据了");
                        }

                        String time = TimeUtils.timeFormat(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss");
                        lv_industryNews.setRefreshTime(time);
                    } else if (re.getResult().contains("failure")) {
                        ComUtils.showToast(getActivity(), "操作失败");
                    } else {
                        ComUtils.showToast(getActivity(), "服务器异常");
                    }
                } else {
                    ComUtils.showToast(getActivity(), "网络连接超时");
                    // On a failed request the first-load spinner is hidden too, in case it is
                    // still showing.
                    if(pbNews.getVisibility() == View.VISIBLE)  pbNews.setVisibility(View.INVISIBLE);
                }
                // Called after every outcome except detachment, so the footer leaves its loading
                // state.
                lv_industryNews.stopLoadMore();
                }
            };
        }
    };

    @Override
    public void onDestroyView() {
        // super.onDestroyView() runs first, then the receiver is removed from the same activity it
        // was registered on.
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a rebuilt view keeps one receiver.
        getActivity().unregisterReceiver(receiver);
    }

    /*Listview中Item的点击事件*/
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is one ahead of the data index, so the first article row, at
            // position 1, maps to data[0].
            String articalID = "" + data.get(position - 1).getId();
            Intent intent = new Intent();
            // The id is sent as a String under "articalid", and "collected" is always false from
            // this list.
            intent.putExtra("articalid", articalID);
            intent.putExtra("collected", false);
            intent.setClass(getActivity(), ArticalActivity.class);
            startActivity(intent);
        }
    };


}
