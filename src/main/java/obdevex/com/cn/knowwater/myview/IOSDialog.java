/*
 * Shows a centred confirm dialog, styled by R.style.myDialog, with a message and two buttons, and
 * forwards button taps to a caller-supplied ClickListener. The layout is set and its views are
 * bound only in onCreate, which Android runs when the dialog is first shown or created. For that
 * reason setMessage and the button text and colour setters need to be called after that point.
 * onClick tells the buttons apart by view id.
 */
package obdevex.com.cn.knowwater.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import obdevex.com.cn.knowwater.R;

public class IOSDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Button confirm;
    private Button cancel;
    private TextView tvMesage;
    public IOSDialog(Context context) {
        super(context,R.style.myDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ios);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        cancel = (Button) findViewById(R.id.tv_cancel);
        confirm = (Button) findViewById(R.id.tv_confirm);
        tvMesage = (TextView) findViewById(R.id.tv_Message);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    public interface ClickListener{
        void onPositiveListener();
        void onNegtiveListener();
    }

    /**
     * Both buttons call into this listener on tap, so it has to be set before the user can press
     * either one.
     */
    public ClickListener mClickListener;
    public void setmClickListener(ClickListener clickListener){
        mClickListener = clickListener;
    }
    @Override
    public void onClick(View v) {
        if(R.id.tv_confirm == v.getId()) {
            mClickListener.onPositiveListener();
        } else if (R.id.tv_cancel == v.getId()) {
            mClickListener.onNegtiveListener();
        }
    }
    public void setMessage(String str) {
        // An empty string keeps the previous text and only shows a short toast; any other value,
        // null included, is passed to setText.
        if("".equals(str))
            Toast.makeText(mContext, "消息内容不能为空", Toast.LENGTH_SHORT).show();
        else
            tvMesage.setText(str);
    }
    public void setPosiBtnText(String str) {
        confirm.setText(str);
    }
    public void setPosiBtnTextColor(int color) {
        confirm.setTextColor(color);
    }
    public void setNegtBtnText(String str) {
        cancel.setText(str);
    }
    public void setNegtBtnTextColor(int color) {
        cancel.setTextColor(color);
    }

}
