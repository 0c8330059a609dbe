/*
 * Builds a rate prompt from the texts set on it and, on OK, opens this app's store page. The
 * setters only store the texts, so they must be called before show, which builds a new AlertDialog
 * on each call.
 */
package org.obvivex.lib.rate.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Rate us" dialog: OK opens this app's store page (the market app, else the web store), the
 * dismiss button closes it.
 */
public class RateDialog {

    private final Activity activity;
    private String title;
    private String message;
    private String okText;
    private String dismissText;

    public RateDialog(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setDismissText(String dismissText) {
        this.dismissText = dismissText;
    }

    public void show() {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage();
                    }
                })
                .setNegativeButton(dismissText, null).show();
    }

    private void openStorePage() {
        // The app's own package name is the store's id for its page.
        String id = activity.getPackageName();
        try {
            // The market scheme needs an installed app that handles it; when there is none,
            // startActivity throws ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            // In that case the same id is opened as a web page in its place.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
