/*
 * A three-tab home screen: a radio group switches a shared container between a news, an
 * application and a personal fragment. It hides the other fragments and recolors the tab labels.
 * Fragments are tagged by their position in the tag array, and the selected position in indext is
 * saved so a recreated activity can show that tab again. On a fresh start the news fragment is
 * added and a location client is started; its callback stores the current city through
 * ComUtils.put. Each resume checks the network and, when it is down, offers a dialog leading to
 * system settings.
 */
package obdevex.com.cn.knowwater.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.fragment.ApplicationFragment;
import obdevex.com.cn.knowwater.fragment.NewsFragment;
import obdevex.com.cn.knowwater.fragment.PersonalFragment;
import obdevex.com.cn.knowwater.myview.ColorTranslucentBar;

public class MainActivity extends BaseActivity {
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.main_container)
    FrameLayout mainContainer;
    @InjectView(R.id.rb_news)
    RadioButton rbNews;
    @InjectView(R.id.rb_app)
    RadioButton rbApp;
    @InjectView(R.id.rb_me)
    RadioButton rbMe;
    @InjectView(R.id.rg_main)
    RadioGroup rgMain;

    /**
     * These fields are set only when the check listener creates a fragment. hideFragment reads
     * them, while the listener itself finds fragments by tag.
     */
    NewsFragment newsFragment = null;
    ApplicationFragment appFragment = null;
    PersonalFragment mineFragment = null;
    private FragmentTransaction ft;

    /**
     * These are the tags given to add and findFragmentByTag; their order in tag defines the
     * positions 0, 1 and 2 stored in indext.
     */
    public static final String fragment1Tag = "fragment1";
    public static final String fragment2Tag = "fragment2";
    public static final String fragment3Tag = "fragment3";

    String tag[] = {fragment1Tag, fragment2Tag, fragment3Tag};

    /**
     * Position of the visible tab (0 news, 1 application, 2 personal), saved under "MY_INDEXT" and
     * used as an index into tag.
     */
    private int indext = 0;

    AMapLocationClient mLocationClient = null;
    AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Only error code 0 counts as success; any other code is logged together with its
                // error info.
                if (amapLocation.getErrorCode() == 0) {
                    String city = amapLocation.getCity();
                    if (city != null && city.length() > 0) {
                        // The last character is dropped before storing, so a city string of length
                        // 4 is saved as its first 3 characters. The length check keeps substring
                        // from receiving -1 on an empty name.
                        ComUtils.put(MainActivity.this, "currentCity", city.substring(0, city.length() - 1));
                    }
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };


    private RadioGroup.OnCheckedChangeListener mCheckChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Fragments are looked up by tag rather than through the fields, so fragments
                    // restored by the manager after recreation are found even when the fields are
                    // null.
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // 隐藏掉所有的Fragment
                    Fragment fragment1 = fm.findFragmentByTag(fragment1Tag);
                    Fragment fragment2 = fm.findFragmentByTag(fragment2Tag);
                    Fragment fragment3 = fm.findFragmentByTag(fragment3Tag);
                    // Every existing tab is hidden and its label set to the unselected color
                    // before the chosen one is shown. This leaves only the selected tab visible
                    // after this transaction.
                    if (fragment1 != null) {
                        ft.hide(fragment1);
                        rbNews.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.tv_unselected));
                    }
                    if (fragment2 != null) {
                        ft.hide(fragment2);
                        rbApp.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.tv_unselected));
                    }
                    if (fragment3 != null) {
                        ft.hide(fragment3);
                        rbMe.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.tv_unselected));
                    }
                    // 根据点击的控件先把相应的fragment显示出来再把它附加到当前activity中,顺便设置textView字体颜色
                    switch (checkedId) {
                        case R.id.rb_news:
                            // The first selection of a tab creates its fragment and adds it with
                            // its tag; later selections only show the existing instance instead of
                            // replacing it.
                            if (fragment1 == null) {
                                newsFragment = new NewsFragment();
                                ft.add(R.id.main_container, newsFragment, fragment1Tag);
                            } else {
                                ft.show(fragment1);
                            }
                            indext = 0;
                            rbNews.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.statebar));
                            break;
                        case R.id.rb_app:
                            if (fragment2 == null) {
                                appFragment = new ApplicationFragment();
                                ft.add(R.id.main_container, appFragment, fragment2Tag);
                            } else {
                                ft.show(fragment2);
                            }
                            indext = 1;
                            rbApp.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.statebar));
                            break;
                        case R.id.rb_me:
                            if (fragment3 == null) {
                                mineFragment = new PersonalFragment();
                                ft.add(R.id.main_container, mineFragment, fragment3Tag);
                            } else {
                                ft.show(fragment3);
                            }
                            indext = 2;
                            rbMe.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.statebar));
                            break;
                    }
                    // A single commit applies the hides and the show together.
                    ft.commit();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, because the injector looks the views
        // up in it; the listener is attached afterwards because it uses the injected buttons.
        setContentView(R.layout.activity_main);
        new ColorTranslucentBar(this).setStateBarColor(R.color.statebar);
        ButterKnife.inject(this);
        rgMain.setOnCheckedChangeListener(mCheckChangeListener);
        final FragmentManager fragmentManager = getFragmentManager();
        // On recreation the fragment manager has already restored the tagged fragments, so the
        // saved position only chooses which tag to show instead of adding another news fragment.
        if (savedInstanceState != null) {
            hideFragment();
            final int indext = savedInstanceState.getInt("MY_INDEXT");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // For example, a saved value of 1 looks up "fragment2", the application tab.
            Fragment fragmentShow = fragmentManager.findFragmentByTag(tag[indext]);
            ft.show(fragmentShow).commit();
        } else {
            if (savedInstanceState == null) {
                Fragment fragment = new NewsFragment();
                fragmentManager.beginTransaction().add(R.id.main_container, fragment, fragment1Tag).commit();
            }
            // Location is started only on a fresh start, so after recreation mLocationClient stays
            // null.
            initAmapLocation();
        }
    }

    /**
     * 初始化高德地图定位
     */
    private void initAmapLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        //声明mLocationOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息
        mLocationOption.setNeedAddress(true);
        mLocationClient.setLocationOption(mLocationOption);
        // Results arrive asynchronously through mLocationListener.
        mLocationClient.startLocation();
    }

    /**
     * 隐藏掉Fragment
     */
    private void hideFragment() {
        // Only fragments stored in the fields, which the check listener creates, are hidden here
        // and have their labels reset. The fragment added in onCreate is held in no field.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (newsFragment != null) {
            ft.hide(newsFragment);
            rbNews.setTextColor(ContextCompat.getColor(this, R.color.tv_unselected));
        }
        if (appFragment != null) {
            ft.hide(appFragment);
            rbApp.setTextColor(ContextCompat.getColor(this, R.color.tv_unselected));
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
            rbMe.setTextColor(ContextCompat.getColor(this, R.color.tv_unselected));
        }
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs on every resume, so the dialog appears again each time the screen
        // returns while the network is unavailable.
        if (!ComUtils.checkNetwork(this)) {
            NetworkUnavailableToast();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Stores the selected tab position, which onCreate reads back to pick the tag to show.
        outState.putInt("MY_INDEXT", indext);      //保存选中的Fragment的下标
        hideFragment();
    }


    /**
     * 网络断开后弹出警告
     */
    private void NetworkUnavailableToast() {
        // The positive button opens the system Settings screen; the negative button has a null
        // listener and only closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示").setIcon(R.mipmap.appicon2x).
                setMessage("亲爱的主人... 网络连接未打开")
                .setPositiveButton("前往打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", null).create();
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 销毁定位client对象
         */
        if (mLocationClient != null) {
            // The null check is needed because the client is created only on a fresh start, not
            // after recreation.
            mLocationClient.onDestroy();
        }
    }
}
