/*
 * Base screen that the activities here extend to share an OkHttpClient, a Gson instance, a title
 * bar, a status bar colour and a network warning. onCreate creates the shared objects and
 * registers NetChangeReceiver for connectivity broadcasts, and onDestroy unregisters it. canshow
 * is true only between onResume and onPause. Because of this, the receiver shows the no-network
 * dialog only while the screen is in the foreground. When a network is present, the receiver calls
 * netComming instead, and subclasses can override that method.
 */
package obdevex.com.cn.knowwater.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import okhttp3.OkHttpClient;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.ColorTranslucentBar;

/**
 * 所有Activity的基类，每个Activity必须持有如下内容：
 * 1、网络状态变化的接收机
 * 2、自动检查网络重连警告对话框
 * 3、统一管理一些不断用到的对象 如：okHttpClient，gson等
 *
 */
public class BaseActivity extends AppCompatActivity
{
  public OkHttpClient client;

  private NetChangeReceiver receiver;

  public boolean canshow = false;
  public Gson gson;

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Subclasses call setContentView again after super.onCreate, which replaces this layout.
    setContentView(R.layout.activity_base);
    client = new OkHttpClient();
    gson = new Gson();

    receiver = new NetChangeReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    // Stays registered for the activity's whole lifetime; the unregister in onDestroy keeps it
    // from outliving the activity.
    registerReceiver(receiver,filter);
  }


  @Override protected void onDestroy()
  {
    super.onDestroy();
    unregisterReceiver(receiver);
  }

  @Override protected void onStart()
  {
    super.onStart();
    canshow = false ;

  }

  @Override protected void onResume()
  {
    super.onResume();
    canshow = true;
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause()
  {
    super.onPause();
    canshow = false;
    MobclickAgent.onPause(this);
  }

  private void showNetExcetptionDialog(Context context)
  {
    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
    // The positive button opens the system settings screen, and the negative button only dismisses
    // the dialog.
    dialog.setTitle("提示").setIcon(R.mipmap.appicon2x).setMessage("亲爱的主人... 网络连接未打开").setPositiveButton("前往打开", new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            Intent intent = new Intent("android.settings.SETTINGS");
            startActivity(intent);
          }
        })
        .setNegativeButton("取消",null).create();
    dialog.show();
    ComUtils.showToast(this, "网络未连接");
  }
  /**
   * Hook that runs on each connectivity broadcast while a network is available; it does nothing
   * here.
   */
  public void netComming()
  {

  }

  /**
   * Needs a layout that contains tv_back and comonTitle; tapping the back text finishes the
   * activity.
   */
  protected void initTitleBar(String back ,String title)
  {

    TextView tvBack = (TextView)findViewById(R.id.tv_back);
    TextView tvTitle = (TextView)findViewById(R.id.comonTitle);
    tvBack.setText(back);
    tvTitle.setText(title);

    tvBack.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        finish();
      }
    });
  }

  protected void initStateBar()
  {
    new ColorTranslucentBar(BaseActivity.this).setStateBarColor(R.color.statebar);
  }





  class NetChangeReceiver extends BroadcastReceiver
  {
    @Override public void onReceive(Context context, Intent intent)
    {
      // A broadcast that reports no network while the screen is paused or stopped is dropped, not
      // queued.
      if (!ComUtils.checkNetwork(context)) { if (canshow) showNetExcetptionDialog(context); }
      else netComming();
    }
  }
}
