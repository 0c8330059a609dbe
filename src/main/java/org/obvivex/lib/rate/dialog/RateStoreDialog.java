package org.obvivex.lib.rate.dialog;

import android.app.Activity;

/**
 * The same "rate us" dialog under the button names the star-rating dialog uses.
 */
public class RateStoreDialog extends RateDialog {

    public RateStoreDialog(Activity activity) {
        super(activity);
    }

    public void setPositiveText(String text) {
        setOkText(text);
    }

    public void setNegativeText(String text) {
        setDismissText(text);
    }
}
