/*
 * Copies views from a layout source into the six annotated fields of MainActivity, and clears them
 * again. inject asks the finder for each id and casts the view to the field's type. The string
 * passed with each id names the field, so a failed lookup points at it. reset sets the same six
 * fields back to null.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

/**
 * Injector for MainActivity.
 */
public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.mainContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.rb_news, "field 'rbNews'");
    target.rbNews = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_app, "field 'rbApp'");
    target.rbApp = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rb_me, "field 'rbMe'");
    target.rbMe = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.rg_main, "field 'rgMain'");
    target.rgMain = (RadioGroup) view;
  }

  /**
   * Nulls exactly the fields that inject filled, so the activity stops holding the views.
   */
  public static void reset(MainActivity target) {
    target.tvTitle = null;
    target.mainContainer = null;
    target.rbNews = null;
    target.rbApp = null;
    target.rbMe = null;
    target.rgMain = null;
  }
}
