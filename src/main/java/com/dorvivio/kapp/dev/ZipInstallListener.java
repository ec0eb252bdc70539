/*
 * Confirm-button listener that closes the prompt, shows the activity's shared progress dialog with
 * the zip message, and then runs LocalFontInstallRunnable for the chosen font on a new thread.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;

import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

final class ZipInstallListener implements android.content.DialogInterface.OnClickListener {
	private final FontInfo font;
	final LocalFontPreviewActivity activity;

	ZipInstallListener(LocalFontPreviewActivity activity, FontInfo font) {
		this.activity = activity;
		this.font = font;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		activity.progressDialog.setMessage(activity
				.getString(R.string.en_string_miui_zip_mes));
		// Shown before the thread starts, so the progress dialog is already up when ResultHandler
		// dismisses it on a result.
		activity.progressDialog.show();
		new Thread(new LocalFontInstallRunnable(this, font)).start();
	}
}
