/*
 * Reads the phone's model and Android release string straight from Build, for the device fields of
 * a request.
 */
package ralvidex.utils;

import android.os.Build;

/**
 * 手机型号与系统版本
 */
public class PhoneUtil {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
