/*
 * Worker that reads the version flag, calls prepareInstall, then passes both paths, either of
 * which may be empty, to FontInstaller.installSystemFonts.
 */
package com.dorvivio.kapp.dev;

import android.util.Log;

import com.dorvivio.kapp.dev.download.FontInstaller;

/**
 * Worker thread for an install. The result code goes back to the activity through refreshHandler.
 */
final class InstallRunnable implements Runnable {
    private final String zhPath, enPath;
    private final FontApplication application;
    final InstallConfirmListener listener;

    InstallRunnable(
    		InstallConfirmListener listener,
    		String zhPath, String enPath, FontApplication application) {
		this.listener = listener;
		this.zhPath = zhPath;
		this.enPath = enPath;
		this.application = application;
	}




	@Override
    public void run() {
        // The flag is read before prepareInstall runs and is handed to the installer unchanged.
        boolean icsOrLater = application.isIcsOrLater();
        application.prepareInstall();
        int result = FontInstaller.installSystemFonts(zhPath, enPath, icsOrLater);
        // The activity is reached through the listener's activity field, and the code arrives as
        // the message's what value; the log line after it only records the same number.
        listener.activity.refreshHandler.sendEmptyMessage(result);
        Log.e("htc不是字体名称的问题----->", new StringBuilder(String.valueOf(result)).toString());
    }
}
