/*
 * Lists product categories fetched from the server in an XListView with pull-to-refresh and
 * load-more switched off. initData sends the request, its callback parses the reply into
 * CatalogBean items, and showProductUI builds the adapter. A tap on a row's image or its details
 * text opens ProductActivity for that item. onResume repeats the request until an adapter with at
 * least one item exists.
 */
package obdevex.com.cn.knowwater.fragment;

import obdevex.com.cn.knowwater.constant.Constant;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.activity.ProductActivity;
import obdevex.com.cn.knowwater.adapter.CommonAdapter;
import obdevex.com.cn.knowwater.adapter.ViewHolder;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.bean.newscatagory.CatalogBean;
import obdevex.com.cn.knowwater.bean.newscatagory.DefaultBean;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.XListView;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

@SuppressLint("ValidFragment")
public class ShowProductFragment extends Fragment {
	private XListView lv_product;
	private CommonAdapter<CatalogBean> adapter;
	private ProgressBar pbProLoad;
	private Gson gson;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_product, container, false);
		initView(view);
		// initView must run first, because the callback uses the gson and pbProLoad that it sets.
		initData();
		return view;
	}

	private void initView(View view) {
		lv_product = (XListView) view.findViewById(R.id.lv_product);
		lv_product.setPullLoadEnable(false);
		lv_product.setPullRefreshEnable(false);
		pbProLoad = (ProgressBar) view.findViewById(R.id.pb_proLoad);
		gson = new Gson();
	}

	private void initData() {
		new MyHttpRequst("http://" + Constant.SERVER_IP + ":9832/app/rest/app/articleCategory/list/product") {
			@Override
			public void resultComing(HttpResult re) {
				// getActivity() returns null once the fragment is detached, so late responses stop
				// here and leave the progress bar untouched.
				if (getActivity() == null) {//界面已经退出
					return;
				}
				if (re.isSuccess()) {
					// The body is tested for the substrings success and failure before parsing;
					// anything else is reported as a server error.
					if (re.getResult().contains("success")) {
						try {
							DefaultBean newsProduct = gson.fromJson(re.getResult(), DefaultBean.class);
							showProductUI(newsProduct.getData());
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							ComUtils.showToast(getActivity(), "服务器返回异常");
						}
					} else if (re.getResult().contains("failure")) {
						ComUtils.showToast(getActivity(), "操作失败");
					} else {
						ComUtils.showToast(getActivity(), "服务器异常");
					}
				} else {
					ComUtils.showToast(getActivity(), "网络连接超时");
				}
				// Every path past the detach check hides the progress bar, whatever the outcome.
				pbProLoad.setVisibility(View.INVISIBLE);
			};
		};
	}

	private void showProductUI(List<CatalogBean> data) {
		// A new adapter is built on each successful load and replaces the list's previous one.
		adapter = new CommonAdapter<CatalogBean>(getActivity(), data, R.layout.item_rv_product) {
			@Override
			public void convert(ViewHolder helper, final CatalogBean item) {
				helper.setText(R.id.tv_descp, item.getName());
				if (item.getImage() != null) {
					// Image paths are relative and get the server prefix; items with a null image
					// skip setImageByUrl.
					helper.setImageByUrl(R.id.iv_product, "http://" + Constant.SERVER_IP + ":9832/app/" + item.getImage());
				}
				// The image and the details text both open the same product page.
				helper.getView(R.id.iv_product).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						convertToProductActivity(item.getId(), item.getName());
					}
				});
				helper.getView(R.id.tv_details).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						convertToProductActivity(item.getId(), item.getName());
					}
				});
			}
		};
		lv_product.setAdapter(adapter);
	}

	/**
	 * 跳转到相关的产品展示页面
	 */
	private void convertToProductActivity(int id,String name) {
		Intent intent = new Intent();
		// The id is passed as a string, so 7 becomes "7".
		intent.putExtra("productId", id+"");
		intent.putExtra("productName", name);
		intent.setClass(getActivity(), ProductActivity.class);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter stays null until a successful response, so any resume before that, including the
		// first one after onCreateView, requests the list again; a loaded but empty list also
		// triggers a reload.
		if (adapter == null) {
			initData();
		}
		if (adapter!=null && adapter.getCount() == 0) {
			initData();
		}
	}
}
