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

    private Boolean saveFontSize(Float... paramArrayOfFloat) {
        boolean order = false;
        // Any exception counts as failure, and only the first value is applied.
        try {
            ChangeFontSizeActivity.applyFontScale(this.owner.activity, paramArrayOfFloat[0]);
            order = true;
        } catch (Exception localException) {
        }
        return order;
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object... objArr) {
        // The cast holds because the caller passes a Float[] straight into execute.
        return saveFontSize((Float[]) objArr);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object obj) {
        Boolean order = (Boolean) obj;
        this.progressDialog.dismiss();
        // The screen closes only on success. On failure it stays open with the dialog gone.
        if (order.booleanValue()) {
            this.owner.activity.finish();
        }
    }
}
