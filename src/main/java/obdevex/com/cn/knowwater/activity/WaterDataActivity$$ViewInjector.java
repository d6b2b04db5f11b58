/*
 * Binds WaterDataActivity's view fields to the widgets of its layout and sends their clicks to the
 * activity's tab handler. inject looks up each widget by resource ID through the ButterKnife
 * Finder on the given source, casts it to the field's type and stores it on target. The four tab
 * containers and the head text also get listeners that pass the clicked view to clickTabFragment.
 * reset clears every field that inject set, so the two are used as a pair over the activity's
 * life.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import info.hoang8f.android.segmented.SegmentedGroup;

import obdevex.com.cn.knowwater.R;

public class WaterDataActivity$$ViewInjector {
  /**
   * source is whatever the Finder searches, which is the activity itself when this is reached
   * through ButterKnife.inject(this). Each lookup is required: when an ID is absent,
   * findRequiredView fails with an error that quotes the description string. So a layout missing
   * any of these IDs stops the injection at that point.
   */
  public static void inject(ButterKnife.Finder finder, final WaterDataActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.data_container, "field 'dataContainer'");
    target.dataContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.iv_gis, "field 'ivGis'");
    target.ivGis = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_gis, "field 'tvGis'");
    target.tvGis = (TextView) view;
    // The description names the click method as well as the field, because this view also gets a
    // listener below.
    view = finder.findRequiredView(source, R.id.ll_gis, "field 'llGis' and method 'clickTabFragment'");
    target.llGis = (LinearLayout) view;
    // All five click listeners go to one method, which tells the tabs apart by view.getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickTabFragment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_instant, "field 'ivInstant'");
    target.ivInstant = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_instant, "field 'tvInstant'");
    target.tvInstant = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_instant, "field 'llInstant' and method 'clickTabFragment'");
    target.llInstant = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickTabFragment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_history, "field 'ivHistory'");
    target.ivHistory = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tvHistory'");
    target.tvHistory = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_history, "field 'llHistory' and method 'clickTabFragment'");
    target.llHistory = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickTabFragment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_zone, "field 'ivZone'");
    target.ivZone = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_zone, "field 'tvZone'");
    target.tvZone = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_zone, "field 'llZone' and method 'clickTabFragment'");
    target.llZone = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickTabFragment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // tvHead shares clickTabFragment with the tabs, and its ID is routed to finishing the
    // activity.
    view = finder.findRequiredView(source, R.id.tv_head, "field 'tvHead' and method 'clickTabFragment'");
    target.tvHead = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickTabFragment(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.button_data, "field 'buttonData'");
    target.buttonData = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.button_form, "field 'buttonForm'");
    target.buttonForm = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.segmented, "field 'segmented'");
    target.segmented = (SegmentedGroup) view;
  }

  /**
   * Only the fields are nulled here. The click listeners set in inject stay on the views and still
   * hold target.
   */
  public static void reset(WaterDataActivity target) {
    target.dataContainer = null;
    target.ivGis = null;
    target.tvGis = null;
    target.llGis = null;
    target.ivInstant = null;
    target.tvInstant = null;
    target.llInstant = null;
    target.ivHistory = null;
    target.tvHistory = null;
    target.llHistory = null;
    target.ivZone = null;
    target.tvZone = null;
    target.llZone = null;
    target.tvTitle = null;
    target.tvHead = null;
    target.buttonData = null;
    target.buttonForm = null;
    target.segmented = null;
  }
}
