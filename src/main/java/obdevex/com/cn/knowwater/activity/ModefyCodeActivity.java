/*
 * Lets a user change their password. The button handler checks that the two entered passwords are
 * non-empty and equal, then sends a changePassword request over a socket. The result is reported
 * when the reply reaches the handler. The user name comes from the launching intent's "user" extra
 * and is sent with the new password. The socket is built with the handler in initView, and each
 * request is tagged with SUCCESS so that its reply lands in the matching switch branch.
 */
package obdevex.com.cn.knowwater.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.HashMap;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.commonUtils.KeyBordUtils;
import obdevex.com.cn.knowwater.commonUtils.NoDoubleClickListenner;
import obdevex.com.cn.knowwater.constant.Constant;
import obdevex.com.cn.knowwater.net.ComSocket;
import obdevex.com.cn.knowwater.net.SocketHeader;

/**
 *  用户修改自己的密码
 */
public class ModefyCodeActivity extends BaseActivity {

    @InjectView(R.id.et_code1)
    EditText etCode1;
    @InjectView(R.id.et_code2)
    EditText etCode2;
    @InjectView(R.id.tv_back)
    TextView tvBack;
    @InjectView(R.id.comonTitle)
    TextView comonTitle;
    @InjectView(R.id.btn_resetcode)
    Button btnResetcode;
    /**
     * Message type set on the socket before each request; the handler's switch compares incoming
     * messages against it.
     */
    private final int SUCCESS = 10;
    private ComSocket mSocket;
    /**
     * User name or phone number from the launching intent; it stays null if the extra is absent.
     */
    private String user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modefy_code);
        //获取用户名/手机号
        if (getIntent() != null) {
            user = getIntent().getStringExtra("user");
        }
        // Injection runs after setContentView because the views must already be in the layout to
        // be found.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        initStateBar();
        initTitleBar("", "修改密码");
        // Checks and submits first, then hides the soft keyboard whichever branch the check took.
        btnResetcode.setOnClickListener(new NoDoubleClickListenner() {
            @Override
            public void onNoDoubleClick(View view) {
                checkNewcode();
                KeyBordUtils.closeSoftKeyboard(ModefyCodeActivity.this);
            }
        });
        //内部包含了handler，在构造的时候就要传递过去，不然接受不到消息。
        mSocket = new ComSocket(Constant.SERVER_PORT, handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void checkNewcode() {
        String code1 = etCode1.getText().toString().trim();
        String code2 = etCode2.getText().toString().trim();
        // Both inputs are trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(code1) || TextUtils.isEmpty(code2)) {
            ComUtils.showToast(this, "输入密码不能为空");
        } else {
            if (!code1.equals(code2)) {
                ComUtils.showToast(this, "两次输入密码不一致");
            } else {
                //密码可用，提交服务器
                submeitNewCode();
            }
        }
    }

    private void submeitNewCode() {
        // Reads the second field; by this point checkNewcode has confirmed that it equals the
        // first.
        String newCode = etCode2.getText().toString().trim();
        //自己生成一个hashMap
        HashMap<String, String> map = new HashMap<>();
        map.put("level1", "Sys_Public");
        map.put("level2", "Part_User");
        map.put("level3", "changePassword");
        map.put("version", "1.1");
        map.put("passWord", newCode);
        map.put("userName", user);
        // The map's three level keys name the changePassword operation, and SocketHeader turns the
        // whole map into the request string.
        String socketHeader = SocketHeader.setSocketHeader(map);
        // Set before communicate so that the request carries the type the handler's SUCCESS branch
        // matches.
        mSocket.setMessageType(SUCCESS);
        mSocket.communicate(socketHeader);

    }

    /**
     * A Handler built without a Looper binds to the creating thread, here the main thread, so the
     * toasts and finish calls below run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //socket返回数据
            String info = msg.toString().substring(28);
            switch (msg.what) {
                case SUCCESS:
                    // Any reply containing "success" counts as a change. Every other reply of this
                    // type also closes the screen, after showing a failure toast.
                    if (info.contains("success")) {
                        ComUtils.showToast(ModefyCodeActivity.this, "密码修改成功！");
                        finish();
                    } else {
                        ComUtils.showToast(ModefyCodeActivity.this, "密码修改失败");
                        finish();
                    }
                    break;
                // A 404 message only shows a toast and, unlike the SUCCESS branch, leaves the
                // screen open.
                case 404:
                    ComUtils.showToast(ModefyCodeActivity.this, "密码修改失败，连接服务器异常");
                    break;
            }
        }
    };


    /**
     * Shows a notice layout in an AlertDialog, where the tv_dismiss view closes the dialog.
     */
    private void showDialog() {
        final AlertDialog noticeDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_notice_dialog, null);
        view.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();

            }
        });
        noticeDialog.setView(view);
        noticeDialog.show();
    }
}
