/*
 * Static helpers shared by the screens. put and the three getters work on one private preferences
 * file named "config". The other methods cover toasts, network state, the phone-number check,
 * dp-to-pixel conversion and starting an activity. A value written by put must be read back with
 * the getter of its own type.
 */
package obdevex.com.cn.knowwater.commonUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Common helpers: settings kept in the "config" preferences, toasts, network state and units.
 */
public class ComUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, boolean or int under key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Only Boolean and Integer get typed entries. Anything else, including a Long, a Float or
        // null, is stored as its String.valueOf text, so null is saved as "null" and reads back
        // through getString.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but the new value is visible to the getters at
        // once.
        editor.apply();
    }

    /** A missing String reads "". */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    /** A missing int reads -1. */
    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, -1);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network, info is null and the device counts as offline.
        return info != null && info.isConnected();
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isPhoneNumer(String phone) {
        // matches tests the whole string: "13800000001" passes, while a 10-digit number or one
        // with a "+86" prefix fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static int dip2px(Context context, float dp) {
        // The +0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void jump2Activity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
