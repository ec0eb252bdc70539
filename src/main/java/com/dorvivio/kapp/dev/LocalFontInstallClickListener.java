/*
 * Confirms installing a local font's English file. It dismisses the dialog and shows the
 * activity's shared progress dialog with a message chosen by device, then runs FontInstallRunnable
 * on a new thread, which reports the result to the activity's refreshHandler.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;

import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

final class LocalFontInstallClickListener implements DialogInterface.OnClickListener {
    final LocalFontPreviewActivity activity;
    private final FontInfo font;
    private final FontApplication application;

    LocalFontInstallClickListener(LocalFontPreviewActivity activity, FontInfo font, FontApplication application) {
        this.activity = activity;
        this.font = font;
        this.application = application;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String enFontPath = this.font.getEnLocalPath();
        // Lenovo devices get their own waiting text; this check uses the FontApplication singleton
        // rather than the application field.
        if (FontApplication.getInstance().isLenovo()) {
            this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.installing_wait_mes_lenovo));
        } else {
            this.activity.progressDialog.setMessage(this.activity.getString(R.string.installing_wait_mes));
        }
        this.activity.progressDialog.show();
        new Thread(new FontInstallRunnable(this, enFontPath, this.application)).start();
    }
}
