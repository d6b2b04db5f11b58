/*
 * Shows and edits the signed-in user's profile. onCreate lays out and binds the views and reads
 * the stored session, user id and phone. initData then fetches the profile, and refreshUI fills
 * the avatar and text rows; loaded records whether that fetch succeeded, so netComming can retry
 * it. Row clicks open an edit dialog, a sex chooser, a city picker or an image picker, and their
 * results change only on-screen text or cached preferences. The save button posts every row's text
 * plus an optional avatar file as a multipart form. The OkHttp callback hands the outcome to
 * handler on the main thread, which shows a toast, broadcasts after a parsable reply and
 * re-enables the button.
 */
package obdevex.com.cn.knowwater.activity;

import obdevex.com.cn.knowwater.constant.Constant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.bean.MineProfile;
import obdevex.com.cn.knowwater.bean.newscatagory.DefaultBean;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.myview.CircleImageView;
import obdevex.com.cn.knowwater.myview.EditDialog;
import obdevex.com.cn.knowwater.myview.IosChoosDialog;
import obdevex.com.cn.knowwater.myview.PreviewDialog;
import obdevex.com.cn.knowwater.net.MyHttpRequst;

public class MineProfileActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the city picker's reply from the image
     * picker's.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Paths returned by the image picker. They are kept so that reopening the picker preselects
     * the previous choice; the first entry is the avatar shown locally.
     */
    private ArrayList<String> mSelectPath;
    @InjectView(R.id.iv_touxiang)
    CircleImageView ivTouxiang;
    @InjectView(R.id.rl_count)
    RelativeLayout rlCount;
    @InjectView(R.id.rl_email)
    RelativeLayout rlEmail;
    @InjectView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @InjectView(R.id.rl_sex)
    RelativeLayout rlSex;
    @InjectView(R.id.rl_add)
    RelativeLayout rlAdd;
    @InjectView(R.id.rl_signature)
    RelativeLayout rlSignature;
    @InjectView(R.id.rl_company)
    RelativeLayout rlCompany;
    @InjectView(R.id.rl_job)
    RelativeLayout rlJob;
    @InjectView(R.id.rl_office)
    RelativeLayout rlOffice;
    @InjectView(R.id.btn_save)
    Button btnSave;
    @InjectView(R.id.tv_count)
    TextView tvCount;
    @InjectView(R.id.tv_email)
    TextView tvEmail;
    @InjectView(R.id.tv_nick)
    TextView tvNick;
    @InjectView(R.id.tv_sex)
    TextView tvSex;
    @InjectView(R.id.tv_add)
    TextView tvAdd;
    @InjectView(R.id.tv_signature)
    TextView tvSignature;
    @InjectView(R.id.tv_company)
    TextView tvCompany;
    @InjectView(R.id.tv_job)
    TextView tvJob;
    @InjectView(R.id.tv_office)
    TextView tvOffice;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.rl_headicon)
    TextView rlHeadicon;
    @InjectView(R.id.rl_name)
    RelativeLayout rlName;
    /**
     * session and userId are read once in initView and used in both the fetch URL and the save
     * form.
     */
    private String session;
    private String userId;
    private String netIpEdit;
    /**
     * True only after a profile reply has parsed with non-null data. While it stays false,
     * netComming re-runs initData.
     */
    private boolean loaded = false;
    private String imageUrl;
    /**
     * Recreated in every onResume, so showEditDialog depends on onResume having run. One instance
     * serves all text rows, and its button listeners are replaced each time it is shown.
     */
    private EditDialog etdialog;
    View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because it reads session and userId, which initData puts into
        // the request URL.
        initView();
        initData();

    }


    private void initView() {
        setContentView(R.layout.activity_mine_profile);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        initTitleBar("我", "个人资料");
        initStateBar();
        session = ComUtils.getString(this, "sessionValue");
        userId = ComUtils.getString(this, "userId");
        String phone = ComUtils.getString(this,"phone");
        // The stored phone is shown at once so the row is not blank before the profile reply
        // arrives. refreshUI overwrites it later.
        if(!TextUtils.isEmpty(phone)) {
            tvCount.setText(phone);
        }
    }


    private void initData() {
        String netIpInfo = " http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/edit?userId=" + userId + "&sessionId=" + session;
        netIpEdit = "http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/save/" + "userId=" + userId + "&sessionId=" + session;

        // No reference to this request is kept. Its reply is handled entirely in resultComing,
        // which sets loaded and updates the views.
        new MyHttpRequst(netIpInfo) {
            public void resultComing(HttpResult re) {

                if (re.isSuccess()) {
                    try {


                        // gson is inherited. A parse failure or any exception in refreshUI goes to
                        // the catch, which marks the load as failed and shows a toast.
                        MineProfile profile = gson.fromJson(re.getResult(), MineProfile.class);

                        MineProfile.Data profileData = profile.getData();
                        // A reply whose data is null leaves loaded unchanged and shows no toast,
                        // so netComming will still retry.
                        if (profileData != null) {
                            refreshUI(profileData);
                            loaded = true;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        loaded = false;
                        ComUtils.showToast(MineProfileActivity.this, "服务器返回错误");
                    }
                } else {
                    loaded = false;
                }
            }
        };
    }


    private void refreshUI(MineProfile.Data profileData) {

        if (profileData != null) {
            // A trailing dot is stripped from the image address; for example, a.png. becomes
            // a.png. The result is also kept for the full-size preview.
            if(profileData.getImage().endsWith(".")) {
                imageUrl = profileData.getImage().substring(0, profileData.getImage().length() - 1 );
            }else {
                imageUrl = profileData.getImage();
            }
            // If the image fails to load, Glide shows the app logo instead.
            Glide.with(this).load(imageUrl).error(R.drawable.app_logo).into(ivTouxiang);

            tvEmail.setText(profileData.getEmail());
            tvAdd.setText(profileData.getAddress());
            tvCompany.setText(profileData.getWork());
            tvJob.setText(profileData.getPosition());
            tvOffice.setText(profileData.getWorkroom());
            tvSignature.setText(profileData.getSignature());
            tvCount.setText(profileData.getPhone());
            tvName.setText(profileData.getName());
            tvSex.setText(profileData.getSex());
            // The nickname row shows pristinename, and saveMineInfo later sends it back under the
            // form field pristineName.
            tvNick.setText(profileData.getPristinename());
        }


    }

    /**
     * One handler serves every bound view. Apart from btn_save, each case only changes what is on
     * screen, and nothing reaches the server until save is pressed.
     */
    @OnClick({R.id.rl_headicon, R.id.rl_count, R.id.rl_email, R.id.rl_nickname, R.id.rl_sex, R.id.rl_add, R.id.rl_signature, R.id.rl_company, R.id.rl_job, R.id.rl_office, R.id.btn_save,R.id.iv_touxiang,R.id.rl_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_headicon:
                //上传头像
                pickHeadIcon();
                break;

            case R.id.iv_touxiang:
                //显示大头像
                PreviewDialog dialog = new PreviewDialog(MineProfileActivity.this,imageUrl);
                dialog.show();
                break;

            case R.id.rl_count:
                //修改手机号
                showEditDialog("设置手机号码",tvCount);
                break;
            case R.id.rl_email:
                //修改email
                showEditDialog("修改邮箱",tvEmail);
                break;

            case R.id.rl_nickname:
                //修改昵称
                showEditDialog("设置昵称",tvNick);
                break;

            case R.id.rl_sex:
                //修改性别
                modifySex();
                break;
            // The picked city comes back through onActivityResult under REQUEST_CODE_PICK_CITY.
            case R.id.rl_add:
                //修改地址
                startActivityForResult(new Intent(this,AddressActivity.class),REQUEST_CODE_PICK_CITY);
                break;

            case R.id.rl_signature:
                //设置个性签名
                showEditDialog("设置个性签名",tvSignature);
                break;

            case R.id.rl_company:
                //设置公司名字
                showEditDialog("设置公司名字",tvCompany);
                break;
            case R.id.rl_job:
                //设置职位
                showEditDialog("设置职位",tvJob);
                break;
            case R.id.rl_office:
                //设置科室
                showEditDialog("设置科室",tvOffice);
                break;
            case R.id.rl_name:
                showEditDialog("设置姓名",tvName);
                break;

            // Disabling the button before the request stops a second tap from starting a parallel
            // save. handler re-enables it 500 ms after any reply or failure.
            case R.id.btn_save:

                //保存个人资料
                btnSave.setText("正在保存...");
                btnSave.setClickable(false);
                saveMineInfo();
                break;
        }


    }

    private void pickHeadIcon() {
        int selectedMode = 0;
        // 选择图片
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 1);
        // 设置选择模式
        intent.putExtra("select_count_mode", selectedMode);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        // The chosen path comes back through onActivityResult under REQUEST_IMAGE.
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void modifySex() {
        IosChoosDialog sexDialog = new IosChoosDialog(this);
        // The chosen text goes straight into tvSex and reaches the server only when save is
        // pressed.
        sexDialog.setOnResultChangeListener(new IosChoosDialog.OnResultChangeListener() {
            @Override
            public void resultChanged(String result) {
                tvSex.setText(result);
            }
        });
        sexDialog.show();
    }




    @Override
    protected void onResume() {
        super.onResume();
        etdialog = new EditDialog(this);

    }

    /**
     * Each call rebinds both buttons, so the positive listener writes into the TextView of the row
     * tapped last. Confirming copies the dialog text as is, even when it is empty.
     */
    private void showEditDialog(String title, final TextView tv) {
        etdialog.setMyTitle(title);
        etdialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etdialog.getContent();
                tv.setText(content);
                etdialog.dismiss();
            }
        });
        etdialog.setOnNegativListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etdialog.dismiss();
            }
        });
        etdialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected path is used. It is cached under imagepath so saveMineInfo can
        // upload it later, and it is decoded at full size for the on-screen avatar.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                //将拿到的图片地址缓存下来
                ComUtils.put(this,"imagepath",mSelectPath.get(0));
                Bitmap bitmap = BitmapFactory.decodeFile(mSelectPath.get(0));
                ivTouxiang.setImageBitmap(bitmap);

            }
        }else if(requestCode == REQUEST_CODE_PICK_CITY) {
            if (resultCode == RESULT_OK) {
                if(data != null) {
                    String city = data.getStringExtra("picked_city");
                    tvAdd.setText(city);
                    // The city is also stored under the key kept in tvAdd's tag for its own id.
                    ComUtils.put(this,(String) tvAdd.getTag(tvAdd.getId()),city);

                }
            }
        }
    }

    /**
     * Builds the save request from the current text of every row rather than from the loaded
     * profile, so all unsaved edits are sent together.
     */
    private void saveMineInfo() {
        // The avatar path falls back from the last picked image to a stored touxiang value. If
        // neither names an existing file, no file part is sent.
        String imagePath = ComUtils.getString(this,"imagepath");
        if(TextUtils.isEmpty(imagePath)) {
            imagePath =  ComUtils.getString(this,"touxiang");
        }
        File file1 = new File(imagePath);
        // The body is created before the isFile check, but it reads the file only when the request
        // is written out, and it is added only for a regular file.
        RequestBody fileBody1 = RequestBody.create(MediaType.parse("application/octet-stream"),file1);

        String file1Name = "myIcon.png";
        // A fixed boundary string is used here instead of the random one OkHttp would otherwise
        // generate.
        String boundary ="xx----------------------------------------------------------xx";
        MultipartBody.Builder mBuilder = new MultipartBody.Builder(boundary).setType(MultipartBody.FORM)
                .addFormDataPart("userId", userId)
                .addFormDataPart("sessionId", session)
                .addFormDataPart("name", tvName.getText().toString().trim())
                .addFormDataPart("sex",tvSex.getText().toString().trim())
                .addFormDataPart("email",tvEmail.getText().toString().trim())
                .addFormDataPart("address",tvAdd.getText().toString().trim())
                .addFormDataPart("work",tvCompany.getText().toString().trim())
                .addFormDataPart("position",tvJob.getText().toString().trim())
                .addFormDataPart("workRoom",tvOffice.getText().toString().trim())
                .addFormDataPart("pristineName",tvNick.getText().toString().trim())
                .addFormDataPart("signature",tvSignature.getText().toString().trim());
        //没有选过头像也没有缓存的头像时不上传图片
        if (file1.isFile()) {
            mBuilder.addFormDataPart("file",file1Name,fileBody1);
        }
        MultipartBody mBody = mBuilder.build();
        Request request = new Request.Builder()
                .url("http://" + Constant.SERVER_IP + ":9832/app/rest/app/member/save/")
                .post(mBody)
                .build();
        // client is inherited. enqueue runs these callbacks on an OkHttp worker thread, so both
        // post to handler instead of touching views directly.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = Message.obtain();
                msg.obj = e.toString();
                msg.what = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as text whatever the HTTP status, so an error reply still
                // reaches case 2 and is parsed there.
                String result = response.body().string();
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = 2;
                handler.sendMessage(msg);
                // The nickname is cached after any response, read from tvNick on the worker
                // thread.
                ComUtils.put(MineProfileActivity.this, "nick", tvNick.getText().toString().trim());
            }
        });
    }




    /**
     * Created with the no-argument constructor while the activity is set up on the main thread, so
     * it runs on the UI thread. what 1 carries a failure message and what 2 a response body.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    ComUtils.showToast(MineProfileActivity.this, "操作失败");
                    break;
                case 2:
                    try {
                        DefaultBean defaultBean = gson.fromJson((String) msg.obj, DefaultBean.class);
                        ComUtils.showToast(MineProfileActivity.this, defaultBean.getContent());
                        // The newicon broadcast follows any reply that parses as DefaultBean,
                        // whatever its content says.
                        sendNotice();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ComUtils.showToast(MineProfileActivity.this, "服务器返回错误");
                    }
                    break;
            }

            // The label is reset at once, but clicks stay disabled for another 500 ms.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    btnSave.setClickable(true);
                }
            }, 500);
            btnSave.setText("保存");
        }
    };

    @Override
    public void netComming() {
        // Retries the profile fetch only while no load has succeeded; after that, later calls do
        // nothing.
        if (!loaded) {
            initData();
        }
    }

    private void sendNotice() {
        // An action-only intent with no extras, received by whatever is registered for newicon.
        Intent intet = new Intent("newicon");
        sendBroadcast(intet);
    }


}
