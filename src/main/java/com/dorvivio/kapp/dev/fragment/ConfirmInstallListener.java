/*
 * Confirms a font install from a dialog. On the positive click it closes the dialog, shows the
 * fragment's shared progress dialog and starts an InstallTask on a new thread with the font's two
 * local paths. InstallTask later posts a result code to the fragment's handler, which closes that
 * progress dialog.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.DialogInterface;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

final class ConfirmInstallListener implements DialogInterface.OnClickListener {
	final CustomFontFragment fragment;

	private final FontApplication application;
	private final FontInfo font;

	ConfirmInstallListener(CustomFontFragment fragment, FontInfo font,
            FontApplication app) {
		this.fragment = fragment;
		this.font = font;
		this.application = app;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		String enPath = font.getEnLocalPath();
		String zhPath = font.getZhLocalPath();
		fragment.progressDialog.setMessage(fragment.getString(R.string.en_installing_wait_mes));
		fragment.progressDialog.show();
		new Thread(new InstallTask(this, enPath, zhPath, application)).start();
	}
}
