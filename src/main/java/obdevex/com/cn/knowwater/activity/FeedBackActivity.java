/*
 * Lets a signed-in user send after-sales feedback: pick an application from a spinner filled from
 * the server, type up to 500 characters, optionally attach one image, and post it all as a
 * multipart form. A chosen image path arrives through a "picmsg" broadcast and goes into the
 * result list, which drives the preview, delete and upload steps. The upload's OkHttp callbacks
 * post to a main-thread Handler, which shows a toast and dismisses the progress dialog. The
 * receiver registered in onCreate is unregistered in onDestroy.
 */
package obdevex.com.cn.knowwater.activity;

import obdevex.com.cn.knowwater.constant.Constant;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.adapter.CommonAdapter;
import obdevex.com.cn.knowwater.adapter.ViewHolder;
import obdevex.com.cn.knowwater.bean.AppList;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.PreviewDialog;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

/**
 * Description：添加反馈界面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.iv_getImage)
    ImageView ivGetImage;
    /**
     * Paths of attached images. The size checks in onClick and in the receiver keep this list to
     * at most one entry, and the preview, delete and upload steps all use index 0.
     */
    private ArrayList<String> result = new ArrayList<>();
    @InjectView(R.id.edit_content)
    EditText editContent;
    @InjectView(R.id.tv_count)
    TextView tvCount;
    @InjectView(R.id.flow_pic)
    FlexboxLayout flowPic;

    @InjectView(R.id.btn_submit)
    Button btnSubmit;
    @InjectView(R.id.spinner)
    Spinner spinner;
    @InjectView(R.id.et_name)
    EditText etName;
    @InjectView(R.id.et_contact)
    EditText etContact;
    @InjectView(R.id.et_company)
    EditText etCompany;
    @InjectView(R.id.iv_feedback)
    ImageView ivFeed;
    @InjectView(R.id.iv_close)
    ImageView ivClose;
    private ProgressDialog progressDialog;
    /**
     * Request code that selectImage passes to startActivityForResult.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Sent to the selector as default_list, but only when it is non-null and non-empty.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Applications loaded by initData, in the same order as the spinner adapter's data, so a
     * spinner position indexes straight into this list.
     */
    private List<AppList.DataBean> list = new ArrayList<>();
    /**
     * -1 means no application has been chosen yet, and btn_submit refuses to submit while the
     * value is negative. The spinner listener replaces it with the selected item's id.
     */
    private int appId=-1;


    /**
     * Receives messages posted from the OkHttp callbacks and handles them on the main thread. what
     * 1 is a network or body-read failure; what 2 carries the response body text in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    //请求失败
                    ComUtils.showToast(FeedBackActivity.this, "网络连接失败：");
                    break;
                case 2:
                    //返回结果
                    String jason = msg.obj.toString();
                    if (!TextUtils.isEmpty(jason)) {
                        //解析
                        if (jason.contains("success")) {
                            ComUtils.showToast(FeedBackActivity.this, "反馈成功");
                            editContent.setText("");
                            ivClose.performClick();
                        } else {
                            //失败
                            try {
                                // Any other body is parsed as a JSON object and its content field
                                // is shown. A body that is not an object, or has no content field,
                                // throws and falls through to the plain failure toast.
                                JsonParser parser = new JsonParser();
                                JsonObject result = (JsonObject) parser.parse(jason);
                                System.out.println("test 反馈：" + result.get("content").getAsString());
                                ComUtils.showToast(FeedBackActivity.this, "反馈失败，" + result.get("content").getAsString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                ComUtils.showToast(FeedBackActivity.this, "反馈失败");
                            }
                        }
                    }
                    break;
            }

            // Runs after every message, including an empty body, so the dialog shown by
            // submitFeedBack is dismissed once a result or failure is handled.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

        }
    };
    private PicBroadRecevier receiver;
    private FlexboxLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.inject(this);
        initStateBar();
        initTitleBar("返回", "售后反馈");
        initView();
        initData();

        // Listens for the picmsg action that delivers selected image paths. It is paired with
        // unregisterReceiver in onDestroy.
        receiver = new PicBroadRecevier();
        IntentFilter filter = new IntentFilter("picmsg");
        registerReceiver(receiver, filter);

    }

    private void initView() {
        //最多500字
        editContent.addTextChangedListener(mTextWacher);
        // Layout params for 70dp squares with 6dp margins on every side, converted to pixels for
        // this device's density.
        params = new FlexboxLayout.LayoutParams(ComUtils.dip2px(this, 70), ComUtils.dip2px(this, 70));
        params.setMargins(ComUtils.dip2px(this, 6), ComUtils.dip2px(this, 6), ComUtils.dip2px(this, 6), ComUtils.dip2px(this, 6));

        spinner.setOnItemSelectedListener(mItemSelectedListener);
        //删除图片
        ivClose.setOnClickListener(mDeleteListener);
    }

    private void initData() {
        String userId = ComUtils.getString(this, "userId");
        String session = ComUtils.getString(this, "sessionValue");
        String appNet = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/application/list?userId=" + userId + "&sessionId=" + session;
        new MyHttpRequst(appNet) {
            @Override
            public void resultComing(HttpResult re) {
                // On success the reply is parsed into AppList, and its entries are appended to
                // list and also fill the spinner. Because initData runs once from onCreate,
                // spinner positions match list indexes. A failed result leaves the spinner empty
                // and appId at -1.
                if (re.isSuccess()) {
                    AppList data = gson.fromJson(re.getResult(), AppList.class);
                    list.addAll(data.getData());
                    //刷新列表
                    RefreshSpinner(data.getData());
                }
            }
        };

    }

    private void RefreshSpinner(List<AppList.DataBean> data) {
        CommonAdapter<AppList.DataBean> adapter = new CommonAdapter<AppList.DataBean>(this, data, R.layout.item_checked_textview) {
            @Override
            public void convert(ViewHolder helper, AppList.DataBean item) {
                // Strips every @ from the displayed name, e.g. "@Pump" is shown as "Pump". replace
                // already removes all occurrences, so the contains check only avoids making a
                // copy.
                helper.setText(R.id.ctv_app, item.getName().contains("@") ? item.getName().replace("@", "") : item.getName());
                helper.setImageByUrl(R.id.iv_spinnerIv, item.getImage());
            }
        };
        spinner.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Makes the preview and its close button visible and loads uri into the preview with Glide,
     * showing a placeholder while it loads. Tapping the preview opens PreviewDialog for the same
     * uri.
     */
    private void showOnImage(final String uri) {
        ivFeed.setVisibility(View.VISIBLE);
        Glide.with(this).load(uri).placeholder(R.drawable.default_error).into(ivFeed);
        ivClose.setVisibility(View.VISIBLE);
        ivFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出查看大图窗口
                PreviewDialog dialog = new PreviewDialog(FeedBackActivity.this, uri);
                dialog.show();
            }
        });
    }


    private AdapterView.OnItemSelectedListener mItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // position indexes into list, which has the same order as the adapter's data.
            appId = list.get(position).getId();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    //图片列表的删除监听
    private View.OnClickListener mDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // INVISIBLE rather than GONE keeps the preview's space in the layout. Removing index 0
            // empties result, because it holds at most one path, and that lets iv_getImage pick an
            // image again.
            ivFeed.setVisibility(View.INVISIBLE);
            ivClose.setVisibility(View.INVISIBLE);
            if (result != null && result.size() > 0) {
                result.remove(0);
            }

        }
    };

    /**
     * Keeps the content within 500 characters and shows the live count, such as 12/500, in
     * tvCount.
     */
    private TextWatcher mTextWacher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tvCount.setText(s.length() + "/500");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 获取光标选区的起止位置
            editStart = editContent.getSelectionStart();
            editEnd = editContent.getSelectionEnd();
            int maxLeng = 500;
            if (temp.length() > maxLeng) {
                ComUtils.showToast(FeedBackActivity.this, "输入内容不能超过" + maxLeng + "字符");
                // Deletes the overflow just before the cursor. With 503 characters and the cursor
                // at 503, tempSelection is 503 - 3 = 500, so characters 500 to 503 are removed and
                // the cursor is put back at 500.
                int tempSelection = editStart - (s.length() - maxLeng);
                s.delete(tempSelection, editEnd);
                editContent.setText(s);
                editContent.setSelection(tempSelection);
            }

        }

    };

    /**
     * Handles both bound views. It is also the View.OnClickListener method that this activity
     * implements.
     */
    @OnClick({R.id.iv_getImage, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_getImage:
                // Only one attachment is allowed. A second pick is refused with a toast until the
                // delete button clears result.
                if (result.size() < 1) {
                    selectImage();
                } else {
                    ComUtils.showToast(this, "反馈最多只能一张图片");
                }
                break;
            case R.id.btn_submit:
                // appId stays -1 until the spinner reports a selection, which needs the
                // application list to have loaded first.
                if (appId < 0) {
                    ComUtils.showToast(this, "请选择一个要反馈的模块");
                } else {
                    submitFeedBack();
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the contact and company fields from saved preferences each time the screen
        // resumes, replacing anything the user typed there.
        String phone = ComUtils.getString(this, "phone");
        String work = ComUtils.getString(this, "work");
        etCompany.setText(work);
        etContact.setText(phone);
    }

    private void submitFeedBack() {
        final String paramPhone = etContact.getText().toString().trim();
        final String paramName = etName.getText().toString().trim();
        final String paramCompany = etCompany.getText().toString().trim();
        final String paramConent = editContent.getText().toString().trim();
        // Content, name and phone are required and are checked in that order, so only the first
        // empty one is reported. Company may be empty.
        if (TextUtils.isEmpty(paramConent)) {
            ComUtils.showToast(FeedBackActivity.this, "亲，提交反馈内容不能为空哦");
        } else if (TextUtils.isEmpty(paramName)) {
            ComUtils.showToast(FeedBackActivity.this, "亲，名字不能为空哦");
        } else if (TextUtils.isEmpty(paramPhone)) {
            ComUtils.showToast(FeedBackActivity.this, "亲，电话不能为空哦");
        } else {
            //在建立连接的时候，ProgressDialog
            progressDialog = new ProgressDialog(FeedBackActivity.this);
            progressDialog.setTitle("水云天温馨提示：");
            progressDialog.setMessage("正在提交中,请稍后...");
            progressDialog.show();
            SystemClock.sleep(1 * 1000);
            //表单提交
            String boundary = "xx-----------xx";
            //获取url
            String netUrl = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/addFeedback/" + appId;
            // appId goes in the URL path. The user id, session and typed fields are sent as text
            // parts separated by the fixed boundary.
            MultipartBody.Builder mBuilder = new MultipartBody.Builder(boundary)
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("content", paramConent)
                    .addFormDataPart("name", paramName)
                    .addFormDataPart("userId", ComUtils.getString(FeedBackActivity.this, "userId"))
                    .addFormDataPart("sessionId", ComUtils.getString(FeedBackActivity.this, "sessionValue"))
                    .addFormDataPart("phone", paramPhone)
                    .addFormDataPart("work", paramCompany);
            //目前只支持单张图片
            if (result != null && result.size() > 0) {
                for (int i = 0; i < result.size(); i++) {
                    File file = new File(result.get(0));
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                    String file1Name = "Imagefile" + i + ".png";
                    mBuilder.addFormDataPart("file", file1Name, fileBody);
                }
            }
            MultipartBody mBody = mBuilder.build();
            Request request = new Request.Builder().url(netUrl).post(mBody).build();
            // The callbacks run off the main thread, so they only post to handler. The body is
            // read inside the try because string() can throw IOException, which is then reported
            // as message 1.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    System.out.println("test result11:" + e.toString());
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = e.toString();
                    handler.sendMessage(msg);
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    try {
                        String result = response.body().string();
                        System.out.println("test result:" + result);
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }

    }

    private void selectImage() {
        // Asks the selector for at most one image with the camera option shown. The previous
        // selection is passed back as default_list when there is one.
        int selectedMode = 1;
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 1);
        // 设置选择模式
        intent.putExtra("select_count_mode", selectedMode);
        // 默认选择图片,回填选项(支持String ArrayList)
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * 内部类--广播接收器
     */
    class PicBroadRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes the first path of select_result only while result is empty, so a later
            // broadcast cannot replace the current attachment.
            if ("picmsg".equals(intent.getAction())) {
                if (result.size() < 1) {
                    result.add(intent.getStringArrayListExtra("select_result").get(0));
                    showOnImage(result.get(0));
                }

            }

        }
    }
}
