/*
 * Screen that shows the installed app version, read from the package manager under this app's own
 * package name.
 */
package obdevex.com.cn.knowwater.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import obdevex.com.cn.knowwater.R;

/**
 * 关于系统：应用名与已安装的版本
 */
public class AboutSysActivity extends BaseActivity {
    @InjectView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_sys);
        // Injection must come after setContentView, because the injector looks up tvVersion in the
        // layout that was just inflated.
        ButterKnife.inject(this);
        initStateBar();
        initTitleBar("我", "关于系统");
        // If the package info is not found, the stack trace is printed and the label keeps the
        // text from the layout.
        try {
            tvVersion.setText("版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
