/*
 * Binds UpdateActivity's version label. inject stores the R.id.tv_version view from source in
 * target.tvVersion, and reset sets the field back to null.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class UpdateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.UpdateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = (TextView) view;
  }

  public static void reset(obdevex.com.cn.knowwater.activity.UpdateActivity target) {
    target.tvVersion = null;
  }
}
