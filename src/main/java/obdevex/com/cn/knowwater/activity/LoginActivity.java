/*
 * Login screen. onClick checks the trimmed phone and password, then posts them as a form to
 * Constant.LOGIN through OkHttp. The OkHttp callbacks only pass the result to handler as a
 * message. handleMessage either stores the member data through ComUtils, broadcasts "login" and
 * finishes, or shows the server's message. phone and password are kept in fields so the handler
 * saves exactly the values that were sent.
 */
package obdevex.com.cn.knowwater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.bean.newscatagory.DefaultBean;
import obdevex.com.cn.knowwater.bean.LoginResult;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.constant.Constant;

/**
 * 登录：成功后保存账号信息，发送"login"广播通知"我"页面
 */
public class LoginActivity extends BaseActivity {
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.et_password)
    EditText etPassword;

    /**
     * Message codes read by handler. SUCCESS carries the response body in obj; FAILED has no obj.
     */
    private final int SUCCESS = 8;
    private final int FAILED = 9;
    private String phone;
    private String password;

    /**
     * The handler is created on the UI thread, so handleMessage runs there and can show toasts.
     * The OkHttp callbacks that send to it run on a background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // FAILED comes only from onFailure, such as a network error or timeout. It is checked
            // first because msg.obj is null in that case.
            if (msg.what == FAILED) {
                ComUtils.showToast(LoginActivity.this, "连接超时");
                return;
            }
            String result = msg.obj.toString();
            try {
                // The body counts as a success when the text "success" appears anywhere in it. Any
                // other body is read as a DefaultBean and its content is shown as a toast.
                if (result.contains("success")) {
                    LoginResult loginResult = gson.fromJson(result, LoginResult.class);
                    ComUtils.put(LoginActivity.this, Constant.IS_LOGIN, true);
                    ComUtils.put(LoginActivity.this, Constant.PHONE, phone);
                    ComUtils.put(LoginActivity.this, Constant.CODE, password);
                    // The int id is stored as a string by concatenation. Example: 42 becomes "42".
                    ComUtils.put(LoginActivity.this, Constant.USER_ID, loginResult.getData().getId() + "");
                    ComUtils.put(LoginActivity.this, Constant.SERVER_VALUE, loginResult.getData().getSession());
                    ComUtils.put(LoginActivity.this, Constant.NICK_NAME, loginResult.getData().getPristinename());
                    // The broadcast is sent only after all the keys above are written, so
                    // receivers of "login" read the new values.
                    sendBroadcast(new Intent("login"));
                    finish();
                } else {
                    ComUtils.showToast(LoginActivity.this, gson.fromJson(result, DefaultBean.class).getContent());
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                ComUtils.showToast(LoginActivity.this, "服务器返回异常");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        initStateBar();
        initTitleBar("我", "登录");
    }

    @OnClick(R.id.btn_login)
    public void onClick(View view) {
        phone = etPhone.getText().toString().trim();
        password = etPassword.getText().toString().trim();
        // Both values are checked after trim, so input made only of spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ComUtils.showToast(this, "手机号和密码不能为空");
            return;
        }
        // 与PersonalFragment自动登录相同的表单
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", phone);
        builder.add("password", password);
        builder.add("channelId", "abc");
        Request request = new Request.Builder().url(Constant.LOGIN).post(builder.build()).build();
        // enqueue runs the call off the UI thread. Both callbacks only post to handler, which does
        // all the UI work.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = Message.obtain();
                msg.what = SUCCESS;
                // Any HTTP status reaches onResponse, so an error page is also sent as SUCCESS and
                // judged by its text. string() reads the whole body here, on the background
                // thread.
                msg.obj = response.body().string();
                handler.sendMessage(msg);
            }
        });
    }
}
