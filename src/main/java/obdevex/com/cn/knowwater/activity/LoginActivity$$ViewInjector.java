/*
 * Wires LoginActivity to its layout. inject fetches the phone and password EditTexts into the
 * target's fields and sets a click listener on R.id.btn_login that passes the clicked view to
 * target.onClick.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * reset clears only the two fields. The listener set on the login button stays attached to that
   * button.
   */
  public static void reset(obdevex.com.cn.knowwater.activity.LoginActivity target) {
    target.etPhone = null;
    target.etPassword = null;
  }
}
