/*
 * Shows a titled dialog with one text field and yes/no buttons, built from
 * R.layout.dialog_edittext when the dialog is constructed. The constructor inflates the layout and
 * installs it through the parent's setContentView. This class's own setContentView overrides do
 * nothing, so the inflated view stays the only content. Callers set the title, prefill text, hint
 * and button listeners, then read the trimmed text with getContent. The buttons do not dismiss the
 * dialog unless the listener does so.
 */
package obdevex.com.cn.knowwater.myview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import obdevex.com.cn.knowwater.R;

public class EditDialog extends Dialog {
    private Context context;
    private TextView titile;
    private EditText etInput;
    private Button btnYes;
    private Button btnNo;

    public EditDialog(Context context){
        super(context);
        this.context = context;
        setCustomDialog();
    }
    private void setCustomDialog() {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_edittext,null);
        etInput = (EditText) mView.findViewById(R.id.et_input);
        btnYes = (Button) mView.findViewById(R.id.btn_yes);
        btnNo = (Button) mView.findViewById(R.id.btn_no);
        titile = (TextView) mView.findViewById(R.id.title);
        // The no-title feature has to be requested before any content is set, which is why it
        // comes before super.setContentView; Android rejects the request once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(mView);
    }
    public void setMyTitle(String titles){
        titile.setText(titles);
    }
    public void setShowContent(String msg){
        // Empty text or the placeholder "未填写" is not copied in, so the field stays empty and shows
        // its hint instead.
        if(!TextUtils.isEmpty(msg)&&!msg.equals("未填写"))
            etInput.setText(msg);
    }
    public String getContent(){
        return etInput.getText().toString().trim();
    }
    public void setHint(String hint){
        etInput.setHint(hint);
    }
    public View getEditText(){
        return etInput;
    }

    @Override
    public void setContentView(int layoutResID) {
        //父类默认显示布局，我们显然用不着，直接干掉
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }
    @Override
    public void setContentView(View view) {
    }

    public void setOnPositiveListener(View.OnClickListener onClickListener){
        btnYes.setOnClickListener(onClickListener);
    }
    public void setOnNegativListener(View.OnClickListener onClickListener){
        btnNo.setOnClickListener(onClickListener);
    }


}
