package org.obvivex.lib.sns.share.app;

import android.app.Activity;
import android.graphics.Bitmap;

import org.obvivex.lib.appinfo.AppPackages;

/**
 * Sends a picture to the Facebook app.
 */
public class FacebookShare {

    public static void share(Activity activity, Bitmap bitmap) {
        AppShare.share(activity, AppPackages.FACEBOOK, "shareFacebook", null, bitmap);
    }
}
