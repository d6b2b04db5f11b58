/*
 * Wires the three buttons of WifiScanActivity to its single onClick method. inject finds each
 * button by id and raises an error if one is absent. It attaches a listener that passes the
 * clicked view on, so onClick tells the buttons apart by view id. No fields are bound, so reset
 * has nothing to clear.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class WifiScanActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final WifiScanActivity target, Object source) {
        View view;
        //连接wifi的点击按钮
        view = finder.findRequiredView(source, R.id.btn_conectWifi, "method 'onClick'");
        ((View) view).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // Forwards the clicked view itself, whose id selects the branch in
                        // onClick.
                        target.onClick(view);
                    }
                });
        //发送打开的指令
        view = finder.findRequiredView(source, R.id.btn_sendOpenCode, "method 'onClick'");
        ((View) view).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        target.onClick(view);
                    }
                });
        //发送关闭的指令
        view = finder.findRequiredView(source, R.id.btn_sendCloseCode, "method 'onClick'");
        ((View) view).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        target.onClick(view);
                    }
                });
    }

    public static void reset(WifiScanActivity target) {
    }
}
