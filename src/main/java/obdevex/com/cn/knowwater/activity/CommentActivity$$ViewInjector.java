/*
 * Binds CommentActivity's view fields to the views in its layout, and later clears them. inject
 * looks up each required id in source through the finder, casts the view to the field's type and
 * stores it on target. The send button also gets a listener that forwards each click to
 * target.onClick. reset sets the same five fields back to null.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.myview.XListView;

public class CommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lvComment'");
    target.lvComment = (XListView) view;
    view = finder.findRequiredView(source, R.id.iv_zanwu, "field 'ivZanwu'");
    target.ivZanwu = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_et, "field 'commentEt'");
    target.commentEt = (EditText) view;
    // The description passed with the id names both uses of this view: the field and the click
    // binding.
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.inputLayer = (LinearLayout) finder.findRequiredView(source, R.id.input_layer, "field 'inputLayer'");
  }

  public static void reset(CommentActivity target) {
    target.lvComment = null;
    target.ivZanwu = null;
    target.commentEt = null;
    target.btnSend = null;
    target.inputLayer = null;
  }
}
