/*
 * Handles the confirm button of the font-size dialog. It stores the chosen size, closes the dialog
 * and shows a progress dialog, then hands the size to SaveFontSizeTask, which applies it off the
 * main thread.
 */
package com.dorvivio.kapp.dev;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.dorvivio.wodecai.R;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ChangeFontSizeActivity activity;

    ConfirmClickListener(ChangeFontSizeActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int id) {
        // commit() writes synchronously, so "save_size" holds the new size even if applying it
        // later fails.
        this.activity.prefs.edit().putFloat("save_size", this.activity.newSize).commit();
        dialog.dismiss();
        ProgressDialog progressDialog = new ProgressDialog(this.activity);
        progressDialog.setTitle(R.string.change_size);
        progressDialog.setMessage(this.activity.getString(R.string.change_size_waiting));
        progressDialog.show();
        new SaveFontSizeTask(this, progressDialog).execute(new Float[]{Float.valueOf(this.activity.newSize)});
    }
}
