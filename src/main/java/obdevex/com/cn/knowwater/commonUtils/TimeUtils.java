package obdevex.com.cn.knowwater.commonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time formatting.
 */
public class TimeUtils {

    /** Formats the millisecond time with the SimpleDateFormat pattern. */
    public static String timeFormat(long time, String pattern) {
        // A new formatter for each call, since SimpleDateFormat is not thread-safe; the default
        // time zone applies.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
