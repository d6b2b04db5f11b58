package obdevex.com.cn.knowwater.wifi;

import android.support.annotation.NonNull;

public class StringUtil {

    /**
     * 去除字符串前后引号
     *
     * @param str 需要处理的字符串
     * @return 处理后的字符串
     */
    @NonNull
    public static String trimQuotes(String str) {
        // Strips every leading and trailing double quote, so "\"\"ab\"" becomes "ab"; inner quotes
        // stay, and null or empty input is returned unchanged.
        return !isEmpty(str) ? str.replaceAll("^\"*", "").replaceAll("\"*$", "") : str;
    }

    /**
     * 判断字符串为 null 或空
     *
     * @param str 需要判断的字符串
     * @return 字符串为 null 或空时返回 true
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().isEmpty();
    }
}
