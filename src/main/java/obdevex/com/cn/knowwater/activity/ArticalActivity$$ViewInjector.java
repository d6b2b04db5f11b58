/*
 * Connects ArticalActivity's view fields and click handling to a layout. inject looks up each view
 * by id in the given source, casts it to the field's declared type and stores it on the target.
 * For four of those views it attaches a listener that forwards the tap to the target's single
 * onClick. reset clears the stored fields again.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class ArticalActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails here with the quoted description rather than
   * leaving a null field for later code.
   */
  public static void inject(ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.ArticalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_articalTitle, "field 'tvArticalTitle'");
    target.tvArticalTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_articalAutho, "field 'tvArticalAutho'");
    target.tvArticalAutho = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_articalTime, "field 'tvArticalTime'");
    target.tvArticalTime = (TextView) view;
    // The comment box is both stored and made clickable, so tapping it goes through
    // ArticalActivity.onClick like the collect and share icons.
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment' and method 'onClick'");
    target.etComment = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onClick'");
    target.ivCollect = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_read, "field 'tvRead'");
    target.tvRead = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_net_erro, "field 'netErro'");
    target.netErro = (TextView) view;
    view = finder.findRequiredView(source, R.id.web_content, "field 'webContent'");
    target.webContent = (WebView) view;
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitile'");
    target.rlTitile = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
    target.rlBottom = (RelativeLayout) view;
    // The comment icon only gets the click listener and has no field, which is why reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_comment, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled; listeners already set on the views stay attached to
   * those views.
   */
  public static void reset(obdevex.com.cn.knowwater.activity.ArticalActivity target) {
    target.tvArticalTitle = null;
    target.tvArticalAutho = null;
    target.tvArticalTime = null;
    target.etComment = null;
    target.ivCollect = null;
    target.tvRead = null;
    target.ivShare = null;
    target.netErro = null;
    target.webContent = null;
    target.rlTitile = null;
    target.rlBottom = null;
  }
}
