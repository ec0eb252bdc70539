/*
 * Installs a font's English file on a worker thread. It reports the installer's integer result to
 * LocalFontPreviewActivity by sending it as the what code of an empty message to the activity's
 * refreshHandler.
 */
package com.dorvivio.kapp.dev;

import android.util.Log;

import com.dorvivio.kapp.dev.download.FontInstaller;

final class FontInstallRunnable implements Runnable {
    final LocalFontInstallClickListener owner;
    private final String enFontPath;
    private final FontApplication application;

    FontInstallRunnable(LocalFontInstallClickListener owner, String enFontPath, FontApplication application) {
        this.owner = owner;
        this.enFontPath = enFontPath;
        this.application = application;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean isIcs = this.application.isIcsOrLater();
        boolean isMiui = this.application.isMiui();
        // The second argument is the ICS-or-later check from FontApplication.
        int retValue = FontInstaller.installEnglishFont(this.enFontPath, isIcs);
        this.owner.activity.refreshHandler.sendEmptyMessage(retValue);
        Log.e("retValue------->>", new StringBuilder().append(retValue).toString());
    }
}
