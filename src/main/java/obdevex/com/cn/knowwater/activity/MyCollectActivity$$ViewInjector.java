/*
 * Binds MyCollectActivity's empty-state image and collection list by resource id, and reset nulls
 * both fields again. The list view is cast to the custom XListView, so the layout must hold that
 * view type under lv_collect.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.myview.XListView;

public class MyCollectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.MyCollectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_zanwuCollect, "field 'ivZanwuCollect'");
    target.ivZanwuCollect = (ImageView) view;
    view = finder.findRequiredView(source, R.id.lv_collect, "field 'lvCollect'");
    target.lvCollect = (XListView) view;
  }

  public static void reset(obdevex.com.cn.knowwater.activity.MyCollectActivity target) {
    target.ivZanwuCollect = null;
    target.lvCollect = null;
  }
}
