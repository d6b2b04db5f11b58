/*
 * Binds the profile screen's views to fields of a MineProfileActivity and sends their clicks to
 * it. inject looks up each view by resource id in the given source, casts it to the field's
 * declared type and stores it on the target. The clickable rows, the avatar and the save button
 * also get a listener that passes the clicked view to target.onClick. reset sets the same fields
 * back to null, so it belongs after inject, once the views are no longer needed. All listeners
 * share one handler method, which tells the views apart by id.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.myview.CircleImageView;

/**
 * Has only static methods. The target must expose these fields with at least package access,
 * because they are assigned directly rather than through setters.
 */
public class MineProfileActivity$$ViewInjector
{
  /**
   * The Finder decides how views are searched, for example in an Activity, a View or a Dialog.
   * findRequiredView throws with the quoted description in its message when an id is missing. A
   * layout that lacks one of these ids stops injection at that point and leaves every later field
   * unset.
   */
  public static void inject (final ButterKnife.Finder finder, final obdevex.com.cn.knowwater.activity.MineProfileActivity target, Object source)
  {
    // One local is reused for every lookup, and each assignment replaces it before the cast and
    // the listener call.
    View view;
    view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'ivTouxiang' and method 'onClick'");
    target.ivTouxiang = (CircleImageView) view;
    // The anonymous listener captures target, which is why target is final, and passes the clicked
    // view through unchanged. The target's onClick must therefore switch on view.getId() to know
    // which row fired.
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.rl_count, "field 'rlCount' and method 'onClick'");
    target.rlCount = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.rl_email, "field 'rlEmail' and method 'onClick'");
    target.rlEmail = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname' and method 'onClick'");
    target.rlNickname = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'rlSex' and method 'onClick'");
    target.rlSex = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onClick'");
    target.rlAdd = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.rl_signature, "field 'rlSignature' and method 'onClick'");
    target.rlSignature = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.rl_company, "field 'rlCompany' and method 'onClick'");
    target.rlCompany = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.rl_job, "field 'rlJob' and method 'onClick'");
    target.rlJob = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.rl_office, "field 'rlOffice' and method 'onClick'");
    target.rlOffice = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = (android.widget.Button) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    // These text views only display values, so they are bound without listeners. Each id is looked
    // up on its own, so the order of these lookups has no effect.
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
    target.tvNick = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'");
    target.tvSignature = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'");
    target.tvCompany = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tvJob'");
    target.tvJob = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_office, "field 'tvOffice'");
    target.tvOffice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (android.widget.TextView) view;
    // rl_headicon is cast to TextView, not RelativeLayout, to match the field's declared type. If
    // the layout's view were of a different class, this cast would throw ClassCastException.
    view = finder.findRequiredView(source, R.id.rl_headicon, "field 'rlHeadicon' and method 'onClick'");
    target.rlHeadicon = (android.widget.TextView) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rlName' and method 'onClick'");
    target.rlName = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener()
      {
        @Override
        public void onClick (android.view.View p0)
        {
          target.onClick(p0);
        }
      }
      );
  }

  /**
   * Nulls all 23 fields that inject sets, so the activity stops holding references into the view
   * hierarchy. Listeners set by inject stay attached to the views themselves.
   */
  public static void reset (obdevex.com.cn.knowwater.activity.MineProfileActivity target)
  {
    target.ivTouxiang = null;
    target.rlCount = null;
    target.rlEmail = null;
    target.rlNickname = null;
    target.rlSex = null;
    target.rlAdd = null;
    target.rlSignature = null;
    target.rlCompany = null;
    target.rlJob = null;
    target.rlOffice = null;
    target.btnSave = null;
    target.tvCount = null;
    target.tvEmail = null;
    target.tvNick = null;
    target.tvSex = null;
    target.tvAdd = null;
    target.tvSignature = null;
    target.tvCompany = null;
    target.tvJob = null;
    target.tvOffice = null;
    target.tvName = null;
    target.rlHeadicon = null;
    target.rlName = null;
  }
}
