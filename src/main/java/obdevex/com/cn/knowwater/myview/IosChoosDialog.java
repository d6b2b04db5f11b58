/*
 * Builds a bottom sheet in code: a white vertical list of three centred text rows in a window
 * pinned to the screen bottom at full width. The dialog is the click listener of every row.
 * onClick hands the row's text to the registered listener unless it is the cancel row, then closes
 * the dialog.
 */
package obdevex.com.cn.knowwater.myview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import obdevex.com.cn.knowwater.R;

/**
 * Bottom sheet choosing the sex: "男" or "女", or cancel. The choice goes to the listener.
 */
public class IosChoosDialog extends Dialog implements View.OnClickListener {
    private OnResultChangeListener mListener;

    public IosChoosDialog(Context context) {
        super(context, R.style.chooseDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Each row's text is also the value reported, so renaming a row changes what the listener
        // receives.
        for (String text : new String[]{"男", "女", "取消"}) {
            TextView item = new TextView(context);
            item.setText(text);
            item.setTextSize(18);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 30, 0, 30);
            item.setOnClickListener(this);
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnResultChangeListener(OnResultChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the rows built above carry this listener, so each clicked view is a TextView.
        String text = ((TextView) v).getText().toString();
        // With no listener set, the choice is dropped; the dialog still closes below.
        if (!"取消".equals(text) && mListener != null) {
            mListener.resultChanged(text);
        }
        dismiss();
    }

    public interface OnResultChangeListener {
        void resultChanged(String result);
    }
}
