/*
 * Hosts a four-tab data screen that swaps fragments in one container and restyles the bottom tab
 * bar to match. onCreate binds the views, sets up the A/B segmented control, then picks tab 0.
 * selectFragment opens a transaction in the shared ft field and lets hideFragment queue hides and
 * reset every tab's icon and colour. It then adds the chosen fragment under its tag on first use,
 * shows it, sets the title bar and commits. Tab clicks reach selectFragment through
 * clickTabFragment, and the segmented control announces its choice to other components with a
 * broadcast.
 */
package obdevex.com.cn.knowwater.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import info.hoang8f.android.segmented.SegmentedGroup;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.fragment.DataGISFragment;
import obdevex.com.cn.knowwater.fragment.HistoryDataFragment;
import obdevex.com.cn.knowwater.fragment.InstantDataFragment;
import obdevex.com.cn.knowwater.fragment.MyMessageFragment;
import obdevex.com.cn.knowwater.myview.ColorTranslucentBar;

/*
 * 水的数据
 */
public class WaterDataActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler {

    @InjectView(R.id.data_container)
    FrameLayout dataContainer;
    @InjectView(R.id.iv_gis)
    ImageView ivGis;
    @InjectView(R.id.tv_gis)
    TextView tvGis;
    @InjectView(R.id.ll_gis)
    LinearLayout llGis;
    @InjectView(R.id.iv_instant)
    ImageView ivInstant;
    @InjectView(R.id.tv_instant)
    TextView tvInstant;
    @InjectView(R.id.ll_instant)
    LinearLayout llInstant;
    @InjectView(R.id.iv_history)
    ImageView ivHistory;
    @InjectView(R.id.tv_history)
    TextView tvHistory;
    @InjectView(R.id.ll_history)
    LinearLayout llHistory;
    @InjectView(R.id.iv_zone)
    ImageView ivZone;
    @InjectView(R.id.tv_zone)
    TextView tvZone;
    @InjectView(R.id.ll_zone)
    LinearLayout llZone;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_head)
    TextView tvHead;
    /**
     * Holds the transaction of the current selectFragment call. hideFragment writes into it, so it
     * must be set before hideFragment has any fragment to hide.
     */
    private FragmentTransaction ft;
    /**
     * Each tab fragment is created at most once and after that is only hidden and shown. Null
     * means the tab has not been opened in this activity instance.
     */
    private DataGISFragment gisFragment;
    private InstantDataFragment instantFragment;
    private HistoryDataFragment historyFragment;
    private MyMessageFragment myMessageFragment;
    @InjectView(R.id.button_data)
    RadioButton buttonData;
    @InjectView(R.id.button_form)
    RadioButton buttonForm;
    @InjectView(R.id.segmented)
    SegmentedGroup segmented;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_data);
        //修改状态栏
        ColorTranslucentBar bar = new ColorTranslucentBar(this);
        bar.setStateBarColor(R.color.statebar);
        ButterKnife.inject(this);
        initSegmentButton();
        // Does nothing here: the fragment fields are still null, so ft, which has not been created
        // yet, is never touched. Placed after the lookups below, it would call hide on a null ft.
        hideFragment();
        // After a recreation (e.g. a rotation) the fragment manager has restored the tabs added
        // before; they are taken up by their tags so that selectFragment hides them instead of
        // adding new ones over them.
        gisFragment = (DataGISFragment) getFragmentManager().findFragmentByTag("gis");
        instantFragment = (InstantDataFragment) getFragmentManager().findFragmentByTag("instant");
        historyFragment = (HistoryDataFragment) getFragmentManager().findFragmentByTag("history");
        myMessageFragment = (MyMessageFragment) getFragmentManager().findFragmentByTag("zone");
        // Opens the GIS tab at start, whether or not fragments were restored.
        selectFragment(0);
    }

    // 选择A B表
    private void initSegmentButton() {
        // The listener is set before the check call below, so the initial selection of button_data
        // already sends an A broadcast.
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int buttonID) {
                // Receivers registered for the "segment" action read the extra "segment": A for
                // the data button, B for the form button. Any other ID sends the intent with no
                // extra.
                Intent intent = new Intent("segment");
                switch (buttonID) {
                    case R.id.button_data:
                        intent.putExtra("segment", "A");
                        break;
                    case R.id.button_form:
                        intent.putExtra("segment", "B");
                        break;
                }
                sendBroadcast(intent);
            }
        });
        segmented.check(R.id.button_data);
    }

    // 这个目前只用来GIS、监测、历史、我的空间的切换
    private void selectFragment(int which) {
        FragmentManager fragmentManager = this.getFragmentManager();
        // A fresh transaction is made on each call. The hides, the optional add and the show all
        // go into it and apply together on commit.
        ft = fragmentManager.beginTransaction();
        hideFragment();
        switch (which) {
            // Example: tapping GIS after history was opened hides history, greys its tab, and
            // shows the existing GIS fragment without adding it again.
            case 0: //GIS
                if (gisFragment == null) {
                    gisFragment = new DataGISFragment();
                    ft.add(R.id.data_container, gisFragment, "gis");
                }
                // show comes after hideFragment's hide in the same transaction, so the chosen
                // fragment ends up visible.
                ft.show(gisFragment);
                tvTitle.setText("GIS地图");
                // Only the GIS tab shows tvHead, which finishes the activity when tapped. The
                // other tabs make it INVISIBLE.
                tvHead.setVisibility(View.VISIBLE);
                ivGis.setImageResource(R.drawable.data_gis_selected);
                tvGis.setTextColor(ContextCompat.getColor(this, R.color.statebar));
                break;
            case 1: //监测
                if (instantFragment == null) {
                    instantFragment = new InstantDataFragment();
                    ft.add(R.id.data_container, instantFragment, "instant");
                }
                ft.show(instantFragment);
                tvTitle.setText("");
                tvHead.setVisibility(View.INVISIBLE);
                // hideFragment makes segmented INVISIBLE once the instant fragment exists, so only
                // this tab shows it.
                segmented.setVisibility(View.VISIBLE);
                ivInstant.setImageResource(R.drawable.data_instant_selected);
                tvInstant.setTextColor(ContextCompat.getColor(this, R.color.statebar));
                break;
            case 2: //历史
                if (historyFragment == null) {
                    historyFragment = new HistoryDataFragment();
                    ft.add(R.id.data_container, historyFragment, "history");
                }
                ft.show(historyFragment);
                tvTitle.setText("历史数据");
                tvHead.setVisibility(View.INVISIBLE);
                ivHistory.setImageResource(R.drawable.data_history_selected);
                tvHistory.setTextColor(ContextCompat.getColor(this, R.color.statebar));
                break;
            case 3: //我的空间
                if (myMessageFragment == null) {
                    myMessageFragment = new MyMessageFragment();
                    ft.add(R.id.data_container, myMessageFragment, "zone");
                }
                ft.show(myMessageFragment);
                tvTitle.setText("我的空间");
                tvHead.setVisibility(View.INVISIBLE);
                tvZone.setTextColor(ContextCompat.getColor(this, R.color.statebar));
                ivZone.setImageResource(R.drawable.data_zone_selected);
                break;
        }
        ft.commit();
    }

    /**
     * Queues a hide on ft for each fragment created so far and resets that tab's text colour and
     * icon to the unselected look. Tabs never opened are skipped and keep whatever look they have.
     */
    private void hideFragment() {
        if (gisFragment != null) {
            ft.hide(gisFragment);
            tvGis.setTextColor(this.getResources().getColor(R.color.tv_unselected));
            ivGis.setImageResource(R.drawable.data_gis_unselected);
        }
        if (instantFragment != null) {
            ft.hide(instantFragment);
            segmented.setVisibility(View.INVISIBLE);
            tvInstant.setTextColor(this.getResources().getColor(R.color.tv_unselected));
            ivInstant.setImageResource(R.drawable.data_instant_unselected);
        }
        if (historyFragment != null) {
            ft.hide(historyFragment);
            tvHistory.setTextColor(this.getResources().getColor(R.color.tv_unselected));
            ivHistory.setImageResource(R.drawable.data_history_unselected);
        }
        if (myMessageFragment != null) {
            ft.hide(myMessageFragment);
            tvZone.setTextColor(this.getResources().getColor(R.color.tv_unselected));
            ivZone.setImageResource(R.drawable.data_zone_unselected);
        }
    }

    @OnClick({R.id.tv_head, R.id.ll_gis, R.id.ll_instant, R.id.ll_history, R.id.ll_zone})
    public void clickTabFragment(View view) {
        // The tabs map to indices 0 to 3 for selectFragment, while tv_head closes the screen
        // instead.
        switch (view.getId()) {
            case R.id.tv_head:
                this.finish();
                break;
            case R.id.ll_gis:
                selectFragment(0);
                break;
            case R.id.ll_instant:
                selectFragment(1);
                break;
            case R.id.ll_history:
                selectFragment(2);
                break;
            case R.id.ll_zone:
                selectFragment(3);
                break;
        }
    }


    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        System.out.println("test app 被异常kill了");
        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause for Umeng session tracking, and both calls receive this activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
