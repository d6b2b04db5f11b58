/*
 * Recovers a password in two steps over a socket. The user enters a phone number and requests a
 * code, then submits the number together with the received code. A success reply opens
 * ModefyCodeActivity with the number as the user extra. Each request is a key-value map turned
 * into a header by SocketHeader and sent on a new MySocket connection, and replies arrive in a
 * Netty handler that moves the work onto the UI thread. A 60-second TimeCount locks the request
 * button after each send and is cancelled in onDestroy.
 */
package obdevex.com.cn.knowwater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.HashMap;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.bean.SocketDefault;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.net.MySocket;
import obdevex.com.cn.knowwater.net.SocketHeader;

/**
 * Description：找回密码
 */
public class FindCodeActivity extends BaseActivity {

    @InjectView(R.id.btn_getCheckCode)
    Button btnGetCheckCode;
    @InjectView(R.id.btn_next)
    Button btnNext;
    @InjectView(R.id.et_regcheckcode)
    EditText etcheckcode;
    @InjectView(R.id.et_msgCode)
    EditText etMsgCode;
    /**
     * Created once in onCreate and started by getMsgCode. onDestroy cancels it so that ticks no
     * longer touch the button after the screen is gone.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_code);
        ButterKnife.inject(this);
        initStateBar();
        initTitleBar("我", "找回密码");
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
    }

    @OnClick({R.id.btn_getCheckCode, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getCheckCode:
                getMsgCode();
                break;
            case R.id.btn_next:
                checkMsgCode();
                break;
        }
    }

    private void checkMsgCode() {
        final String user = etcheckcode.getText().toString().trim();
        final String code = etMsgCode.getText().toString().trim();
        // Both the number and the code must be non-blank after trimming.
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(code)) {
            ComUtils.showToast(this, "输入不能为空");
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The level3 value differs between the two requests: checkCode here, sendCode in
            // getMsgCode.
            map.put("level3", "checkCode");
            map.put("userName", user);
            map.put("code", code);
            String socketHeader = SocketHeader.getSocketHeader(map);
            MySocket mySocket = new MySocket();
            mySocket.connnectService(socketHeader, new SimpleChannelInboundHandler<String>() {
                @Override
                protected void channelRead0(ChannelHandlerContext channelHandlerContext, final String s) throws Exception {
                    // channelRead0 runs on a Netty thread, so parsing and UI work are posted to
                    // the UI thread. The JSON is cut from the first { to the first }, e.g.
                    // HDR{"result":"success"} yields {"result":"success"}, so the reply is
                    // expected to hold one flat object.
                    runOnUiThread(new Runnable() { @Override public void run() {
                    String info = s.substring(s.indexOf("{"), s.indexOf("}") + 1);
                    SocketDefault socketDefault = gson.fromJson(info, SocketDefault.class);
                    if (socketDefault.getResult().equals("success")) {
                        convert2Activity();
                    } else {
                        ComUtils.showToast(FindCodeActivity.this, socketDefault.getMsg());
                    }
                    }});

                }
            });
        }
    }

    private void convert2Activity() {
        Intent intent = new Intent();
        // Reads the number again from the field, then finishes this activity so that pressing back
        // does not return to this step.
        intent.putExtra("user", etcheckcode.getText().toString().trim());
        intent.setClass(FindCodeActivity.this, ModefyCodeActivity.class);
        startActivity(intent);
        finish();
    }

    public void getMsgCode() {
        String phone = etcheckcode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ComUtils.showToast(this, "手机号不能为空");
        } else {
            // The countdown starts before the request is sent, so the button stays locked for 60
            // seconds whether or not sending succeeds.
            time.start();
            HashMap<String, String> map = new HashMap<>();
            map.put("level3", "sendCode");
            map.put("userName", phone);
            String socketHeader = SocketHeader.getSocketHeader(map);
            //创建对象
            MySocket mySocket = new MySocket();
            mySocket.connnectService(socketHeader, new SimpleChannelInboundHandler<String>() {
                @Override
                protected void channelRead0(ChannelHandlerContext channelHandlerContext, final String s) throws Exception {
                    runOnUiThread(new Runnable() { @Override public void run() {
                    String info = s.substring(s.indexOf("{"), s.indexOf("}") + 1);
                    SocketDefault socketDefault = gson.fromJson(info, SocketDefault.class);
                    if (socketDefault.getResult().equals("success")) {
                        ComUtils.showToast(FindCodeActivity.this, "验证码发送成功");
                    } else {
                        ComUtils.showToast(FindCodeActivity.this, "验证码发送失败");
                    }
                    }});
                }
            });
        }

    }

    /**
     * Counts down 60 seconds in 1-second ticks, as set up in onCreate. Each tick keeps the button
     * unclickable and shows the remaining whole seconds, e.g. 59500 ms shows 59s, and onFinish
     * restores the original label and makes the button clickable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetCheckCode.setText("获取验证码");
            btnGetCheckCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btnGetCheckCode.setClickable(false);
            btnGetCheckCode.setText("重新获取验证码" + millisUntilFinished / 1000 + "s");
        }
    }
}
