/*
 * Shows one article in an activity. onCreate listens for connectivity changes, binds the views,
 * then fetches the article whose id came in the intent. A successful fetch stores the data bean,
 * fills the header and loads cleaned HTML into the WebView. After each page finishes, a script
 * makes images call back through JavaScriptInterface into mHandler, which opens a preview dialog.
 * The loaded flag is shared with NetChangeReceiver so a fetch is retried when the network returns;
 * collected and shareBean feed the collect toggle and share sheet, and the login-gated comment
 * popup posts new comments.
 */
package obdevex.com.cn.knowwater.activity;

import obdevex.com.cn.knowwater.constant.Constant;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.bean.ArticalDetails;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.bean.newscatagory.DefaultBean;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.ColorTranslucentBar;
import obdevex.com.cn.knowwater.myview.PreviewDialog;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

public class ArticalActivity extends AppCompatActivity {

    @InjectView(R.id.tv_articalTitle)
    TextView tvArticalTitle;
    @InjectView(R.id.tv_articalAutho)
    TextView tvArticalAutho;
    @InjectView(R.id.tv_articalTime)
    TextView tvArticalTime;
    @InjectView(R.id.et_comment)
    TextView etComment;
    @InjectView(R.id.iv_collect)
    ImageView ivCollect;
    @InjectView(R.id.tv_read)
    TextView tvRead;
    @InjectView(R.id.iv_share)
    ImageView ivShare;
    @InjectView(R.id.tv_net_erro)
    TextView netErro;
    @InjectView(R.id.web_content)
    WebView webContent; //设置内容
    @InjectView(R.id.rl_title)
    RelativeLayout rlTitile;
    @InjectView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    /**
     * Seeded from the intent extra and flipped only after the server confirms, so it decides both
     * the icon and whether the next request sends "cancel" or "add".
     */
    private boolean collected = false;
    private String articalid;
    /**
     * Becomes true only after a response parses; until then the network receiver shows the error
     * text and retries the fetch.
     */
    private boolean loaded = false;
    private NetChangeReceiver receiver;
    private Gson gson;
    /**
     * Reassigned every time the popup is built, and mWatcher reads it, so the watcher only works
     * on the popup created by showPopupCommnet.
     */
    private TextView btn_submit;
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // after is the length of the text about to replace the changed range, so deleting the
            // last character gives 0 and gray; afterTextChanged runs later and sets the color from
            // the final length.
            if (after != 0) {
                btn_submit.setTextColor(ContextCompat.getColor(ArticalActivity.this, R.color.statebar));
            } else {
                btn_submit.setTextColor(ContextCompat.getColor(ArticalActivity.this, R.color.light_gray));
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                btn_submit.setTextColor(ContextCompat.getColor(ArticalActivity.this, R.color.statebar));
            } else {
                btn_submit.setTextColor(ContextCompat.getColor(ArticalActivity.this, R.color.light_gray));
            }
        }
    };
    private ArticalDetails.DataBean shareBean;
    boolean isAttention = false;
    /**
     * A no-argument Handler built while the activity is created runs its messages on the main
     * thread, which lets the image callback from the WebView open a dialog safely.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Message 1 carries an image URL sent by JavaScriptInterface.openImage.
                case 1:
                    String url = (String) msg.obj;
                    PreviewDialog previewDialog = new PreviewDialog(ArticalActivity.this, url);
                    previewDialog.show();
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artical);
        initBroadcastReceiver();
        initView();
        initIntent();
    }

    /**
     * With no intent nothing is fetched and articalid stays null, which also stops the network
     * receiver from retrying.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            articalid = intent.getStringExtra("articalid");
            collected = intent.getBooleanExtra("collected", false);
            initArticalData(articalid);
        }
    }

    private void initBroadcastReceiver() {
        //创建意图过滤器
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//指定广播事件
        receiver = new NetChangeReceiver(); //创建广播接收器对象
        registerReceiver(receiver, filter); //注册广播接收器
    }

    private void initView() {
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        ButterKnife.inject(this);
        ColorTranslucentBar bar = (new ColorTranslucentBar(this));
        bar.setStateBarColor(R.color.statebar);
        gson = new Gson();
    }

    /**
     * Sharing needs a successfully loaded bean; the same article web address is used as title
     * link, shared link and site link.
     */
    private void showShare() {
        if (shareBean == null) ComUtils.showToast(this, "网络异常，分享数据不能为空");
        else {
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            oks.setSilent(true);
            String shareUrl = "http://" + Constant.SERVER_IP + ":9832/app/rest/web/article/info/" + articalid;
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTitle(shareBean.getTitle());
            // titleUrl是标题的网络链接
            oks.setTitleUrl(shareUrl);
            // text是分享文本
            oks.setText(shareBean.getIntro());
            // imageUrl是图片的网络路径
            oks.setImageUrl(shareBean.getImage());
            oks.setUrl(shareUrl);
            // site是分享此内容的网站名称
            oks.setSite(getString(R.string.app_name));
            // siteUrl是分享此内容的网站地址
            oks.setSiteUrl(shareUrl);

            // 启动分享GUI
            oks.show(this);
        }
    }

    private void initArticalData(final String articalid) {
        // The article id is appended directly as the last path segment on the server's port 9832.
        String Url = " http://" + Constant.SERVER_IP + ":9832/app/rest/app/article/info/" + articalid;
        new MyHttpRequst(Url) {
            @Override
            public void resultComing(HttpResult re) {
                // isSuccess covers the request itself; the body is then checked for the word
                // "success" before parsing, "failure" gives a retry message, and anything else is
                // a server error.
                if (re.isSuccess()) {
                    if (re.getResult().contains("success")) {
                        try {
                            ArticalDetails articalDetails = gson.fromJson(re.getResult(), ArticalDetails.class);
                            // shareBean is kept so showShare can reuse the title, intro and image
                            // later.
                            shareBean = articalDetails.getData();
                            initUI(shareBean);
                            loaded = true;
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            ComUtils.showToast(ArticalActivity.this, "服务器返回异常");
                        }
                    } else if (re.getResult().contains("failure")) {
                        ComUtils.showToast(ArticalActivity.this, "加载失败，请重试");
                    } else {
                        ComUtils.showToast(ArticalActivity.this, "服务器异常");
                    }
                } else {
                    ComUtils.showToast(ArticalActivity.this, "服务器请求失败");
                }
            }
        };
    }

    /**
     * A null bean only shows a toast, leaving loaded false so a later network change can fetch
     * again.
     */
    private void initUI(ArticalDetails.DataBean data) {
        if (data != null) {
            String title = data.getTitle();
            isAttention = data.getIsAttention();
            // The icon comes from the intent's collected flag, not from the data bean.
            ivCollect.setImageResource(collected ? R.drawable.collect_yes : R.drawable.collect_no);
            tvArticalTitle.setText(title);
            tvArticalTime.setText(data.getArticleModifyDate());
            tvArticalAutho.setText(data.getAuthor());
            tvRead.setText("阅读：" + data.getHits());
            String htmlContent;
            htmlContent = getNewContent(data.getContent());
            // JavaScript must be enabled for the image script injected in addImageClickListner to
            // run.
            webContent.getSettings().setJavaScriptEnabled(true);
            webContent.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
            webContent.setWebViewClient(new MyWebViewClient());
            // The name "imagelistner" must match window.imagelistner in the injected script.
            webContent.addJavascriptInterface(new JavaScriptInterface(this), "imagelistner");
        } else {
            Toast.makeText(this, "服务器请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Jsoup.clean with the relaxed whitelist plus a style attribute on every tag drops tags and
     * attributes outside that list, then each img gets a style that limits it to the screen width.
     * Any inline style an image had is replaced, so an img with style "width:800px" ends up as
     * "max-width:100%;height:auto;".
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(Jsoup.clean(htmltext, Whitelist.relaxed().addAttributes(":all", "style")));
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("style", "max-width:100%;height:auto;");
        }
        return doc.toString();
    }

    /**
     * Runs from onPageFinished, so it sees the loaded images; each img's onclick passes its src to
     * openImage on the Java side.
     */
    private void addImageClickListner() {
        webContent.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    /**
     * On a touch-down the keyboard is hidden when the touch lands outside the focused EditText,
     * then dispatch continues normally. Other actions go to the window first and fall back to
     * onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch position with the focused EditText's window bounds. For a box at left 20,
     * top 100, 200 wide and 50 high, a touch at (120, 130) is inside and keeps the keyboard, while
     * (120, 160) is outside and hides it. The strict comparisons count a touch exactly on an edge
     * as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                ((EditText) v).setCursorVisible(false);
                return false;
            } else {
                ((EditText) v).setCursorVisible(true);
                return true;
            }
        }
        // 如果焦点不是EditText则忽略这个事件。
        return false;
    }

    /**
     * Commenting and collecting need the isLogin preference to be true, while sharing and opening
     * the comment list work without it.
     */
    @OnClick({R.id.et_comment, R.id.iv_collect, R.id.iv_share, R.id.iv_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_comment:
                if (ComUtils.getBoolean(this, "isLogin")) {
                    showPopupCommnet();
                } else {
                    ComUtils.showToast(this, "请先登录");
                }
                break;
            case R.id.iv_collect:
                if (ComUtils.getBoolean(this, "isLogin")) {
                    articalCollect();
                } else {
                    ComUtils.showToast(this, "请先登录");
                }
                break;
            case R.id.iv_share:
                showShare();
                break;
            case R.id.iv_comment:
                converToActivity();
                break;
        }
    }

    /**
     * 文章收藏操作
     */
    private void articalCollect() {
        // User id and session come from stored preferences and go in the query string; the action
        // is chosen from the current state before the request.
        String session = ComUtils.getString(this, "sessionValue");
        String user = ComUtils.getString(this, "userId");
        String action = collected ? "cancel" : "add";
        String net = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/attention/" + articalid + "/" + action + "?userId="
                + user + "&sessionId=" + session;
        new MyHttpRequst(net) {
            @Override
            public void resultComing(HttpResult re) {
                if (re.isSuccess()) {
                    try {
                        DefaultBean defaultBean = gson.fromJson(re.getResult(), DefaultBean.class);
                        // The state flips only when the parsed type is "success"; the server's
                        // content message is shown either way.
                        if ("success".equals(defaultBean.getType())) {
                            collected = !collected;
                            ivCollect.setImageResource(collected ? R.drawable.collect_yes : R.drawable.collect_no);
                            // Removing a collection sends a local "delete_collect" broadcast so
                            // listeners elsewhere in the app can refresh.
                            if (!collected){
                                LocalBroadcastManager lm = LocalBroadcastManager.getInstance(ArticalActivity.this);
                                lm.sendBroadcast(new Intent("delete_collect"));
                            }
                        }
                        ComUtils.showToast(ArticalActivity.this, defaultBean.getContent() + "");
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ComUtils.showToast(ArticalActivity.this, "服务器返回异常");
                    }
                } else {
                    ComUtils.showToast(ArticalActivity.this, "连接超时");
                }
            }
        };
    }

    /**
     * CommentActivity receives the id under the key "articalID".
     */
    private void converToActivity() {
        Intent intent = new Intent();
        intent.putExtra("articalID", articalid);
        intent.setClass(this, CommentActivity.class);
        startActivity(intent);

    }

    /**
     * The query carries the article, user and session ids plus the URL-encoded comment, so "好 ok"
     * is sent as "%E5%A5%BD+ok". UTF-8 is always supported in Java, so the unencoded fallback is
     * not expected to run.
     */
    private void submitComment(String content) {
        String ids = "articleId=" + articalid + "&userId=" + ComUtils.getString(this, "userId") + "&sessionId=" + ComUtils.getString(this, "sessionValue");
        String contentPart;
        try {
            contentPart = "&content=" + URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            contentPart = "&content=" + content;
        }
        String netUr = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/addReview?" + ids + contentPart;
        new MyHttpRequst(netUr) {
            @Override
            public void resultComing(HttpResult re) {
                // When the request itself fails, no message is shown.
                if (re.isSuccess()) {
                    System.out.println("test 提交评论：" + re.getResult());
                    if (re.getResult().contains("success")) {
                        ComUtils.showToast(ArticalActivity.this, "评论成功");
                    } else {
                        ComUtils.showToast(ArticalActivity.this, "评论提交失败");
                    }
                }

            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Builds a bottom popup for typing a comment. It must be focusable so the EditText can receive
     * typing, and touching outside dismisses it through the touch interceptor.
     */
    private void showPopupCommnet() {
        View view = LayoutInflater.from(this).inflate(R.layout.comment_layout, null);
        final EditText inputComment = (EditText) view.findViewById(R.id.et_discuss);
        inputComment.addTextChangedListener(mWatcher);
        // Set here so mWatcher recolors the button of this popup.
        btn_submit = (TextView) view.findViewById(R.id.tv_confirm);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The second setSoftInputMode replaces the first, so the popup resizes for the keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A transparent background lets the popup react to outside touches without drawing any
        // frame.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        //当弹出Popupwindow时，背景变半透明
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity while the popup is open; onDismiss below puts alpha back to 1.
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        popupWindow.update();
        // The keyboard is asked for after a delay, since the popup has just been shown.
        popupInputMethodWindow(inputComment);
        inputComment.performClick();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }

        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = inputComment.getText().toString().trim();
                // Trimmed text that is empty only shows a prompt and keeps the popup open;
                // otherwise the comment is sent and the popup is dismissed.
                if (comment != null && !"".equals(comment)) {
                    submitComment(comment);
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(ArticalActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The 300 ms delay gives the popup time to attach and focus its EditText before the keyboard
     * is toggled on.
     */
    private void popupInputMethodWindow(final EditText et_input) {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_input.getContext()
                        .getSystemService(Service.INPUT_METHOD_SERVICE);

                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;
        switch (keyCode) {
            // Back always finishes this activity directly instead of going through the default
            // handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }

    /**
     * Each finished page gets the image click script again. Links are loaded inside this WebView
     * instead of being handed to another app.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            addImageClickListner();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * When offline, the title bar is hidden and the error text appears only if nothing has loaded
     * yet. When back online, the error is hidden and the article is fetched again if it never
     * loaded and an id is known.
     */
    class NetChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ComUtils.checkNetwork(context)) {
                rlTitile.setVisibility(View.INVISIBLE);
                if (loaded) {
                    netErro.setVisibility(View.INVISIBLE);
                } else {
                    netErro.setVisibility(View.VISIBLE);
                }
            } else {
                rlTitile.setVisibility(View.VISIBLE);
                netErro.setVisibility(View.INVISIBLE);
                if (!loaded) //判断是否已加载
                    if (articalid != null && articalid.length() > 0)   //判断是否存在文章ID
                    {
                        initArticalData(articalid);  //加载数据
                    }
            }
        }
    }

    public class JavaScriptInterface {
        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = img;
            mHandler.sendMessage(msg);

        }

    }
}
