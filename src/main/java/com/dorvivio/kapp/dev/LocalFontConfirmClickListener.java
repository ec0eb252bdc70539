/*
 * Confirms building a MIUI font theme. The dialog closes and the activity's shared progress dialog
 * shows the zip message, then LocalFontZipInstallRunnable does the work on a new thread and
 * reports back through the activity's refreshHandler.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;

import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

final class LocalFontConfirmClickListener implements DialogInterface.OnClickListener {
    final LocalFontPreviewActivity activity;
    private final FontInfo font;

    LocalFontConfirmClickListener(LocalFontPreviewActivity activity, FontInfo font) {
        this.activity = activity;
        this.font = font;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.progressDialog.setMessage(this.activity.getString(R.string.en_string_miui_zip_mes));
        // The progress dialog is shown before the thread starts, so it is already up while the
        // theme is built.
        this.activity.progressDialog.show();
        new Thread(new LocalFontZipInstallRunnable(this, this.font)).start();
    }
}
