/*
 * Shows the personal page. On creation it resubmits the saved phone and password to the server,
 * and on success it stores the login state, switches the page into logged-in mode and fetches the
 * avatar, which is both displayed and cached to a file. State is shared through ComUtils keys such
 * as isLogin, userId, sessionValue, nick and touxiang, which the network callbacks, the broadcast
 * receiver and the quit action read and write. Clicks arrive by two paths: onClickMe for the views
 * bound by the generated injector, and onClick for the views wired by initEvent.
 */
package obdevex.com.cn.knowwater.fragment;

import obdevex.com.cn.knowwater.constant.Constant;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.activity.AboutSysActivity;
import obdevex.com.cn.knowwater.activity.AuthorizeActivity;
import obdevex.com.cn.knowwater.activity.FeedBackActivity;
import obdevex.com.cn.knowwater.activity.FindCodeActivity;
import obdevex.com.cn.knowwater.activity.LawyerActivity;
import obdevex.com.cn.knowwater.activity.LoginActivity;
import obdevex.com.cn.knowwater.activity.MineProfileActivity;
import obdevex.com.cn.knowwater.activity.MyCollectActivity;
import obdevex.com.cn.knowwater.activity.MyCommentActivity;
import obdevex.com.cn.knowwater.activity.MyZoneActivity;
import obdevex.com.cn.knowwater.activity.RegistActivity;
import obdevex.com.cn.knowwater.activity.UpdateActivity;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.bean.LoginResult;
import obdevex.com.cn.knowwater.bean.MinePage;
import obdevex.com.cn.knowwater.bean.MineProfile;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.CircleImageView;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

