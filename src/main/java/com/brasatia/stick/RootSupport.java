package com.brasatia.stick;

import android.os.Build;

import java.io.File;

/**
 * A device counts as rooted when it runs a test-keys build or an su binary stands in a usual path.
 */
class RootSupport {
    private static final String[] suPaths = {"/sbin/su", "/system/bin/su", "/system/xbin/su", "/system/sd/xbin/su"};

    static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : suPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
