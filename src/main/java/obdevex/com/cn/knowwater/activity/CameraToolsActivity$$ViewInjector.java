/*
 * Binds CameraToolsActivity's layout views to its fields. Each id is looked up through the
 * ButterKnife Finder, cast to the field's type and stored on the target. The five icons and the
 * count button also forward their clicks to target.onClick, which switches on the view id. The
 * number picker and the five text views are bound without listeners, and reset nulls all twelve
 * fields.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class CameraToolsActivity$$ViewInjector {
  /**
   * Every lookup is required: if the layout lacks an id, findRequiredView throws with the quoted
   * field name, so no field is left null.
   */
  public static void inject(ButterKnife.Finder finder, final CameraToolsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_focus, "field 'ivFocus' and method 'onClick'");
    target.ivFocus = (ImageView) view;
    // The listener captures the final target, so every click calls back into this same activity
    // instance.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_distance, "field 'ivDistance' and method 'onClick'");
    target.ivDistance = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_args, "field 'ivArgs' and method 'onClick'");
    target.ivArgs = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_frequency, "field 'ivFrequency' and method 'onClick'");
    target.ivFrequency = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_resulution, "field 'ivResulution' and method 'onClick'");
    target.ivResulution = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_count, "field 'btnCount' and method 'onClick'");
    target.btnCount = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // numPicker gets no listener here; CameraToolsActivity attaches its own value-change and click
    // listeners when it opens the args picker.
    target.numPicker = (NumberPicker) finder.findRequiredView(source, R.id.numPicker, "field 'numPicker'");
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'tvFocus'");
    target.tvFocus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_args, "field 'tvArgs'");
    target.tvArgs = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_frequency, "field 'tvFrequency'");
    target.tvFrequency = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_resulution, "field 'tvResulution'");
    target.tvResulution = (TextView) view;
  }

  /**
   * Drops the view references, but the listeners set in inject stay on the views.
   */
  public static void reset(CameraToolsActivity target) {
    target.ivFocus = null;
    target.ivDistance = null;
    target.ivArgs = null;
    target.ivFrequency = null;
    target.ivResulution = null;
    target.btnCount = null;
    target.numPicker = null;
    target.tvFocus = null;
    target.tvDistance = null;
    target.tvArgs = null;
    target.tvFrequency = null;
    target.tvResulution = null;
  }
}
