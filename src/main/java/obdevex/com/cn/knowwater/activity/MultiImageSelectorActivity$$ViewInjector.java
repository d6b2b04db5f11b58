/*
 * Binds MultiImageSelectorActivity's grid. inject stores the R.id.gv_image view from source in
 * target.gvImage, and reset sets the field back to null.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class MultiImageSelectorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.MultiImageSelectorActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_image, "field 'gvImage'");
    target.gvImage = (GridView) view;
  }

  public static void reset(obdevex.com.cn.knowwater.activity.MultiImageSelectorActivity target) {
    target.gvImage = null;
  }
}
