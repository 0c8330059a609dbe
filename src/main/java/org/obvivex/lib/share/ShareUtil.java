package org.obvivex.lib.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.obvivex.lib.appinfo.AppPackages;

/**
 * Text sharing and the installed-app check for the share targets.
 */
public class ShareUtil {

    /**
     * Sends the text to the app of the given package, or through the system chooser when the
     * package is null.
     */
    public static void shareText(Activity activity, String packageName, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (packageName != null) {
            intent.setPackage(packageName);
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, subject));
        }
    }

    public static boolean isInstagramInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(AppPackages.INSTAGRAM, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
