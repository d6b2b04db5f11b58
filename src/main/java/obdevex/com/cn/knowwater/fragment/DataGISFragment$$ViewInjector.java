/*
 * Binds the three layout views of DataGISFragment to its package-visible fields and clears them
 * again. ButterKnife.inject in the fragment's onCreateView reaches inject, and ButterKnife.reset
 * in onDestroyView reaches reset.
 */
package obdevex.com.cn.knowwater.fragment;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;

import lecho.lib.hellocharts.view.LineChartView;

import obdevex.com.cn.knowwater.R;

public class DataGISFragment$$ViewInjector {
  /**
   * Each of the three lookups is a required one, so a layout that lacks any of these ids fails
   * here instead of leaving a null field behind.
   */
  public static void inject(ButterKnife.Finder finder, final DataGISFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmapview, "field 'bmapview'");
    target.bmapview = (MapView) view;
    view = finder.findRequiredView(source, R.id.togglebutton, "field 'togglebutton'");
    target.togglebutton = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.gischart, "field 'gischart'");
    target.gischart = (LineChartView) view;
  }

  public static void reset(DataGISFragment target) {
    target.bmapview = null;
    target.togglebutton = null;
    target.gischart = null;
  }
}
