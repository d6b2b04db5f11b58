/*
 * Finds the registration screen's two buttons and four edit texts in the source and assigns them
 * to the activity's fields, failing if any is missing. Both buttons get a click listener that
 * forwards the clicked view to onClickReg, which picks the action from the view id. reset sets all
 * six fields back to null.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class RegistActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.RegistActivity target, Object source) {
    View view;
    // The register button is stored in its field and also wired to onClickReg.
    view = finder.findRequiredView(source, R.id.btn_registe, "field 'btnRegiste' and method 'onClickReg'");
    target.btnRegiste = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0)
        {
          target.onClickReg(p0);
        }
      });
    target.etRegcheckcode = (EditText) finder.findRequiredView(source, R.id.et_regcheckcode, "field 'etRegcheckcode'");
    // The get-code button is routed to the same handler as the register button.
    view = finder.findRequiredView(source, R.id.btn_getCheckCode, "field 'btnGetCheckCode' and method 'onClickReg'");
    target.btnGetCheckCode = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0)
        {
          target.onClickReg(p0);
        }
      });
    target.etRegcode1 = (EditText) finder.findRequiredView(source, R.id.et_regcode1, "field 'etRegcode1'");
    view = finder.findRequiredView(source, R.id.et_regcode2, "field 'etRegcode2'");
    target.etRegcode2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (EditText) view;
  }

  /**
   * Nulls every field that inject set, including the two buttons, though their click listeners
   * stay attached.
   */
  public static void reset(obdevex.com.cn.knowwater.activity.RegistActivity target) {
    target.btnRegiste = null;
    target.etRegcheckcode = null;
    target.btnGetCheckCode = null;
    target.etRegcode1 = null;
    target.etRegcode2 = null;
    target.phone = null;
  }
}
