/*
 * Hosts the news section as two tabs, industry news and product display, each a child fragment in
 * a ViewPager linked to a TabLayout. The tab titles are fixed in the constructor and shared by the
 * tabs and the pager adapter. After the view is built, initData requests the news category list
 * over HTTP and resolveJson parses it with Gson, reading the first category.
 */
package obdevex.com.cn.knowwater.fragment;

import obdevex.com.cn.knowwater.constant.Constant;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.adapter.FragmentAdapter;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.bean.newscatagory.CatalogBean;
import obdevex.com.cn.knowwater.bean.newscatagory.DefaultBean;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

/**
 * 新闻模块，主页
 */
public class NewsFragment extends Fragment {

    private ArrayList<Fragment> list = new ArrayList<Fragment>();
    private List<String> titileList = new ArrayList<String>();
    @InjectView(R.id.tab_layout)
    TabLayout tabLayout;
    @InjectView(R.id.vp_newsHome)
    ViewPager vpNewsHome;
    private Gson gson;

    /**
     * The titles are added here so they exist before initView reads indexes 0 and 1.
     */
    public NewsFragment() {
        titileList.add("行业动态");
        titileList.add("产品展示");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.inject(this, view);
        gson = new Gson();
        initView();
        initData();
        return view;
    }


    private void initView() {
        tabLayout.addTab(tabLayout.newTab().setText(titileList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titileList.get(1)));


        IndustryNewsFragment f1 = new IndustryNewsFragment();
        ShowProductFragment f2 = new ShowProductFragment();
        // Cleared first because initView runs for each new view, while the list field lasts as
        // long as the fragment.
        list.clear();
        list.add(f1);
        list.add(f2);
        // The ViewPager's pages belong to this fragment's child manager, so they leave and come
        // back with its view.
        FragmentManager fm = getChildFragmentManager();
        FragmentAdapter adapter = new FragmentAdapter(fm, list, titileList);
        vpNewsHome.setAdapter(adapter);
        tabLayout.setupWithViewPager(vpNewsHome);
        tabLayout.setTabsFromPagerAdapter(adapter);


    }

    protected void initData() {
        // The request is an anonymous subclass; resultComing receives the HttpResult, and only a
        // successful one is parsed.
        new MyHttpRequst("http://" + Constant.SERVER_IP + ":9832/app/rest/app/articleCategory/list/news") {
            @Override
            public void resultComing(HttpResult re) {
                if (re.isSuccess()) {
                    resolveJson(re.getResult());
                }
            }
        };
    }

    private void resolveJson(String result) {
        // Uses the Gson instance created in onCreateView.
        DefaultBean newsCatalog = gson.fromJson(result, DefaultBean.class);
        // A refusal has no data and a new server an empty list: there is no first entry then.
        if (newsCatalog.getData() == null || newsCatalog.getData().isEmpty()) {
            return;
        }
        CatalogBean catalogBean = newsCatalog.getData().get(0);
        catalogBean.getId();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);

    }

}
