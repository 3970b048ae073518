package utils;

import android.content.pm.PackageManager;

/**
 * Package look-ups on the device.
 */
public final class PackageHelper {
    private PackageHelper() {}

    /**
     * True when a package of this name is installed.
     */
    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
