package org.obvivex.lib.sns.share.app;

import android.app.Activity;
import android.graphics.Bitmap;

import org.obvivex.lib.appinfo.AppPackages;

/**
 * Sends a picture to Instagram.
 */
public class InstagramShare {

    /**
     * withTag adds the app's hashtag (ShareTag) as the caption.
     */
    public static void share(Activity activity, Bitmap bitmap, boolean withTag) {
        AppShare.share(activity, AppPackages.INSTAGRAM, "shareInstagram",
                withTag ? ShareTag.getTag(activity) : null, bitmap);
    }
}
