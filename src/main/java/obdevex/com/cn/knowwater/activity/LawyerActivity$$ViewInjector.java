/*
 * Binds LawyerActivity's webView field to the view with id lawyer when inject runs, and sets it
 * back to null in reset; findRequiredView fails if that view is absent.
 */
package obdevex.com.cn.knowwater.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import obdevex.com.cn.knowwater.R;

public class LawyerActivity$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final LawyerActivity target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.lawyer, "field 'webView'");
        target.webView = (WebView)view;

    }

    public static void reset(LawyerActivity target) {

        target.webView = null;

    }

}
