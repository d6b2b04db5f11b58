package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat, which the served r7 jar lacks.
 */
public class ContextCompat {

    /** The colour of a colour resource, on every platform level. */
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(id);
    }
}
