/*
 * Binds the views of PersonalFragment's layout into its fields and routes clicks on six of them to
 * onClickMe, and reset clears those fields again. inject must run on the inflated fragment view
 * before any of these fields is read. PersonalFragment calls reset from onDestroyView, after which
 * its null checks on meWelcom and ivIcon make late network callbacks return early.
 */
package obdevex.com.cn.knowwater.fragment;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.myview.CircleImageView;

public class PersonalFragment$$ViewInjector
{
  /**
   * Each findRequiredView looks the id up in source and fails with the quoted description if it is
   * absent; target is final so the anonymous listeners can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final PersonalFragment target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.tv_melogin, "field 'tvMelogin' and method 'onClickMe'");
    target.tvMelogin = ((TextView)view);
    // All six listeners pass the clicked view on unchanged, so onClickMe tells them apart only by
    // view id.
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        target.onClickMe(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_meRegister, "field 'tvMeRegister' and method 'onClickMe'");
    target.tvMeRegister = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        target.onClickMe(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_laywer, "field 'tvLaywer' and method 'onClickMe'");
    target.tvLaywer = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        target.onClickMe(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_aboutSys, "field 'tvAboutSys' and method 'onClickMe'");
    target.tvAboutSys = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        target.onClickMe(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onClickMe'");
    target.tvUpdate = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        target.onClickMe(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClickMe'");
    target.ivIcon = ((CircleImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        target.onClickMe(clicked);
      }
    });
    // These four get no listener here; tv_meFeedBack, tv_meAuthorize and btn_quit receive their
    // clicks through PersonalFragment.initEvent instead.
    target.tvMeFeedBack = ((TextView)finder.findRequiredView(source, R.id.tv_meFeedBack, "field 'tvMeFeedBack'"));
    target.tvMeAuthorize = ((TextView)finder.findRequiredView(source, R.id.tv_meAuthorize, "field 'tvMeAuthorize'"));
    target.btnQuit = ((AppCompatButton)finder.findRequiredView(source, R.id.btn_quit, "field 'btnQuit'"));
    target.meWelcom = ((TextView)finder.findRequiredView(source, R.id.tv_mewelcom, "field 'meWelcom'"));
  }

  /**
   * Nulls all ten fields set by inject; the listeners stay attached to the views themselves.
   */
  public static void reset(PersonalFragment target)
  {
    target.tvMelogin = null;
    target.tvMeRegister = null;
    target.tvLaywer = null;
    target.tvAboutSys = null;
    target.tvUpdate = null;
    target.ivIcon = null;
    target.tvMeFeedBack = null;
    target.tvMeAuthorize = null;
    target.btnQuit = null;
    target.meWelcom = null;
  }
}
