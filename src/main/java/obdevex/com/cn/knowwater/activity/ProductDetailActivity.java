/*
 * Shows a full-screen carousel of three drawable images in a ViewPager with a row of dots below.
 * onCreate fills list with the resource ids and creates the page layout params. onResume attaches
 * the adapter, rebuilds the dots and starts nextRunnable, which moves one page per second back and
 * forth between the ends. Auto-advance is skipped while isTouching is true; the touch listener
 * sets that flag on press and clears it on release. onPause sets the flag and removes the pending
 * runnable; onResume clears the flag and posts the runnable again.
 */
package obdevex.com.cn.knowwater.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.adapter.ViewPagerAdapter;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;

public class ProductDetailActivity extends AppCompatActivity {
    @InjectView(R.id.vp_product)
    ViewPager vpProduct;
    @InjectView(R.id.dot_container)
    LinearLayout dotContainer;

    List<Integer> list = new ArrayList<>();//轮播图数据源

    /**
     * Built when the field is initialised, while list is still empty; list is filled in onCreate
     * before onResume calls setAdapter.
     */
    private ViewPagerAdapter adapter = new ViewPagerAdapter<Integer>(list) {


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(ProductDetailActivity.this);
            // p is assigned in onCreate, which runs before any page is instantiated.
            iv.setLayoutParams(p);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(list.get(position));//加载图片，list中存放的是图片资源
            container.addView(iv);
            return iv;
        }
    };
    private LinearLayoutCompat.LayoutParams p;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_product_detail);
        ButterKnife.inject(this);

        p = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT);

        initViewPager();
    }

    /**
     * 图片资源
     */
    private void initViewPager() {
        list.add(R.drawable.vp1);
        list.add(R.drawable.vp2);
        list.add(R.drawable.vp3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        vpProduct.setAdapter(adapter);
        vpProduct.setOnTouchListener(vpTouchListener);
        // Clearing first keeps repeated resumes from stacking dots; three images give three dots.
        dotContainer.removeAllViews();//移除dot
        adddots();//添加dot
        // The first page change happens one second after resuming.
        handler.postDelayed(nextRunnable, 1000);//延时加载
        isTouching = false;
        /**
         * 友盟统计
         */
        MobclickAgent.onResume(this);          //统计时长
    }

    /**
     * 添加点点点
     */
    private void adddots() {
        // All dots share one 10dp-square LayoutParams with a 50dp right margin.
        LinearLayoutCompat.LayoutParams p = new LinearLayoutCompat.LayoutParams(ComUtils.dip2px(this, 10), ComUtils.dip2px(this, 10));
        p.setMargins(0,0, ComUtils.dip2px(this,50),0);
        if (list == null || list.isEmpty()) {
            return;
        } else {
            for (Integer i : list) {
                ImageView dot = new ImageView(this);
                dot.setLayoutParams(p);
                dot.setBackgroundColor(getResources().getColor(R.color.statebar));
                dotContainer.addView(dot);
            }
        }
    }

    private boolean isTouching = false;
    private boolean isToRight = true;
    private Handler handler = new Handler();
    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing this runnable before posting it again leaves at most one pending copy, even
            // if onResume posted it again.
            handler.removeCallbacks(this);
            if (!isTouching) {
                showNextPage();
                System.out.println("testAuto");
            }
            handler.postDelayed(this, 1000);
        }
    };

    private View.OnTouchListener vpTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTouching = true;
                    break;
                case MotionEvent.ACTION_UP:
                    isTouching = false;
                    break;
            }
            // Returning false lets the ViewPager still handle the swipe itself.
            return false;
        }
    };

    /**
     * 显示轮播图
     */
    private void showNextPage() {
        if (adapter.getCount() == 1) {
            return;
        }
        int currentIndex = vpProduct.getCurrentItem();//当前页索引
        // Direction flips only at the ends; with three pages the sequence is 0, 1, 2, 1, 0, 1, and
        // so on.
        if (currentIndex == 0) {//前去最小索引到最大索引
            isToRight = true;
        } else if (currentIndex == adapter.getCount() - 1) {//从最大索引到最小所以
            isToRight = false;
        }
        int targetIndex = isToRight ? currentIndex + 1 : currentIndex - 1;

        vpProduct.setCurrentItem(targetIndex);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag only matters if a run is still queued; onResume sets it back to false.
        isTouching = true;
        handler.removeCallbacks(nextRunnable);//离开界面时停止轮播，onResume中重新开始
        /**
         * 友盟统计
         */
        MobclickAgent.onPause(this);
    }
}
