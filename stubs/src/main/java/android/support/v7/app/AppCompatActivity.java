package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity, which is not served: the app's
 * activities only need a plain platform Activity under this name.
 */
public class AppCompatActivity extends Activity {
}
