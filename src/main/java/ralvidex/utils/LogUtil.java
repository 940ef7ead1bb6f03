/*
 * Adds a one-argument e() that logs every SDK error under the fixed tag ralvidex, through the
 * app's LogUtil.
 */
package ralvidex.utils;

/**
 * 会员卡SDK日志，走应用的LogUtil
 */
public class LogUtil extends com.zenredor.sport.util.LogUtil {

    private static final String SDK_TAG = "ralvidex";

    public static void e(String msg) {
        e(SDK_TAG, msg);
    }
}
