/*
 * Binds the news fragment's tab bar and pager from an inflated layout: inject finds each required
 * view by id and casts it to TabLayout or ViewPager, and reset nulls both.
 */
package obdevex.com.cn.knowwater.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class NewsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.vp_newsHome, "field 'vpNewsHome'");
    target.vpNewsHome = (ViewPager) view;
  }

  public static void reset(NewsFragment target) {
    target.tabLayout = null;
    target.vpNewsHome = null;
  }
}
