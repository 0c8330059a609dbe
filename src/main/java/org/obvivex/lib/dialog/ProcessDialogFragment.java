package org.obvivex.lib.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Modal progress dialog; shows the argument "text" beside the spinner when it is given.
 */
public class ProcessDialogFragment extends DialogFragment {

    public ProcessDialogFragment() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        if (getArguments() != null) {
            dialog.setMessage(getArguments().getString("text"));
        }
        return dialog;
    }
}
