package com.dorvivio.kapp.dev;

import com.dorvivio.kapp.dev.download.FontInstaller;

/**
 * Runs the install off the UI thread and posts the integer result to the activity's
 * refreshHandler.
 */
final class InstallSelectionRunnable implements Runnable {
    private final String zhPath, enPath;
    private final FontApplication application;
    final InstallSelectionListener listener;

    InstallSelectionRunnable(
    		InstallSelectionListener listener,
    		String zhPath, String enPath, FontApplication application) {
		this.listener = listener;
		this.zhPath = zhPath;
		this.enPath = enPath;
		this.application = application;
	}




	@Override
    public void run() {
        boolean icsOrLater = application.isIcsOrLater();
        // Runs before installSystemFonts.
        application.prepareInstall();
        int result = FontInstaller.installSystemFonts(zhPath, enPath, icsOrLater);
        // The result code becomes the message's what value for refreshHandler.
        listener.activity.refreshHandler.sendEmptyMessage(result);
    }
}
