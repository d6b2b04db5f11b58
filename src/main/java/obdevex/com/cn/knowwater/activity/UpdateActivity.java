/*
 * Reads versionName for this package from the package manager and shows it with a current-version
 * label. Nothing is fetched from a server.
 */
package obdevex.com.cn.knowwater.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import obdevex.com.cn.knowwater.R;

/**
 * 更新：没有更新地址，只显示已安装的版本为当前版本
 */
public class UpdateActivity extends BaseActivity {
    @InjectView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // Injection must come after setContentView, because the injector looks up tvVersion in the
        // layout that was just inflated.
        ButterKnife.inject(this);
        initStateBar();
        initTitleBar("我", "检查更新");
        // If the package info is not found, the stack trace is printed and the label keeps the
        // text from the layout.
        try {
            tvVersion.setText("当前版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
