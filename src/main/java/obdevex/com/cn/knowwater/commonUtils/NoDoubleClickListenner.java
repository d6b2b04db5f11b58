package obdevex.com.cn.knowwater.commonUtils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a click coming within a second of the last one it passed on.
 */
public abstract class NoDoubleClickListenner implements View.OnClickListener {
    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        // uptimeMillis does not jump when the wall clock is changed.
        long now = SystemClock.uptimeMillis();
        // -1 means no click has been passed on yet. A click exactly 1000 ms later is still
        // dropped; the gap must be over a second.
        if (lastClickTime < 0 || now - lastClickTime > 1000) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
