/*
 * Receives result codes from the font install work as msg.what and turns each into feedback on the
 * activity. Before and after the switch it closes the activity's progress dialog, so every code,
 * listed or not, ends with that dialog hidden. Codes 2, 4 and 5 open the reboot dialog with a
 * success message. Codes 16, 17 and 18 open it with a failure message and also toast that message.
 * Codes 3, 6, 8 and 15 only toast. Code 7 opens the theme manager, and code 14 shows an alert.
 */
package com.dorvivio.kapp.dev;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorvivio.kapp.dev.download.ThemeLauncher;
import com.dorvivio.wodecai.R;

final class ResultHandler extends Handler{
	final LocalFontPreviewActivity activity;

	ResultHandler(LocalFontPreviewActivity activity) {
		this.activity = activity;
	}
	
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Dismissed first so no branch runs while the progress dialog is still up; the later
		// dismiss calls close it again on any path.
		activity.progressDialog.dismiss();
		switch (msg.what) {
		case 3:
			Toast.makeText(activity,
					activity.getString(R.string.en_failed_mes), Toast.LENGTH_LONG).show();
			break;
		case 6:// 内存不够
			Toast.makeText(activity,
					activity.getString(R.string.en_memory_not_enough), Toast.LENGTH_LONG).show();
			break;
		case 7:
			activity.progressDialog.dismiss();
			ThemeLauncher.openThemeManager(activity);
			// Which success text appears depends only on isXiaomiOld; the theme manager is opened
			// in both cases.
			if (activity.app.isXiaomiOld()) {
				Toast.makeText(activity,
						activity.getString(R.string.en_string_miui_zip_success1),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity,
						activity.getString(R.string.en_string_miui_zip_success),
						Toast.LENGTH_LONG).show();
			}
			break;
		case 14:
			activity.progressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.en_title);
			builder.setMessage(R.string.en_install_mes_samsungS4_success);
			// The OK button gets a DismissListener, so tapping it only closes this alert.
			builder.setPositiveButton(R.string.en_ok,
					new DismissListener(this)).show();

			break;
		case 15:// 安装失败
			Toast.makeText(activity, "sorry,failed", Toast.LENGTH_LONG).show();
			break;
		case 2:// 安装中英文字体
			activity.showRebootDialog(activity, R.string.en_succes_mes_all);
			break;
		case 5:
			activity.showRebootDialog(activity, R.string.en_succes_mes_en);
			break;
		case 4:
			activity.showRebootDialog(activity, R.string.en_succes_mes_zh);
			break;
		case 17:
			activity.showRebootDialog(activity, R.string.en_failed_mes_zh);
			Toast.makeText(activity, activity.getString(R.string.en_failed_mes_zh),
					Toast.LENGTH_LONG).show();
			break;
		case 18:
			activity.showRebootDialog(activity, R.string.en_failed_mes_en);
			Toast.makeText(activity, activity.getString(R.string.en_failed_mes_en),
					Toast.LENGTH_LONG).show();
			break;
		case 16:
			activity.showRebootDialog(activity, R.string.en_failed_mes_default);
			Toast.makeText(activity,
					activity.getString(R.string.en_failed_mes_default),
					Toast.LENGTH_LONG).show();
			break;
		case 8:
			Toast.makeText(activity,
					activity.getString(R.string.en_string_miui_zip_failed), Toast.LENGTH_LONG)
					.show();
			break;
		}
		// Runs for every code, including values not handled by the switch.
		activity.progressDialog.dismiss();
	}
}
