/*
 * Binds the eleven widget fields of WaterLevelActivity to views in its inflated layout, and clears
 * them again. inject looks up each view by resource id through the ButterKnife Finder and casts it
 * to the field's type. findRequiredView raises an error when a view is absent, so inject can only
 * succeed after the activity has set a layout containing all eleven ids. reset sets the same
 * fields back to null, so the activity no longer holds references to its views.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import info.hoang8f.android.segmented.SegmentedGroup;

import lecho.lib.hellocharts.view.LineChartView;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.myview.LoadingView;
import obdevex.com.cn.knowwater.myview.XListView;

/**
 * 水位监测界面类注解实现
 */
public class WaterLevelActivity$$ViewInjector {
    /**
     * source is the object the finder searches for views; the quoted description only names the
     * field in the error raised when an id is not found.
     */
    public static void inject(ButterKnife.Finder finder, final WaterLevelActivity target, Object source) {
        View view;
        //返回键
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
        // Each cast must match the widget type declared in the layout; a different type there
        // makes inject fail with a ClassCastException at that field.
        target.tvBack = (TextView) view;
        //Data切换标签
        view = finder.findRequiredView(source, R.id.button_data, "field 'buttonData'");
        target.buttonData = (RadioButton) view;
        //Form切换标签
        view = finder.findRequiredView(source, R.id.button_form, "field 'buttonForm'");
        target.buttonForm = (RadioButton) view;
        //SegmentedGroup单选框
        view = finder.findRequiredView(source, R.id.segmented, "field 'segmented'");
        target.segmented = (SegmentedGroup) view;
        //显示数据列表
        view = finder.findRequiredView(source, R.id.showData, "field 'showData'");
        target.showData = (XListView) view;
        //Data切换
        view = finder.findRequiredView(source, R.id.switcher, "field 'switcher'");
        target.switcher = (ViewSwitcher) view;
        //标题名称
        view = finder.findRequiredView(source, R.id.tv_dataTitle, "field 'tvDataTitle'");
        target.tvDataTitle = (TextView) view;
        //折线图
        view = finder.findRequiredView(source, R.id.chartView, "field 'chartView'");
        target.chartView = (LineChartView) view;
        //显示列表时间
        view = finder.findRequiredView(source, R.id.tv_dataT, "field 'tvDataT'");
        target.tvDataT = (TextView) view;
        //结果
        view = finder.findRequiredView(source, R.id.tv_Result, "field 'tvResult'");
        target.tvResult = (TextView) view;
        //加载
        view = finder.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.loadingView = (LoadingView) view;
    }

    /**
     * Clears exactly the fields inject assigns, so any field added to inject needs a matching line
     * here.
     */
    public static void reset(WaterLevelActivity target) {
        target.tvBack = null;
        target.buttonData = null;
        target.buttonForm = null;
        target.segmented = null;
        target.showData = null;
        target.switcher = null;
        target.tvDataTitle = null;
        target.chartView = null;
        target.tvDataT = null;
        target.tvResult = null;
        target.loadingView = null;
    }
}
