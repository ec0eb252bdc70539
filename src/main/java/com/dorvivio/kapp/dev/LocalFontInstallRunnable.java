/*
 * Builds a MIUI font theme on a worker thread from a font's name and its Chinese and English
 * files. It sends the integer result to the activity's refreshHandler, which it reaches through a
 * ZipInstallListener.
 */
package com.dorvivio.kapp.dev;

import com.dorvivio.kapp.dev.download.FontInstaller;
import com.dorvivio.kapp.dev.model.FontInfo;

final class LocalFontInstallRunnable implements Runnable {
    final ZipInstallListener owner;
    private final FontInfo font;

    LocalFontInstallRunnable(ZipInstallListener owner, FontInfo font) {
        this.owner = owner;
        this.font = font;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int retValue = FontInstaller.createMiuiFontTheme(this.owner.activity, this.font.getFontName(), this.font.getZhLocalPath(), this.font.getEnLocalPath());
        this.owner.activity.refreshHandler.sendEmptyMessage(retValue);
    }
}
