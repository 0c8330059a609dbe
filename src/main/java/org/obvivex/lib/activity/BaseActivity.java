package org.obvivex.lib.activity;

import android.support.v4.app.FragmentActivity;

import org.obvivex.lib.dialog.ProcessDialogFragment;

/**
 * Base of the app's screens: a support FragmentActivity with one modal processing dialog,
 * kept in processDialog, which every dismiss call closes.
 */
public class BaseActivity extends FragmentActivity {

    protected ProcessDialogFragment processDialog;

    protected void showProcessDialog() {
        showDialog();
    }

    public void showLoading() {
        showDialog();
    }

    private void showDialog() {
        dismissProcessDialog();
        processDialog = new ProcessDialogFragment();
        processDialog.show(getSupportFragmentManager(), "process");
    }

    public void dismissProcessDialog() {
        if (processDialog != null) {
            processDialog.dismiss();
            processDialog = null;
        }
    }

    public void hideLoading() {
        dismissProcessDialog();
    }

    public void dismissLoading() {
        dismissProcessDialog();
    }

    public void finishLoading() {
        dismissProcessDialog();
    }
}
