/*
 * Screen where the user picks one of seven application options and submits an authorization
 * request for it. onCreate binds the views and pairs each radio button with its check icon through
 * the view tag. It then starts fetching the user's application list and builds the button list.
 * When the list arrives, bindIdToButton maps each radio button's view id to an application id.
 * clickView handles every click: a radio click refreshes the check icons, the apply label and the
 * selected appid, and the apply button submits a request for that appid.
 */
package obdevex.com.cn.knowwater.activity;

import obdevex.com.cn.knowwater.constant.Constant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.bean.AppList;
import obdevex.com.cn.knowwater.bean.AuthMessage;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

public class AuthorizeActivity extends BaseActivity
{

  @InjectView(R.id.rg_waterL)
  RadioButton rgWaterL;
  @InjectView(R.id.rg_A)
  RadioGroup rgA;
  @InjectView(R.id.btn_apply)
  Button btnApply;
  @InjectView(R.id.rg_flowMout)
  RadioButton rgFlowMout;
  @InjectView(R.id.rg_rainMount)
  RadioButton rgRainMount;
  @InjectView(R.id.rg_rainQulity)
  RadioButton rgRainQulity;
  @InjectView(R.id.rg_pressure)
  RadioButton rgPressure;
  @InjectView(R.id.rg_valve)
  RadioButton rgValve;
  @InjectView(R.id.iv_waterLCheck)
  ImageView ivWaterLCheck;
  @InjectView(R.id.rg_liuchang)
  RadioButton rgLiuchang;
  @InjectView(R.id.iv_liuchangCheck)
  ImageView ivLiuchangCheck;
  @InjectView(R.id.iv_flowCheck)
  ImageView ivFlowCheck;
  @InjectView(R.id.iv_rainMCheck)
  ImageView ivRainMCheck;
  @InjectView(R.id.iv_waterQCheck)
  ImageView ivWaterQCheck;
  @InjectView(R.id.iv_pressCheck)
  ImageView ivPressCheck;
  @InjectView(R.id.iv_valveCheck)
  ImageView ivValveCheck;

