/*
 * Binds vp_product to vpProduct and dot_container to dotContainer from the source, failing if
 * either view is missing.
 */
package obdevex.com.cn.knowwater.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class ProductDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.ProductDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vp_product, "field 'vpProduct'");
        target.vpProduct = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.dot_container, "field 'dotContainer'");
        target.dotContainer = (LinearLayout) view;
    }

    /**
     * Clears both bound views so the activity no longer holds them after reset.
     */
    public static void reset(obdevex.com.cn.knowwater.activity.ProductDetailActivity target) {
        target.vpProduct = null;
        target.dotContainer = null;
    }
}
