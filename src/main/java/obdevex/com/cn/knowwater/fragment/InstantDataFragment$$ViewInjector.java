/*
 * Binds the five view fields of InstantDataFragment to the views with the matching ids in a
 * source, and clears them again. inject must run before those fields are used, and after reset
 * they are all null.
 */
package obdevex.com.cn.knowwater.fragment;

import android.view.View;
import android.widget.TextClock;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import lecho.lib.hellocharts.view.ColumnChartView;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.myview.XListView;

public class InstantDataFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so an id that is absent from the source makes
   * inject fail. Each view found is then cast to its field's type.
   */
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.fragment.InstantDataFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switcher, "field 'switcher'");
    target.switcher = (ViewSwitcher) view;
    view = finder.findRequiredView(source, R.id.xlv_newData, "field 'xlvNewData'");
    target.xlvNewData = (XListView) view;
    view = finder.findRequiredView(source, R.id.chart_newData, "field 'chartView'");
    target.chartView = (ColumnChartView) view;
    view = finder.findRequiredView(source, R.id.tv_instantT, "field 'tvInstantT'");
    target.tvInstantT = (TextClock) view;
    view = finder.findRequiredView(source, R.id.chart_preview, "field 'chartPreview'");
    target.chartPreview = (ColumnChartView) view;
  }

  /**
   * Nulls every bound field. The fragment's handler checks xlvNewData for null to detect that this
   * has run.
   */
  public static void reset(obdevex.com.cn.knowwater.fragment.InstantDataFragment target) {
    target.switcher = null;
    target.xlvNewData = null;
    target.chartView = null;
    target.tvInstantT = null;
    target.chartPreview = null;
  }
}
