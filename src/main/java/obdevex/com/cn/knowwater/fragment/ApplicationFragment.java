/*
 * Shows a banner slider and a grid of text buttons. The slides come from an HTTP ad list, and the
 * buttons act only when the stored isLogin flag is set. The water-level button runs a two-step
 * socket exchange: a license request on SERVER_PORT, then, on success, a login on WATER_PORT that
 * uses the returned license as the password. Each ComSocket reports back through handler with the
 * message code set on it, and handleMessage routes the reply to checkLicense or canLoginWaterL.
 * mSocket holds the connection in use, and dialog is the progress indicator both steps share.
 */
package obdevex.com.cn.knowwater.fragment;

import obdevex.com.cn.knowwater.constant.Constant;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import obdevex.com.cn.knowwater.R;
import obdevex.com.cn.knowwater.activity.AuthorizeActivity;
import obdevex.com.cn.knowwater.activity.WifiScanActivity;
import obdevex.com.cn.knowwater.activity.WaterDataActivity;
import obdevex.com.cn.knowwater.bean.HttpResult;
import obdevex.com.cn.knowwater.bean.LunBoBean;
import obdevex.com.cn.knowwater.commonUtils.ComUtils;
import obdevex.com.cn.knowwater.commonUtils.NoDoubleClickListenner;
import obdevex.com.cn.knowwater.myview.IOSDialog;
import android.app.ProgressDialog;
import obdevex.com.cn.knowwater.net.ComSocket;
import obdevex.com.cn.knowwater.net.MyHttpRequst;
import obdevex.com.cn.knowwater.net.SocketHeader;

/**
 * 应用
 */
public class ApplicationFragment extends Fragment {

