// Stand-in for the client SDK's ClientInfo: facts about this app and phone.
package com.client.sdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class ClientInfo {
	private final Context context;

	private ClientInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ClientInfo getInstance(Context context) {
		return new ClientInfo(context);
	}

	/** The phone's Android id; null when it has none. */
	public String getClientId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The app's versionName. */
	public String getVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The manifest's meta-data "channel"; null when absent. */
	public String getChannel() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("channel");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The phone's model. */
	public String getPhoneType() {
		return Build.MODEL;
	}

	/** The language of the default locale, e.g. "en". */
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
