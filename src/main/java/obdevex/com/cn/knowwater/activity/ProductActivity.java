/*
 * Shows a product's article list in a pull-to-refresh XListView. onCreate reads productId and
 * productName from the intent, builds the first-page URL and calls initData. initData fetches that
 * page through MyHttpRequst and, when the body contains "success", appends the articles to list
 * and builds the adapter. Pulling down runs onRefresh, which asks for articles newer than the top
 * item and puts them in front of list. The list field is shared by every response callback and the
 * adapter; callbacks change it in place and then refresh the adapter or create it.
 */
package obdevex.com.cn.knowwater.activity;

import obdevex.com.cn.knowwater.constant.Constant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.adapter.CommonAdapter;
import obdevex.com.cn.knowwater.adapter.ViewHolder;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.bean.Product;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.commonUtils.TimeUtils;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

/**
 * 产品列表界面
 */
public class ProductActivity extends BaseActivity {
    @InjectView(R.id.lv_product)
    XListView lvProduct;

    /**
     * Stays null until initLvProduct runs; initRefresh checks for this before notifying.
     */
    private MyAdapter adapter;
    /**
     * First-page URL; it stays null without an intent, and then initData sends no request.
     */
    private String netIp;
    private List<Product.DataBean.ContentBean> list = new ArrayList<>();
    private String productId;
    /**
     * URL of the most recent pull-to-refresh request.
     */
    private String morePro;//更多产品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        ButterKnife.inject(this);
        initStateBar();
        Intent intent = getIntent();
        if (intent != null) {
            productId = intent.getStringExtra("productId");
            String productName = intent.getStringExtra("productName");
            // With productId 7 the path ends in list/7?pageNumber=1&pageSize=10, so only the first
            // ten articles are requested.
            netIp = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/article/list/" + productId + "?pageNumber=1&pageSize=10";
            initTitleBar("返回",productName);
        }

        // Loading more is off and onLoadMore is empty, so pulling down is the only way to get more
        // rows after the first page.
        lvProduct.setPullLoadEnable(false);
        lvProduct.setPullRefreshEnable(true);
        lvProduct.setXListViewListener(mProductMoreListener);
        initData();
    }

    private void initData() {

        if (!TextUtils.isEmpty(netIp)) {
            System.out.println("test PNET:" + netIp);

            new MyHttpRequst(netIp) {
                @Override
                public void resultComing(HttpResult re) {
                    if (re.isSuccess()) {
                        // The raw body is tested for the substrings "success" and "failure" before
                        // any parsing; a response that is not successful at the HTTP level shows
                        // no toast at all.
                        if (re.getResult().contains("success")) {
                            Product product = gson.fromJson(re.getResult(), Product.class);
                            List<Product.DataBean.ContentBean> content = product.getData().getContent();
                            list.addAll(content);
                            // Each successful first load creates a new adapter over the same list.
                            initLvProduct();
                            lvProduct.setRefreshTime(TimeUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
                        } else if (re.getResult().contains("failure")) {
                            ComUtils.showToast(ProductActivity.this, "操作失败，请重试");
                        } else {
                            ComUtils.showToast(ProductActivity.this, "服务器异常");
                        }
                    }
                }
            };
        }
    }

    private XListView.IXListViewListener mProductMoreListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // indexId is the id of the top row, or 0 when list is empty, so the server returns at
            // most five articles newer than what is shown (flag=up).
            morePro = " http://" + Constant.SERVER_IP + ":9832/app/rest/app/article/list/new/" + productId + "?indexId=" + (list.isEmpty() ? 0 : list.get(0).getId()) + "&pageSize=5&flag=up";
            initRefresh(morePro);
        }

        @Override
        public void onLoadMore() {
        }
    };

    /**
     * Parses the body without the "success" check and assumes the adapter already exists;
     * stopLoadMore runs only on a successful response, but the refresh time is updated either way.
     */
    private void initLoadMore(String net) {
        System.out.println("test Net1:" + net);
        new MyHttpRequst(net) {
            @Override
            public void resultComing(HttpResult re) {
                if (re.isSuccess()) {
                    Product product = gson.fromJson(re.getResult(), Product.class);
                    List<Product.DataBean.ContentBean> content = product.getData().getContent();
                    if (content.size() == 0) {
                        ComUtils.showToast(ProductActivity.this, "暂无更多数据");
                    } else {
                        list.addAll(content);
                        adapter.notifyDataSetChanged();
                    }
                    lvProduct.stopLoadMore();
                }
                lvProduct.setRefreshTime(TimeUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            }
        };
    }

    private void initRefresh(String net) {
        System.out.println("test Net2:" + net);
        new MyHttpRequst(net) {
            @Override
            public void resultComing(HttpResult re) {
                if (re.isSuccess()) {
                    if (re.getResult().contains("success")) {
                        Product product = gson.fromJson(re.getResult(), Product.class);
                        List<Product.DataBean.ContentBean> content = product.getData().getContent();
                        if (content.size() == 0) {
                            ComUtils.showToast(ProductActivity.this, "暂无更多数据");
                        } else {
                            // If the page arrives as ids 11, 12 while the top row is 10, reversal
                            // gives 12, 11, and adding at index 0 yields 12, 11, 10.
                            Collections.reverse(content);//新数据按时间先后返回，最新的放在最上面
                            list.addAll(0, content);
                            // On refresh, the adapter is created when the first load never
                            // produced one.
                            if (adapter == null) {//首次加载失败时列表还没有adapter
                                initLvProduct();
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    } else if (re.getResult().contains("failure")) {
                        ComUtils.showToast(ProductActivity.this, "操作失败，请重试");
                    } else {
                        ComUtils.showToast(ProductActivity.this, "服务器异常");
                    }
                }
                // Runs on every result, including failures, so the refresh header never stays in
                // its loading state.
                lvProduct.stopRefresh();
                lvProduct.setRefreshTime(TimeUtils.timeFormat(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            }
        };
    }

    /**
     * Replaces any earlier adapter with a new one bound to the shared list.
     */
    private void initLvProduct() {
        adapter = new MyAdapter(this, list, R.layout.item_news_content);
        lvProduct.setAdapter(adapter);
    }

    class MyAdapter extends CommonAdapter<Product.DataBean.ContentBean> {

        public MyAdapter(Context context, List<Product.DataBean.ContentBean> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(final ViewHolder helper, final Product.DataBean.ContentBean item) {

            helper.setText(R.id.tv_new_title, item.getIntro());
            helper.setText(R.id.tv_news_content, item.getAuthor());
            helper.setImageByUrl(R.id.item_newsPic, item.getImage());

            // The article id is passed to ArticalActivity as a String extra under the key
            // articalid.
            final String id = item.getId() + "";

            // The listener is set again on every bind, so a recycled row always opens the article
            // it currently shows.
            helper.getView(R.id.ll_proDetail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("articalid", id);
                    intent.setClass(ProductActivity.this, ArticalActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
