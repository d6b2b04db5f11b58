/*
 * Binds the password-recovery screen's two buttons and two text fields by resource id, and sends
 * clicks on both buttons to the activity's onClick. reset nulls the same four fields.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class FindCodeActivity$$ViewInjector {
  /**
   * The layout in source must contain all four ids. Each description string names the binding in
   * the error that findRequiredView raises when an id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.FindCodeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_getCheckCode, "field 'btnGetCheckCode' and method 'onClick'");
    target.btnGetCheckCode = (Button) view;
    // Both listeners forward to a single target.onClick, which branches on the view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_regcheckcode, "field 'etcheckcode'");
    target.etcheckcode = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_msgCode, "field 'etMsgCode'");
    target.etMsgCode = (EditText) view;
  }

  /**
   * Clears the fields set by inject, so the activity no longer references these views.
   */
  public static void reset(obdevex.com.cn.knowwater.activity.FindCodeActivity target) {
    target.btnGetCheckCode = null;
    target.btnNext = null;
    target.etcheckcode = null;
    target.etMsgCode = null;
  }
}
