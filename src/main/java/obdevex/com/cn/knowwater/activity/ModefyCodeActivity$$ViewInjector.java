/*
 * Binds the password-change screen's views into ModefyCodeActivity. inject looks up each view by
 * resource id through the finder and casts it to the type of its field. The description string
 * passed with each lookup names the field, so a missing view can be reported against it.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class ModefyCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.ModefyCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_code1, "field 'etCode1'");
    target.etCode1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_code2, "field 'etCode2'");
    target.etCode2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.comonTitle, "field 'comonTitle'");
    target.comonTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_resetcode, "field 'btnResetcode'");
    target.btnResetcode = (Button) view;
  }

  /**
   * Sets every field that inject assigned back to null, releasing the view references.
   */
  public static void reset(obdevex.com.cn.knowwater.activity.ModefyCodeActivity target) {
    target.etCode1 = null;
    target.etCode2 = null;
    target.tvBack = null;
    target.comonTitle = null;
    target.btnResetcode = null;
  }
}
