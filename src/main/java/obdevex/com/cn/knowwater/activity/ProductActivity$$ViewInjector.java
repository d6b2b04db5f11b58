/*
 * Binds the lv_product view from the source to the activity's lvProduct field and fails when that
 * view is absent; reset sets the field back to null.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.myview.XListView;

public class ProductActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.ProductActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.lv_product, "field 'lvProduct'");
        target.lvProduct = (XListView) view;
    }

    public static void reset(obdevex.com.cn.knowwater.activity.ProductActivity target) {
        target.lvProduct = null;
    }
}