    /**
     * The license step closes and nulls this only on a success reply. The login step closes it on
     * every reply.
     */
    private ComSocket mSocket;
    @InjectView(R.id.tv_waterLevel)
    TextView tvWaterLevel;
    @InjectView(R.id.tv_liuchang)
    TextView tvLiuchang;
    @InjectView(R.id.tv_flow)
    TextView tvFlow;
    @InjectView(R.id.tv_rain)
    TextView tvRain;
    @InjectView(R.id.tv_shuizhi)
    TextView tvShuizhi;
    @InjectView(R.id.tv_pressure)
    TextView tvPressure;
    @InjectView(R.id.tv_valve)
    TextView tvValve;
    @InjectView(R.id.tv_camera)
    TextView tvCamera;
    @InjectView(R.id.slider)
    SliderLayout slider;
    @InjectView(R.id.tv_rtu)
    TextView tvRtu;
    /**
     * Passed to ComSocket.setMessageType so that handler can tell the replies apart by msg.what:
     * 100 for the license check and 101 for the login.
     */
    private final int checkMsgState = 100;
    private final int LoginMsgState = 101;
    private ListView lv_NewsFragment;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initData starts the banner request before initView binds the views. initLunBoAd uses
        // slider, which is non-null only once initView has injected it.
        View view = inflater.inflate(R.layout.fragment_application, container, false);
        initData();
        initView(view);
        return view;
    }
    /**
     * Created with the default constructor, so it processes messages on the thread that builds the
     * fragment. Socket replies and the banner's delayed runnables both run here. Codes 404, 405
     * and 406 close the progress dialog and show an error toast; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case checkMsgState:
                    checkLicense((String) msg.obj);
                    break;
                case LoginMsgState:
                    canLoginWaterL((String) msg.obj);
                    break;
                case 404:
                    dialog.dismiss();
                    ComUtils.showToast(getActivity(), "服务器连接异常");
                    break;
                case 405:
                    dialog.dismiss();
                    ComUtils.showToast(getActivity(), "服务器返回读取异常");
                    break;
                case 406:
                    dialog.dismiss();
                    ComUtils.showToast(getActivity(), "服务器连接超时");
                    break;
            }
        }
    };

    private void initData() {
        // A failed request, malformed JSON or a null data list leaves the local placeholder slides
        // from initView in place.
        new MyHttpRequst("http://" + Constant.SERVER_IP + ":9832/app/rest/app/ad/list?flag=ApplicationAD") {
            @Override
            public void resultComing(HttpResult re) {
                if (re.isSuccess()) {
                    try {
                        LunBoBean lunBoBean = new Gson().fromJson(re.getResult(), LunBoBean.class);
                        initLunBoAd(lunBoBean.getData());
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        };


    }

    private void initLunBoAd(final List<LunBoBean.DataBean> data) {

        // Does nothing when the list is null or the fragment is detached, because each slide needs
        // getActivity(). Otherwise the placeholders are removed and the fetched slides are added
        // 600 ms later. Auto-cycling resumes at 3600 ms, three seconds after that. An empty list
        // leaves the slider empty but cycling again.
        if (data!=null&&getActivity()!=null){
            slider.stopAutoCycle();
            slider.removeAllSliders();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i=0;i<data.size();i++){

                        // Each item's path is appended under /app/ on the same host and port used
                        // for the ad list. vp1 is shown when the image fails to load.
                        String image="http://" + Constant.SERVER_IP + ":9832/app/"+data.get(i).getPath();
                        TextSliderView textSliderView = new TextSliderView(getActivity());
                        textSliderView
                                .image(image)
                                .error(R.drawable.vp1)
                                .setScaleType(BaseSliderView.ScaleType.Fit);

                        slider.addSlider(textSliderView);
                    }

                }
            },600);
           handler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   slider.startAutoCycle();
               }
           },3600);
        }


    }

    private void checkLicense(String msg) {
        // The first 28 characters of the reply are dropped and only the rest is parsed as JSON.
        String resutl = msg.substring(28);
        try {
            JSONObject jason = new JSONObject(resutl);

            // A non-string result or license fails the cast and ends in the catch, just like
            // malformed JSON.
            String result = (String) jason.get("result");
            if ("success".equals(result)) {
                String license = (String) jason.get("license");
                // The license socket is closed before loginWaterLevel opens a new one on the water
                // port.
                mSocket.closeSocket();
                mSocket = null;
                loginWaterLevel(license);
            } else {
                dialog.dismiss();
                showMessageDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void canLoginWaterL(String msg) {
        // Closed before parsing, so the login connection ends whatever the reply contains.
        mSocket.closeSocket();
        mSocket = null;

        String resutl = msg.substring(28);
        try {
            JSONObject jason = new JSONObject(resutl);
            // Read as Object, so a non-string value compares unequal to "success" instead of
            // throwing.
            Object result = jason.get("result");

            if ("success".equals(result)) {
                // A reply that arrives after the fragment stops being resumed does not open
                // WaterDataActivity.
                if (isResumed()){
                    ComUtils.jump2Activity(getActivity(), WaterDataActivity.class);
                }
            } else {
                ComUtils.showToast(getActivity(), "登录失败");
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs after success, failure and parse errors alike, so every outcome of this step
            // closes the progress dialog.
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }
    private ProgressDialog dialog;

    boolean hidden=false;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden=hidden;
    }

    private void initView(View view) {
        lv_NewsFragment = (ListView) view.findViewById(R.id.lv_home_fragment);
        ButterKnife.inject(this, view);
        slider.setDuration(4000);
        // Not in the @OnClick list; this listener alone starts the license check.
        tvWaterLevel.setOnClickListener(new NoDoubleClickListenner() {
            @Override
            public void onNoDoubleClick(View view) {
                //插入登录逻辑
                boolean isLogin = ComUtils.getBoolean(getActivity(), "isLogin");
                if (!isLogin) {
                    ComUtils.showToast(getActivity(), "请登录");
                } else {
                    // The request starts before dialog is assigned. A reply posted to handler on
                    // this thread is processed only after this callback returns, and by then
                    // dialog is set.
                    checkAppState();
                    dialog = new ProgressDialog(getActivity());
                    dialog.show();
                }
            }
        });


        // Placeholder drawables shown until the fetched banner replaces them. HashMap iteration,
        // not insertion, decides their order.
        HashMap<String, Integer> file_maps = new HashMap<String, Integer>();
        file_maps.put("l", R.drawable.vp1);
        file_maps.put("2", R.drawable.vp2);
        file_maps.put("3", R.drawable.vp3);

        for (String name : file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .image(file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            slider.addSlider(textSliderView);
        }
        slider.setPresetTransformer(SliderLayout.Transformer.Accordion);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected fields, so slider and the text views must not be used past this
        // point.
        ButterKnife.reset(this);
        // The banner's delayed tasks would use the slider reset above; pending replies go with
        // the socket closed below.
        handler.removeCallbacksAndMessages(null);
        if (mSocket != null) {
            mSocket.closeSocket();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        slider.stopAutoCycle();
    }



    @OnClick({R.id.tv_liuchang, R.id.tv_flow, R.id.tv_rain, R.id.tv_shuizhi, R.id.tv_pressure, R.id.tv_valve, R.id.tv_rtu,R.id.tv_camera})
    public void onClick(View view) {

        // Without the stored isLogin flag, only a toast is shown and the view id is never checked.
        boolean isLogin = ComUtils.getBoolean(getActivity(), "isLogin");
        if (!isLogin) {
            ComUtils.showToast(getActivity(), "请登录");
            return;
        }

        // Only tv_rtu leads anywhere, opening WifiScanActivity; the other seven ids all show the
        // same not-enabled toast.
        switch (view.getId()) {
            case R.id.tv_liuchang:
                ComUtils.showToast(getActivity(), "此功能没有开通");
                break;
            case R.id.tv_flow:
                ComUtils.showToast(getActivity(), "此功能没有开通");
                break;
            case R.id.tv_rain:
                ComUtils.showToast(getActivity(), "此功能没有开通");
                break;
            case R.id.tv_shuizhi:
                ComUtils.showToast(getActivity(), "此功能没有开通");
                break;
            case R.id.tv_pressure:
                ComUtils.showToast(getActivity(), "此功能没有开通");
                break;
            case R.id.tv_valve:
                ComUtils.showToast(getActivity(), "此功能没有开通");

                break;
            case R.id.tv_rtu:
                ComUtils.jump2Activity(getActivity(), WifiScanActivity.class);

                break;
            case R.id.tv_camera:
                ComUtils.showToast(getActivity(), "此功能没有开通");

                break;
        }
    }


    private void checkAppState() {
        // This new socket replaces mSocket. Its reply arrives as checkMsgState and continues in
        // checkLicense.
        mSocket = new ComSocket(Constant.SERVER_PORT, handler);
        String phone = ComUtils.getString(getActivity(), "phone");
        HashMap<String, String> map = new HashMap<>();
        // The request names the license action, the user's stored phone number and the waterLevel
        // app. SocketHeader turns this map into the string that is sent.
        map.put("level3", "license");
        map.put("userName", phone);
        map.put("appName", "waterLevel");
        String header = SocketHeader.getSocketHeader(map);
        mSocket.setMessageType(checkMsgState);//设置结果message  做不同处理
        mSocket.communicate(header);
    }

    private void showMessageDialog() {
        // This local dialog shadows the progress dialog field, and both of its buttons dismiss
        // only this one.
        final IOSDialog dialog = new IOSDialog(getActivity());
        dialog.setmClickListener(new IOSDialog.ClickListener() {
            @Override
            public void onPositiveListener() {
                ComUtils.jump2Activity(getActivity(), AuthorizeActivity.class);
                dialog.dismiss();

            }

            @Override
            public void onNegtiveListener() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The second step reuses the userName from the license request and passes the license as
     * passWord. It goes to WATER_PORT, and its reply comes back as LoginMsgState.
     */
    private void loginWaterLevel(String license) {
        HashMap<String, String> m = new HashMap<>();
        m.put("level3", "login");
        m.put("userName", ComUtils.getString(getActivity(), "phone"));
        m.put("passWord", license);

        String header = SocketHeader.getSocketHeader(m);
        mSocket = new ComSocket(Constant.WATER_PORT, handler);
        mSocket.setMessageType(LoginMsgState);//设置结果message  做不同处理
        mSocket.communicate(header);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView may already have closed this socket without nulling it, so closeSocket can
        // run twice on the same instance.
        if (mSocket!=null){
            mSocket.closeSocket();
        }
    }
}
