/*
 * Hosts the personal-space screen. It sets up the status and title bars, then places a single
 * MyMessageFragment in the container view.
 */
package obdevex.com.cn.knowwater.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.fragment.MyMessageFragment;

//碎片集合容器-个人空间
public class MyZoneActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_zone);
        initView();
    }

    private void initView() {
        initStateBar();
        initTitleBar("我", "我的空间");

        // Uses the framework FragmentManager to match the android.app fragment classes imported
        // here.
        FragmentManager fragmentManager = getFragmentManager();
        // On recreation the restored fragment is already in the container.
        if (fragmentManager.findFragmentById(R.id.container) != null) {
            return;
        }
        // Without the check above, each recreation would add a second fragment on top of the
        // restored one.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        MyMessageFragment fragment = new MyMessageFragment();
        ft.add(R.id.container, fragment);
        ft.show(fragment).commit();
    }

}
