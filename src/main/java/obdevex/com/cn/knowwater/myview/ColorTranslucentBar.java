package obdevex.com.cn.knowwater.myview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Puts the activity's status bar into translucent mode and tints it. Only from KitKat on is the
 * window flag set and the tint manager created; before KitKat setStateBarColor does nothing.
 */
public class ColorTranslucentBar {
    Activity act;
    private SystemBarTintManager tintManager;
    public ColorTranslucentBar(Activity act) {
        this.act=act;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
            tintManager = new SystemBarTintManager(act);
        }
    }

    /**
     * The id is a color resource, passed to the tint manager as a resource id.
     */
    public void setStateBarColor(int redId){
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(redId);//通知栏所需颜色
        }
    }

    /**
     * The annotation allows the KitKat-only flag; the constructor calls this only on KitKat or
     * later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = act.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears just the translucent-status bit, leaving every other window flag as it
        // was.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The edited attributes take effect only once written back to the window.
        win.setAttributes(winParams);
    }
}
