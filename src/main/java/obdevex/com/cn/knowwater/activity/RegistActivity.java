/*
 * Registration screen: the user enters a phone number, a password twice and a verification code.
 * The get-code button checks the phone number, starts a 60-second button countdown and sends a
 * "sendCode" request through MySocket. The register button checks the inputs and sends a
 * "register" request. Each reply arrives in a netty handler, is moved to the UI thread, and has
 * the text from its first '{' to its first '}' parsed into SocketDefault. The result field is then
 * compared with "success". onDestroy closes the socket and cancels the timer.
 */
package obdevex.com.cn.knowwater.activity;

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
import io.netty.channel.nio.NioEventLoopGroup;

import java.util.HashMap;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.bean.SocketDefault;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.net.MySocket;
import obdevex.com.cn.knowwater.net.SocketHeader;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity {
    @InjectView(R.id.btn_registe)
    Button btnRegiste;
    @InjectView(R.id.et_regcheckcode)
    EditText etRegcheckcode;
    @InjectView(R.id.btn_getCheckCode)
    Button btnGetCheckCode;
    @InjectView(R.id.et_regcode1)
    EditText etRegcode1;
    @InjectView(R.id.et_regcode2)
    EditText etRegcode2;

    private TimeCount time;
    @InjectView(R.id.phone)
    EditText phone;
    private MySocket mySocket;
    private NioEventLoopGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.inject(this);
        initStateBar();
        initTitleBar("我", "注册");

        // 60000 ms in total with ticks every 1000 ms keeps the get-code button disabled for about
        // a minute.
        time = new TimeCount(60000, 1000);
        mySocket = new MySocket();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching the button after the screen
        // is gone.
        mySocket.closeSocket();
        time.cancel();
    }

    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.btn_getCheckCode, R.id.btn_registe})
    public void onClickReg(View view) {
        switch (view.getId()) {
            case R.id.btn_getCheckCode:
                /**
                 * 获取验证码
                 */
                sendMessage();
                break;
            case R.id.btn_registe:
                attempToRegisting();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendMessage() {
        String phoneNumber = phone.getText().toString().trim();

        // An invalid number only shows a toast; no countdown starts and nothing is sent.
        if (!ComUtils.isPhoneNumer(phoneNumber)) {
            ComUtils.showToast(RegistActivity.this, "手机号输入不正确");
        } else {
            // The countdown starts before the request is sent, so it runs whether or not the code
            // is delivered.
            time.start();
            HashMap<String, String> map1 = new HashMap<>();
            // level3 names the server operation and is sent in the header along with the other map
            // entries.
            map1.put("level3", "sendCode");
            map1.put("userName", phoneNumber);

            String socketHeader = SocketHeader.getSocketHeader(map1);
            System.out.println("test 获取验证码发送头：" + socketHeader);
            mySocket.connnectService(socketHeader, new SimpleChannelInboundHandler<String>() {
                @Override
                protected void channelRead0(ChannelHandlerContext channelHandlerContext, final String s) throws Exception {
                    // channelRead0 runs on a netty thread, so toasts and view work are posted to
                    // the UI thread.
                    runOnUiThread(new Runnable() { @Override public void run() {
                    System.out.println("test 获取验证码返回体：" + s);
                    // For a reply like header{"result":"success"} this keeps {"result":"success"};
                    // it cuts at the first '}', so only a flat object is taken whole.
                    String info = s.substring(s.indexOf("{"), s.indexOf("}") + 1);
                    SocketDefault socketDefault = gson.fromJson(info, SocketDefault.class);
                    if (socketDefault.getResult().equals("success")) {
                        ComUtils.showToast(RegistActivity.this, "验证码发送成功");
                    } else {
                        ComUtils.showToast(RegistActivity.this, "验证码发送失败");
                    }
                    }});
                }
            });
        }
    }

    /**
     * 发送注册请求
     */
    private void attempToRegisting() {
        canDoRegisting();
    }

    /**
     * 联网注册
     */
    private void canDoRegisting() {
        String strUserName = phone.getText().toString().trim();
        String code1 = etRegcode1.getText().toString().trim();
        String code2 = etRegcode2.getText().toString().trim();
        String checkCode = etRegcheckcode.getText().toString().trim();
        // Only the phone number and both password fields are checked for emptiness.
        if (TextUtils.isEmpty(strUserName) || TextUtils.isEmpty(code1) || TextUtils.isEmpty(code2)) {
            ComUtils.showToast(RegistActivity.this, "输入不能为空");
        } else {
            if (!code1.equals(code2)) {
                ComUtils.showToast(RegistActivity.this, "两次密码输入不一致");
            } else {
                //发送注册请求
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("level3", "register");
                map1.put("userName", strUserName);
                // The first password entry is sent, since the check above has shown that both
                // entries match.
                map1.put("passWord", code1);
                map1.put("code", checkCode);

                String socketHeader = SocketHeader.getSocketHeader(map1);

                mySocket.connnectService(socketHeader, new SimpleChannelInboundHandler<String>() {
                    @Override
                    protected void channelRead0(ChannelHandlerContext channelHandlerContext, final String s) throws Exception {
                        runOnUiThread(new Runnable() { @Override public void run() {
                        String info = s.substring(s.indexOf("{"), s.indexOf("}") + 1);
                        SocketDefault socketDefault = gson.fromJson(info, SocketDefault.class);
                        if (socketDefault.getResult().equals("success")) {
                            ComUtils.showToast(RegistActivity.this, "恭喜你，注册成功，请快去登录吧！");
                        } else {
                            // On failure, the server's own message is shown instead of a fixed
                            // text.
                            ComUtils.showToast(RegistActivity.this, socketDefault.getMsg());
                        }
                        }});
                    }
                });

            }
        }
    }

    /**
     * Drives the get-code button: it stays disabled and shows the remaining seconds until the
     * countdown ends.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnGetCheckCode.setText("获取验证码");
            // When the countdown ends, the button label is restored and the button can be clicked
            // again.
            btnGetCheckCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCheckCode.setClickable(false);
            // Integer division drops the fraction, so 45300 ms left shows as 45s.
            btnGetCheckCode.setText("重新获取验证码" + millisUntilFinished / 1000 + "s");
        }
    }
}
