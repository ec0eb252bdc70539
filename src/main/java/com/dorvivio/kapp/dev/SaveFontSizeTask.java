/*
 * Applies a chosen font scale through ChangeFontSizeActivity.applyFontScale in the background. It
 * then dismisses the progress dialog on the main thread and closes the activity only if applying
 * succeeded.
 */
package com.dorvivio.kapp.dev;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class SaveFontSizeTask extends AsyncTask {
    final ConfirmClickListener owner;
    private final ProgressDialog progressDialog;

    SaveFontSizeTask(ConfirmClickListener owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    private Boolean saveFontSize(Float... fontScales) {
        boolean success = false;
        try {
            ChangeFontSizeActivity.applyFontScale(this.owner.activity, fontScales[0]);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... params) {
        // The cast works because execute receives a Float[] itself, which becomes the varargs
        // array.
        return saveFontSize((Float[]) params);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        this.progressDialog.dismiss();
        if (success.booleanValue()) {
            this.owner.activity.finish();
        }
    }
}
