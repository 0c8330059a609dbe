package org.obvivex.lib.sns.share.app;

import android.content.Context;

import com.photoart.squareart.collagemaker.R;

/**
 * The caption sent with shared pictures: the app's name as a hashtag.
 */
public class ShareTag {

    public static String getTag(Context context) {
        return "#" + context.getString(R.string.app_name).replace(" ", "");
    }
}