/**
 * Implements View.OnClickListener so initEvent can pass this to the account views that are not
 * injected.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {
    @InjectView(R.id.tv_melogin)
    TextView tvMelogin;//登陆
    @InjectView(R.id.tv_meRegister)
    TextView tvMeRegister;//注册
    @InjectView(R.id.tv_laywer)
    TextView tvLaywer;//法律声明
    @InjectView(R.id.tv_aboutSys)
    TextView tvAboutSys;//关于系统
    @InjectView(R.id.tv_update)
    TextView tvUpdate;//更新
    @InjectView(R.id.iv_icon)
    CircleImageView ivIcon;//个人头像
    private TextView tvFindCode;//找伙伴
    private TextView meComment;//我的留言
    private TextView tvZone;//我的空间
    private TextView tvCollect;//我的收藏
    @InjectView(R.id.tv_meAuthorize)
    TextView tvMeAuthorize;//授权
    private TextView tvAuthorzie;
    @InjectView(R.id.btn_quit)
    AppCompatButton btnQuit;//退出当前账号
    private MyReceiver mReceiver;
    @InjectView(R.id.tv_mewelcom)
    TextView meWelcom;//欢迎文字

    @InjectView(R.id.tv_meFeedBack)
    TextView tvMeFeedBack;//意见反馈
    private TextView tvFeedBack;
    /**
     * Holds the last avatar address from the member info response, before any trailing dot is
     * trimmed.
     */
    private String imageNet;//网络请求到的图片连接地址

    /**
     * Message codes used only between initLoginState's callback and handler: SUCCESS carries the
     * response body string, FAILED the exception text.
     */
    private final int SUCCESS = 8;
    private final int FAILED = 9;

    /**
     * Created with no looper argument, the handler binds to the looper of the thread that builds
     * the fragment, and handleMessage runs there; the meWelcom check drops messages that arrive
     * after ButterKnife.reset.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (meWelcom == null) {
                return;// 界面已销毁
            }
            switch (msg.what) {
                case SUCCESS:
                    String result = msg.obj.toString();
                    checkLoginState(result);
                    break;
                case FAILED:
                    // A failed request only clears isLogin; the views keep whatever state the
                    // layout gave them.
                    ComUtils.put(getActivity(), "isLogin", false);
                    break;
            }
        };
    };

    /**
     * 检查网络上面的用户登录状态
     */
    private void checkLoginState(String result) {
        // The raw body is tested for the substring success before parsing, so any body lacking
        // that text skips Gson and just clears isLogin.
        if (result.contains("success")) {
            try {
                LoginResult loginResult = new Gson().fromJson(result, LoginResult.class);
                ComUtils.put(getActivity(), "isLogin", true);
                // The numeric id is stored as a string, so id 42 becomes "42", because later URLs
                // read it back with getString.
                ComUtils.put(getActivity(), "userId", loginResult.getData().getId() + "");
                ComUtils.put(getActivity(), "sessionValue", loginResult.getData().getSession());
                // The greeting first shows the saved phone; loadMyPicture then replaces it with
                // the saved nick.
                changeUI(true, ComUtils.getString(getActivity(), "phone"));
                loadMyPicture();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                ComUtils.put(getActivity(), "isLogin", false);
            }
        } else {
            ComUtils.put(getActivity(), "isLogin", false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // initView must come before initEvent, which attaches this as the listener to the views
        // that initView found.
        initView(view);
        initEvent();
        //绑定一个广播接收者
        mReceiver = new MyReceiver();
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as this
        // view.
        bindReceiver();
        //找到注解的views
        ButterKnife.inject(this, view);
        //初始化账号登录状态,网络登录
        initLoginState();
        // initLoginState runs after ButterKnife.inject because its result path calls changeUI,
        // which needs the injected tvMelogin, tvMeRegister and meWelcom.
        return view;
    }

    /**
     * 初始化登录状态，先从本地获取用户名密码，然后在网络登录，登录成功之后，修改
     * 界面显示
     */
    private void initLoginState() {
        // 根据上一次登录信息，访问网络确认是否可以登陆
        String phone = ComUtils.getString(getActivity(), "phone");
        // Both values come from ComUtils storage; after doQuitApp the password is the empty
        // string.
        String password = ComUtils.getString(getActivity(), "password");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", phone);
        builder.add("password", password);
        // channelId is always sent as the fixed value abc.
        builder.add("channelId", "abc");
        Request request = new Request.Builder().url("http://" + Constant.SERVER_IP + ":9832/app/rest/app/login/submit/").post(builder.build()).build();
        // enqueue runs the call on a background thread and OkHttp calls back there, so both
        // callbacks only post a Message to handler.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 当出问题的时候，封装一个错误信息消息，接收
                Message msg = Message.obtain();
                msg.what = FAILED;
                msg.obj = e.toString();
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 这个回调方法是在子线程，如果想要修改ui界面，要使用Handler
                String responseBody = response.body().string();
                // 封装数据
                Message msg = Message.obtain();
                // Any HTTP status reaches this branch; checkLoginState decides by the body text
                // alone.
                msg.what = SUCCESS;
                msg.obj = responseBody;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs after initView; each of the seven views it touches must exist in the layout, or a null
     * from findViewById makes setOnClickListener throw.
     */
    private void initEvent() {
        tvFindCode.setOnClickListener(this);
        meComment.setOnClickListener(this);
        tvZone.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvAuthorzie.setOnClickListener(this);
        btnQuit.setOnClickListener(this);
        tvFeedBack.setOnClickListener(this);
    }

    /**
     * 初始化views
     */
    private void initView(View view) {
        tvFindCode = (TextView) view.findViewById(R.id.tv_findcode);
        meComment = (TextView) view.findViewById(R.id.tv_mecomment);
        tvZone = (TextView) view.findViewById(R.id.tv_mezone);
        tvCollect = (TextView) view.findViewById(R.id.tv_mecollect);
        tvAuthorzie = (TextView) view.findViewById(R.id.tv_meAuthorize);
        tvFeedBack = (TextView) view.findViewById(R.id.tv_meFeedBack);
        // ButterKnife.inject later sets btnQuit again from the same id; this earlier lookup lets
        // initEvent attach its listener before injection.
        btnQuit = (AppCompatButton) view.findViewById(R.id.btn_quit);
    }

    /**
     * 绑定广播接收者
     */
    private void bindReceiver() {
        // Only the login and newicon actions reach MyReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("login");
        filter.addAction("newicon");
        // Registered on the activity rather than the fragment, so onDestroyView must unregister
        // through getActivity() as well.
        getActivity().registerReceiver(mReceiver, filter);
    }

    @OnClick({R.id.iv_icon, R.id.tv_melogin, R.id.tv_meRegister
            , R.id.tv_laywer, R.id.tv_aboutSys,R.id.tv_update})
    public void onClickMe(View view) {
        // Handles the six views the injector wires; the avatar opens the profile when isLogin is
        // set and the login screen otherwise.
        switch (view.getId()) {
            case R.id.iv_icon:
                if (ComUtils.getBoolean(getActivity(), "isLogin")) {
                    ComUtils.jump2Activity(getActivity(), MineProfileActivity.class);
                } else {
                    ComUtils.jump2Activity(getActivity(), LoginActivity.class);
                }
                break;
            case R.id.tv_melogin:
                ComUtils.jump2Activity(getActivity(), LoginActivity.class);
                break;
            case R.id.tv_meRegister:
                ComUtils.jump2Activity(getActivity(), RegistActivity.class);
                break;
            case R.id.tv_laywer:
                ComUtils.jump2Activity(getActivity(), LawyerActivity.class);
                break;
            case R.id.tv_aboutSys:
                ComUtils.jump2Activity(getActivity(), AboutSysActivity.class);
                break;
            case R.id.tv_update:
                ComUtils.jump2Activity(getActivity(), UpdateActivity.class);
                break;
        }
    }

    /**
     * 退出应用
     */
    private void doQuitApp() {
        // Only isLogin and password are cleared; phone, userId, sessionValue, nick and touxiang
        // stay stored.
        ComUtils.put(getActivity(), "isLogin", false);
        ComUtils.put(getActivity(), "password", "");
        ComUtils.showToast(getActivity(), "退出成功");
        changeUI(false, "未登录");
        // The avatar is reset here because changeUI does not touch ivIcon.
        ivIcon.setImageResource(R.drawable.app_logo);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reset nulls the injected fields before unregistering, and the late callbacks detect this
        // by checking meWelcom or ivIcon for null.
        ButterKnife.reset(this);
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        // Handles the seven views wired in initEvent; most branches check getActivity for null
        // because a detached fragment has no activity to start from.
        switch (v.getId()) {
            // 查找伙伴
            case R.id.tv_findcode:
                if (getActivity() != null) {
                    ComUtils.jump2Activity(getActivity(), FindCodeActivity.class);
                }
                break;
            case R.id.tv_mecomment: {
                if (getActivity() != null) {
                    ComUtils.jump2Activity(getActivity(), MyCommentActivity.class);
                }
            }
            break;
            case R.id.tv_mezone: { // 我的空间
                if (getActivity() != null) {
                    ComUtils.jump2Activity(getActivity(), MyZoneActivity.class);
                }
            }
            break;
            case R.id.tv_mecollect: {// 我的收藏
                if (getActivity() != null) {
                    ComUtils.jump2Activity(getActivity(), MyCollectActivity.class);
                }
            }
            break;
            case R.id.tv_meFeedBack: {// 意见反馈
                if (getActivity() != null) {
                    ComUtils.jump2Activity(getActivity(), FeedBackActivity.class);
                }
            }
            break;
            case R.id.tv_meAuthorize: { // 我的授权 ,不管有没有登录都可以进入到这个页面
                ComUtils.jump2Activity(getActivity(), AuthorizeActivity.class);
            }
            break;
            // 退出当前账号
            case R.id.btn_quit: {
                // Quitting goes through a confirmation dialog, and only its positive button calls
                // doQuitApp.
                showDialog();
            }
            break;
        }
    }

    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("提示:").setIcon(R.mipmap.appicon2x)
                .setMessage("哎呀... 真的要退出么")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doQuitApp();
                    }
                })
                .setNegativeButton("取消", null).create();
        dialog.show();
    }

    // 加载头像
    private void loadMyPicture() {
        // 加载我的昵称
        meWelcom.setText(ComUtils.getString(getActivity(), "nick"));
        // userId and sessionValue are the strings stored by checkLoginState, appended to the query
        // as they are.
        String session = ComUtils.getString(getActivity(), "sessionValue");
        String userId = ComUtils.getString(getActivity(), "userId");
        String mineNet = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/info?userId=" + userId + "&sessionId=" + session;
        new MyHttpRequst(mineNet) {
            @Override
            public void resultComing(HttpResult re) {
                // ivIcon becomes null after ButterKnife.reset, which is how a response arriving
                // after onDestroyView is ignored.
                if (ivIcon == null) {
                    return;// 界面已销毁
                }
                // When re.isSuccess() is false, nothing is shown at all.
                if (re.isSuccess()) {
                    if (re.getResult().contains("success")) {
                        MinePage minePage = new Gson().fromJson(re.getResult(), MinePage.class);
                        imageNet = minePage.getData().getImage();
                        String imageUrl;
                        // A trailing dot is stripped, so photo.png. becomes photo.png, while
                        // photo.png is used as it is.
                        if (imageNet.endsWith(".")) {
                            imageUrl = imageNet.substring(0, minePage.getData().getImage().length() - 1);
                        } else {
                            imageUrl = imageNet;
                        }
                        // Glide shows the image and falls back to app_logo on error; downloadImage
                        // then fetches it a second time to save a copy.
                        Glide.with(getActivity()).load(imageUrl).error(R.drawable.app_logo).into(ivIcon);
                        downloadImage(imageUrl);
                    } else if (re.getResult().contains("failure")) {
                        ComUtils.showToast(getActivity(), "加载失败，请重试");
                    } else {
                        ComUtils.showToast(getActivity(), "服务器异常");
                    }
                }
            }
        };
    }

    //下载图片
    private void downloadImage(final String imageNet) {
        // The avatar copy always goes to touxiang.png in the app cache dir and overwrites the
        // previous one.
        String path = getActivity().getCacheDir().getAbsolutePath();
        final File file = new File(path, "touxiang.png");
        // 开启一个线程，请求图片，下载图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until the bitmap is ready, which is why this runs on its own
                    // thread; Integer.MIN_VALUE for both sizes is Glide 3's original-size value.
                    Bitmap bitmap = Glide.with(getActivity()).load(imageNet).asBitmap().
                            into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    if (bitmap != null) {
                        // 下载保存图片
                        FileOutputStream fos = new FileOutputStream(file);
                        // PNG is lossless, so the quality argument 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        // 保存地址
                        ComUtils.put(getActivity(), "touxiang", file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * islogin true hides login and register and shows the seven account views, and false does the
     * reverse; changeInfo is always written to meWelcom, such as the phone, the nick or 未登录.
     */
    private void changeUI(boolean islogin, String changeInfo) {
        if (islogin) {
            tvMelogin.setVisibility(View.GONE);
            tvMeRegister.setVisibility(View.GONE);
            // 下面是这个账号相关的操作
            tvFindCode.setVisibility(View.VISIBLE);
            meComment.setVisibility(View.VISIBLE);
            tvZone.setVisibility(View.VISIBLE);
            tvCollect.setVisibility(View.VISIBLE);
            tvAuthorzie.setVisibility(View.VISIBLE);
            btnQuit.setVisibility(View.VISIBLE);
            tvFeedBack.setVisibility(View.VISIBLE);
        } else {
            tvFeedBack.setVisibility(View.GONE);
            tvMelogin.setVisibility(View.VISIBLE);
            tvMeRegister.setVisibility(View.VISIBLE);
            // 下面是这个账号相关的操作
            tvFindCode.setVisibility(View.GONE);
            meComment.setVisibility(View.GONE);
            tvZone.setVisibility(View.GONE);
            tvCollect.setVisibility(View.GONE);
            tvAuthorzie.setVisibility(View.GONE);
            btnQuit.setVisibility(View.GONE);
        }
        meWelcom.setText(changeInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a logged-in state triggers a refresh of the greeting.
        if (getActivity() != null && ComUtils.getBoolean(getActivity(), "isLogin")) {
            loadNickName();
        }
    }

    // 每次onResume加载昵称
    private void loadNickName() {
        // Reads the same userId and sessionValue as loadMyPicture but queries member/edit.
        String netIpInfo = " http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/edit?userId=" + ComUtils.getString(getActivity(), "userId")+ "&sessionId="+ComUtils.getString(getActivity(), "sessionValue");
        new MyHttpRequst(netIpInfo) {
            @Override
            public void resultComing(HttpResult re) {
                // A failed request, null data or a parse error leave the greeting unchanged; an
                // empty pristinename shows a placeholder instead.
                if (re.isSuccess()) {
                    try {
                        MineProfile profile = new Gson().fromJson(re.getResult(), MineProfile.class);
                        MineProfile.Data profileData = profile.getData();
                        if (profileData!=null) {
                            if (TextUtils.isEmpty(profileData.getPristinename())) {
                                meWelcom.setText("你还没有昵称");
                            } else {
                                meWelcom.setText(profileData.getPristinename());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    // 返回或跳转的时候，发过来的消息要修改UI,或者网络请求添加新图片
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // login switches the page to logged-in mode with the saved nick before loading the
            // avatar; newicon only reloads the avatar.
            if (intent.getAction().equals("login")) {
                changeUI(true, ComUtils.getString(getActivity(), "nick"));
                loadMyPicture();
            } else if (intent.getAction().equals("newicon")) {
                loadMyPicture();
            }
        }
    }
}
