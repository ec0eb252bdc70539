/*
 * Worker-thread body started by LocalFontConfirmClickListener. It builds a MIUI font theme from
 * the font's name and its Chinese and English local paths, then sends the result code as an empty
 * message to the activity's refreshHandler.
 */
package com.dorvivio.kapp.dev;

import com.dorvivio.kapp.dev.download.FontInstaller;
import com.dorvivio.kapp.dev.model.FontInfo;

final class LocalFontZipInstallRunnable implements Runnable {
    final LocalFontConfirmClickListener owner;
    private final FontInfo font;

    LocalFontZipInstallRunnable(LocalFontConfirmClickListener owner, FontInfo font) {
        this.owner = owner;
        this.font = font;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int retValue = FontInstaller.createMiuiFontTheme(this.owner.activity, this.font.getFontName(), this.font.getZhLocalPath(), this.font.getEnLocalPath());
        this.owner.activity.refreshHandler.sendEmptyMessage(retValue);
    }
}
