package obdevex.com.cn.knowwater.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading indicator: a spinner above the text "正在加载...", shown until the caller hides it.
 */
public class LoadingView extends LinearLayout {

    /**
     * Built in code with no layout resource. Only the XML constructor exists, and the caller
     * decides when it is hidden.
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        addView(text);
    }
}
