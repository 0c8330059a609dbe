package org.obvivex.lib.sns.share.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.photoart.squareart.collagemaker.R;

import java.io.File;

import org.obvivex.lib.image.BitmapIoUtil;

/**
 * Sends a picture to another app with ACTION_SEND. The picture is first written to
 * {@code <external storage>/.tmpb/<label>.png}, and the intent carries that file's Uri.
 */
public class AppShare {

    static final String SHARE_DIR = ".tmpb";

    /**
     * Sends bitmap to the app named by pkg, with text (may be null) as its caption. Shows a toast
     * when the picture cannot be written or the app is not installed.
     */
    public static void share(Activity activity, String pkg, String label, String text, Bitmap bitmap) {
        Intent intent = createIntent(activity, label, text, bitmap);
        if (intent == null) {
            return;
        }
        intent.setPackage(pkg);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.share_app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The ACTION_SEND image/* intent for bitmap, or null after a toast when it cannot be written.
     */
    static Intent createIntent(Activity activity, String label, String text, Bitmap bitmap) {
        String fileName = label + ".png";
        if (!BitmapIoUtil.saveBitmapToFile(activity, SHARE_DIR, fileName, bitmap, Bitmap.CompressFormat.PNG)) {
            Toast.makeText(activity, R.string.warning_no_image, Toast.LENGTH_SHORT).show();
            return null;
        }
        File file = new File(new File(Environment.getExternalStorageDirectory(), SHARE_DIR), fileName);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        return intent;
    }
}
