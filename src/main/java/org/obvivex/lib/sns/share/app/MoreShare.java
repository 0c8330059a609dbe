package org.obvivex.lib.sns.share.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Offers a picture to every app that takes images, through the system's chooser.
 */
public class MoreShare {

    public static void share(Activity activity, Bitmap bitmap) {
        Intent intent = AppShare.createIntent(activity, "shareMore", null, bitmap);
        if (intent != null) {
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
