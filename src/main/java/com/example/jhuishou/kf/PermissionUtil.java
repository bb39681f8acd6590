/*
 * Checks whether all of a set of runtime permissions are granted, and asks the system for them.
 * The user's answer arrives afterwards in the activity's onRequestPermissionsResult, under the
 * same request code.
 */
package com.example.jhuishou.kf;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtil {

    /**
     * True when every given permission is granted.
     */
    public static boolean isPermissionValid(Activity activity, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted; when no permissions are passed,
            // the loop is skipped and the result is true.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
