/*
 * Binds the feedback screen's views to the activity's fields by resource id, and sends clicks on
 * the image picker and the submit button to the activity's onClick. reset clears those same
 * fields. inject must run after the layout is set, because findRequiredView looks each id up in
 * source and fails when the id is missing.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;

import obdevex.com.cn.knowwater.R;

public class FeedBackActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners below can capture it. The third argument of each
   * findRequiredView names the binding in the error raised when that view is absent.
   */
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.FeedBackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_content, "field 'editContent'");
    target.editContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_getImage, "field 'ivGetImage' and method 'onClick'");
    target.ivGetImage = (ImageView) view;
    // Only iv_getImage and btn_submit get listeners here. Both forward to the same target.onClick,
    // which tells them apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.flow_pic, "field 'flowPic'");
    target.flowPic = (FlexboxLayout) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_contact, "field 'etContact'");
    target.etContact = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_company, "field 'etCompany'");
    target.etCompany = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_feedback, "field 'ivFeed'");
    target.ivFeed = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = (ImageView) view;
  }

  /**
   * Nulls every field that inject set, so the activity stops holding its views. The click
   * listeners stay attached to the views themselves and are not removed here.
   */
  public static void reset(obdevex.com.cn.knowwater.activity.FeedBackActivity target) {
    target.editContent = null;
    target.tvCount = null;
    target.ivGetImage = null;
    target.flowPic = null;
    target.btnSubmit = null;
    target.spinner = null;
    target.etName = null;
    target.etContact = null;
    target.etCompany = null;
    target.ivFeed = null;
    target.ivClose = null;
  }
}
