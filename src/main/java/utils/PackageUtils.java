/*
 * Asks the package manager for the application's info with the caller's flags. A package that is
 * unknown, or known but disabled, gives false rather than an exception.
 */
package utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * Whether the package is installed and enabled.
     */
    public static boolean isPackageAvailable(PackageManager pm, String packageName, int flags) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, flags);
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
