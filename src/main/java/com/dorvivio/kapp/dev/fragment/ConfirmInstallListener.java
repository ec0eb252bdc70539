package com.dorvivio.kapp.dev.fragment;

import android.content.DialogInterface;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

final class ConfirmInstallListener implements DialogInterface.OnClickListener {
	final CustomFontFragment fragment;

	private final FontApplication application;
	private final FontInfo font;

	ConfirmInstallListener(CustomFontFragment cus, FontInfo font,
            FontApplication app) {
		fragment = cus;
		this.font = font;
		this.application = app;
	}

	@Override
	public final void onClick(DialogInterface di, int arg1) {
		di.dismiss();

		String zhname = font.getEnLocalPath();
		String enname = font.getZhLocalPath();
		fragment.progressDialog.setMessage(fragment.getString(R.string.en_installing_wait_mes));
		fragment.progressDialog.show();
		new Thread(new InstallTask(this, zhname, enname, application)).start();
	}
}
