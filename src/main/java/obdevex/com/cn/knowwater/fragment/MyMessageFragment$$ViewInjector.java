/*
 * Binds lvQueryHistory from an inflated layout: inject finds the required view by id and casts it
 * to XListView, and reset sets the field back to null.
 */
package obdevex.com.cn.knowwater.fragment;

import android.view.View;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.myview.XListView;

public class MyMessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MyMessageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_queryHistory, "field 'lvQueryHistory'");
    target.lvQueryHistory = (XListView) view;
  }

  public static void reset(MyMessageFragment target) {
    target.lvQueryHistory = null;
  }
}
