/* Stand-in for the Fendaza wristband SDK (com.fendaza.library, not on Maven Central): its log. */
package com.fendaza.library;

import android.util.Log;

/**
 * 手环SDK日志，BluetoothLeManager.getInstance的debug参数打开
 */
public class FFLog {

    static boolean enabled = false;

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