  private String user;
  private String session;
  /**
   * Application entries from the server, kept in reversed order so that index 0 belongs to
   * rgWaterL.
   */
  List<AppList.DataBean> list = new ArrayList<>();
  /**
   * Application id used by the next submit; it starts as "1" and is replaced only when appId has
   * an entry for the clicked button.
   */
  String appid = "1" ;
  List<RadioButton> buttonslist = new ArrayList<>();
  /**
   * Maps a radio button's view id to its application id as a string; it stays empty until the list
   * request succeeds.
   */
  HashMap<Integer ,String> appId = new HashMap<>();



  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_authorize);
    // Must follow setContentView so the lookups find the views, and must come before the init
    // calls, which all use the injected fields.
    ButterKnife.inject(this);
    initStateBar();
    initTitleBar("我","申请授权");
    initRadioButton();
    // Reads user and session into fields that attemToApply reuses later.
    initAppId();
    initViewList();

  }

  private void initViewList()
  {
    buttonslist.add(rgWaterL) ;
    buttonslist.add(rgLiuchang);
    buttonslist.add(rgFlowMout);
    buttonslist.add(rgRainMount);
    buttonslist.add(rgRainQulity);
    buttonslist.add(rgPressure);
    buttonslist.add(rgValve);
  }

  @Override protected void onResume()
  {
    super.onResume();
    // Taps the first option each time the screen resumes, so clickView runs and sets that option's
    // icon, apply label and appid.
    rgWaterL.performClick();
  }

  private void initAppId()
  {
    user = ComUtils.getString(this,"userId");
    session = ComUtils.getString(this ,"sessionValue");
    String netIp = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/application/list?userId=" + user + "&" + "sessionId=" + session;
    new MyHttpRequst(netIp)
    {
      @Override public void resultComing(HttpResult re)
      {
        if (!re.isSuccess())
        {
          ComUtils.showToast(AuthorizeActivity.this,"应用Id获取失败，暂时无法申请授权");
          return;
        }
        AppList appList = gson.fromJson(re.getResult(),AppList.class);
        list.addAll(appList.getData());
        // Reverses the server order to fit bindIdToButton: for a reply a..g, rgWaterL gets g's id
        // and rgValve gets a's id.
        Collections.reverse(list);
        bindIdToButton();
      }
    };
  }

  /**
   * Pairs each button with the entry at the same position in list. It needs at least seven
   * entries, since get(6) throws IndexOutOfBoundsException on a shorter list.
   */
  private void bindIdToButton()
  {
     appId.put(rgWaterL.getId(),String.valueOf(list.get(0).getId()));
     appId.put(rgLiuchang.getId(),String.valueOf(list.get(1).getId()));
     appId.put(rgFlowMout.getId(),String.valueOf(list.get(2).getId()));
     appId.put(rgRainMount.getId(),String.valueOf(list.get(3).getId()));
     appId.put(rgRainQulity.getId(),String.valueOf(list.get(4).getId()));
     appId.put(rgPressure.getId(),String.valueOf(list.get(5).getId()));
     appId.put(rgValve.getId(),String.valueOf(list.get(6).getId()));
  }




  /**
   * showRadioButtonIV and showAndHide cast each button's tag back to ImageView, so every button in
   * buttonslist must get its tag here first.
   */
  private void initRadioButton()
  {
    rgWaterL.setTag(ivWaterLCheck);
    rgLiuchang.setTag(ivLiuchangCheck);
    rgFlowMout.setTag(ivFlowCheck);
    rgRainMount.setTag(ivRainMCheck);
    rgRainQulity.setTag(ivWaterQCheck);
    rgPressure.setTag(ivPressCheck);
    rgValve.setTag(ivValveCheck);
  }

  @OnClick({ R.id.btn_apply ,R.id.rg_waterL ,R.id.rg_liuchang,
      R.id.rg_flowMout ,R.id.rg_rainMount ,R.id.rg_rainQulity
  ,R.id.rg_pressure  ,R.id.rg_valve})
  public void clickView(View v)
  {
    // Every id other than btn_apply falls to default, which acts only when the view really is a
    // RadioButton.
    switch (v.getId())
    {
      case R.id.btn_apply:
        attemToApply();

        break;

      default :
        if (v instanceof RadioButton)
        {
          // Order matters: icons of checked buttons are hidden first, and then the clicked
          // button's icon is shown, so that icon ends up visible.
          showAndHide();
          showRadioButtonIV((RadioButton) v);
          // Keeps the old appid when the map has no entry, for example when the list request
          // failed or has not answered yet.
          appid = appId.get(v.getId()) ==null ? appid : appId.get(v.getId()) ;
        }
        break;
    }

  }

  /**
   * If the button is unchecked or its text is empty, the apply label keeps its previous text.
   */
  private void showRadioButtonIV(RadioButton view)
  {
    String childName = "";
    if (view.isChecked())
    {
      childName = view.getText().toString();
      ImageView imageView = (ImageView) view.getTag();
      if (imageView.getVisibility() != View.VISIBLE)
      {
        imageView.setVisibility(View.VISIBLE);
      }
    }
    if (!TextUtils.isEmpty(childName))btnApply.setText("申请(" + childName + ")授权");
  }

  /**
   * Hides the icon of every listed button that reports checked, and leaves the icons of unchecked
   * buttons as they are.
   */
  private void showAndHide()
  {
    for (RadioButton button : buttonslist)
    {
      if (button.isChecked())
      {
        ImageView imageView = (ImageView) button.getTag();
        if (imageView.getVisibility() == View.VISIBLE)
        {
          imageView.setVisibility(View.INVISIBLE);
        }
      }
    }
  }

  /**
   * Uses the user and session read in initAppId. On success the reply is parsed as AuthMessage and
   * its content is shown in a toast; on failure the raw result follows a network-error prefix.
   */
  private void attemToApply()
  {
    String netIp = " http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/application/submit/" + appid + "?" + "userId=" + user + "&" + "sessionId=" + session ;
    new MyHttpRequst(netIp){
      @Override public void resultComing(HttpResult re)
      {
        if (!re.isSuccess())
        {
          ComUtils.showToast(AuthorizeActivity.this, "联网异常：" + re.getResult());
        } else
        {
          AuthMessage msg = gson.fromJson(re.getResult(), AuthMessage.class);
          ComUtils.showToast(AuthorizeActivity.this,msg.getContent());
        }
      }
    };
  }
}
