package com.bellera.app.top.uilayer.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A non-cancelable wait dialog with a description. May be created on any thread; show, describe
 * and close it on the main thread.
 */
public class ProgressLoader {

    private final Activity activity;
    private AlertDialog progressDialog = null;

    public ProgressLoader(Activity activity) {
        this.activity = activity;
    }

    // The dialog is built here, not in the constructor, since a Dialog needs a Looper thread.
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(activity)
                    .setMessage("")
                    .setCancelable(false)
                    .create();
        }
        progressDialog.show();
    }

    public void setProgressDescription(String description) {
        if (progressDialog != null) {
            progressDialog.setMessage(description);
        }
    }

    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
