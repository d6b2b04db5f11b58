/*
 * Binds the views of AuthorizeActivity's layout to its fields and routes clicks back into it.
 * inject looks up each view id in the given source through the ButterKnife Finder. It casts the
 * view to the field's declared type and stores it on the target. The seven radio buttons and the
 * apply button also get a listener that forwards the clicked view to target.clickView. reset
 * clears the same sixteen fields, and inject must run after the layout has been set, because every
 * lookup is required.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class AuthorizeActivity$$ViewInjector {
  /**
   * findRequiredView throws if an id is absent from source, and the quoted text names the field
   * and method in that error, so the target never ends up holding a null view.
   */
  public static void inject(ButterKnife.Finder finder, final AuthorizeActivity target, Object source) {
    View view;
    // The single view local is reused: it keeps the found view long enough both to cast it into
    // the field and to attach the listener.
    view = finder.findRequiredView(source, R.id.rg_waterL, "field 'rgWaterL' and method 'clickView'");
    // The cast must match the widget type in the layout; any other widget under this id would
    // throw ClassCastException here.
    target.rgWaterL = (RadioButton) view;
    // Each listener captures the final target, so every click on these views ends in the same
    // clickView, which then switches on the view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickView(p0);
        }
      });
    // rgA is bound only as a field and gets no click listener.
    target.rgA = (RadioGroup) finder.findRequiredView(source, R.id.rg_A, "field 'rgA'");
    view = finder.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'clickView'");
    target.btnApply = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rg_flowMout, "field 'rgFlowMout' and method 'clickView'");
    target.rgFlowMout = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rg_rainMount, "field 'rgRainMount' and method 'clickView'");
    target.rgRainMount = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rg_rainQulity, "field 'rgRainQulity' and method 'clickView'");
    target.rgRainQulity = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rg_pressure, "field 'rgPressure' and method 'clickView'");
    target.rgPressure = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickView(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rg_valve, "field 'rgValve' and method 'clickView'");
    target.rgValve = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickView(p0);
        }
      });
    // Check icons are bound without listeners; AuthorizeActivity later attaches each one to its
    // radio button as that button's tag.
    target.ivWaterLCheck = (ImageView) finder.findRequiredView(source, R.id.iv_waterLCheck, "field 'ivWaterLCheck'");
    view = finder.findRequiredView(source, R.id.rg_liuchang, "field 'rgLiuchang' and method 'clickView'");
    target.rgLiuchang = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickView(p0);
        }
      });
    target.ivLiuchangCheck = (ImageView) finder.findRequiredView(source, R.id.iv_liuchangCheck, "field 'ivLiuchangCheck'");
    view = finder.findRequiredView(source, R.id.iv_flowCheck, "field 'ivFlowCheck'");
    target.ivFlowCheck = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_rainMCheck, "field 'ivRainMCheck'");
    target.ivRainMCheck = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_waterQCheck, "field 'ivWaterQCheck'");
    target.ivWaterQCheck = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_pressCheck, "field 'ivPressCheck'");
    target.ivPressCheck = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_valveCheck, "field 'ivValveCheck'");
    target.ivValveCheck = (ImageView) view;
  }

  /**
   * Clears every field that inject set, so the activity no longer holds the view references; the
   * listeners attached in inject are not removed here.
   */
  public static void reset(AuthorizeActivity target) {
    target.rgWaterL = null;
    target.rgA = null;
    target.btnApply = null;
    target.rgFlowMout = null;
    target.rgRainMount = null;
    target.rgRainQulity = null;
    target.rgPressure = null;
    target.rgValve = null;
    target.ivWaterLCheck = null;
    target.rgLiuchang = null;
    target.ivLiuchangCheck = null;
    target.ivFlowCheck = null;
    target.ivRainMCheck = null;
    target.ivWaterQCheck = null;
    target.ivPressCheck = null;
    target.ivValveCheck = null;
  }
}
