package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the share SDK's ShareSDK, which is not served: sharing goes through Android's
 * share chooser, which needs no set-up, so initSDK does nothing.
 */
public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void initSDK(Context context, String appKey) {
    }
}
