package com.beltabex.collageart.Application;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Below API 23, permissions are granted at install time, so requesting does nothing and checking
 * reports granted.
 */
public class PermissionHelper {
    /**
     * Request the permissions at run-time.
     *
     * @param activity The activity.
     * @param permissions The array of permissions.
     * @param requestCode The request code.
     */

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static boolean hasPermissions(Activity activity ,String[] permissions)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stops at the first permission not granted. An empty array counts as all granted.
            for(String p: permissions)
            {
                if(ContextCompat.checkSelfPermission(activity,p)!= PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Check the results to determine if the user granted all the permissions.
     *
     * @param permissions The array of permissions passed to the requestPermissions method.
     * @param grantResults The results passed to the onRequestPermissionsResult method.
     * @return true if all the permissions is granted, otherwise false.
     */
    public static boolean allGranted(String[] permissions, int[] grantResults) {
        boolean allGranted = grantResults.length > 0; // a cancelled request answers with no results
        for(int i = 0; i < permissions.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        return allGranted;
    }
}
