/*
 * Dialog button listener that, when clicked, passes the text "reboot" followed by a newline to
 * FontInstaller.runRootCommand; it does not dismiss the dialog itself.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;

import com.dorvivio.kapp.dev.download.FontInstaller;

final class RebootListener implements android.content.DialogInterface.OnClickListener {
	final LocalFontPreviewActivity activity;

	RebootListener(LocalFontPreviewActivity activity) {
		this.activity = activity;
	}
	public final void onClick(DialogInterface dialog, int which) {
		FontInstaller.runRootCommand("reboot \n");
	}
}
