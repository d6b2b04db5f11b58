/*
 * Binds the fragment's listView field to the view with id lv_queryRecord found in the given
 * source, failing when that view is absent, and sets the field back to null on reset.
 */
package obdevex.com.cn.knowwater.fragment;

import android.view.View;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.myview.XListView;

// Generated code from Butter Knife. Do not modify!
public class HistoryDataFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HistoryDataFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_queryRecord, "field 'listView'");
    target.listView = (XListView) view;
  }

  public static void reset(HistoryDataFragment target) {
    target.listView = null;
  }
}
