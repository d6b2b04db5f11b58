package obdevex.com.cn.knowwater.myview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image view of the layouts, on the circleimageview library.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    /**
     * Only the layout-inflation constructor is provided.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
