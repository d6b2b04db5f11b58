/*
 * Binds MyCommentActivity's loading bar, empty-state text and comment list by resource id, casting
 * each found view to its field's type. The view under ivZanwu must be a TextView and lv_myComment
 * an XListView for the casts to work. reset sets all three fields back to null.
 */
package obdevex.com.cn.knowwater.activity;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.myview.XListView;

public class MyCommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.MyCommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pb_MyComment, "field 'pbMyComment'");
    target.pbMyComment = (ContentLoadingProgressBar) view;
    view = finder.findRequiredView(source, R.id.ivZanwu, "field 'ivZanwu'");
    target.ivZanwu = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_myComment, "field 'lvMyComment'");
    target.lvMyComment = (XListView) view;
  }

  public static void reset(obdevex.com.cn.knowwater.activity.MyCommentActivity target) {
    target.pbMyComment = null;
    target.ivZanwu = null;
    target.lvMyComment = null;
  }
}
