/*
 * Reports the install outcome on the listener's thread. Message 0 opens the step-by-step activity
 * with the app type, a picture path built from the encoded folder URL, and the URL itself, then
 * toasts the font name with a success text. Message 1 toasts failure.
 */
package com.dorvivio.kapp.dev.dialog;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorvivio.kapp.dev.SupportSoftwareChangFontStepActivity;
import com.dorvivio.kapp.dev.download.FontFolder;
import com.dorvivio.kapp.dev.fragment.SupportSoftwareFragment;
import com.dorvivio.kapp.dev.common.FileNameUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.wodecai.R;

final class QQReaderResultHandler extends Handler {
	final QQReaderFontListener owner;
	private final FontFolder fontDir;

	QQReaderResultHandler(QQReaderFontListener owner, FontFolder fontDir) {
		this.owner = owner;
		this.fontDir = fontDir;
		
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			Intent intent = new Intent(this.owner.context, SupportSoftwareChangFontStepActivity.class);
			intent.putExtra("typeId", SupportSoftwareFragment.qqReaderPackage);
			intent.putExtra("path", StoragePaths.softpicDir + FileNameUtil.encodeFileName(this.fontDir.getUrl()) + ".png");
			intent.putExtra("url", this.fontDir.getUrl());
			this.owner.context.startActivity(intent);	
			Toast.makeText(this.owner.context,
					(String) this.owner.fontNames.get(this.owner.selectedIndex) + this.owner.context.getString(R.string.en_string_set_font_qqreader_success), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(this.owner.context, R.string.en_string_set_font_qqreader_failed, Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs for every message, including codes other than 0 and 1, so the dialog closes
		// whatever the outcome.
		this.owner.progressDialog.dismiss();
	}
}
