/*
 * Binds AddressActivity's list. inject stores the R.id.lv_list view from source in target.lvList,
 * and reset sets the field back to null.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class AddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.AddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lvList'");
    target.lvList = (ListView) view;
  }

  public static void reset(obdevex.com.cn.knowwater.activity.AddressActivity target) {
    target.lvList = null;
  }
}
