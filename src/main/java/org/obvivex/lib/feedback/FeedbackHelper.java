/*
 * Builds a feedback mail for the given activity. prepare collects the app label, version name,
 * package name, device maker, model and Android release into one details text. sendFeedback opens
 * a chooser for a mailto intent carrying a subject and that text, and runs prepare first if it has
 * not run.
 */
package org.obvivex.lib.feedback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * Feedback by e-mail: prepare() gathers the app and device details, sendFeedback() opens a mail
 * to the feedback address with them under the message.
 */
public class FeedbackHelper {

    private static final String FEEDBACK_ADDRESS = "feedback@example.com";

    private final Activity activity;
    private String appName;
    private String details;

    public FeedbackHelper(Activity activity) {
        this.activity = activity;
    }

    public void prepare() {
        appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        String version = "";
        try {
            // When the package is not found, the version stays empty and the details keep only the
            // label and package.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        details = appName + " " + version + " (" + activity.getPackageName() + ")\n"
                + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    public void sendFeedback() {
        // Once prepare has run, details is non-null, so it is not repeated and appName is set
        // before the subject is built.
        if (details == null) prepare();
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS));
        mail.putExtra(Intent.EXTRA_SUBJECT, appName + " feedback");
        // The two line breaks leave room above the details for the user's message.
        mail.putExtra(Intent.EXTRA_TEXT, "\n\n" + details);
        activity.startActivity(Intent.createChooser(mail, "Send feedback"));
    }
}
