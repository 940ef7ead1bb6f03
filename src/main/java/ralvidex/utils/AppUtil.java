/*
 * Reads the app's own package name and its version name from the given Context.
 */
package ralvidex.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包名与版本
 */
public class AppUtil {

    public static String getPackname(Context context) {
        return context.getPackageName();
    }

    /**
     * 读取失败时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data; only versionName is read from the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, so callers can concatenate or compare without a
            // null check.
            return "";
        }
    }
}
