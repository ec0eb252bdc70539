/*
 * Worker started by ConfirmInstallListener that installs system fonts through FontInstaller and
 * posts the result code to the fragment's handler.
 */
package com.dorvivio.kapp.dev.fragment;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.download.FontInstaller;

import java.io.File;

final class InstallTask implements Runnable {
    final ConfirmInstallListener listener;

    private final FontApplication application;
    private final String enPath;
    private final String zhPath;

    InstallTask(
            ConfirmInstallListener confirmInstallListener, String enPath,
            String zhPath, FontApplication app) {
        listener = confirmInstallListener;
        this.enPath = enPath;
        this.zhPath = zhPath;
        application = app;
    }

    @Override
    public final void run() {
        // -1 is sent when neither file exists; InstallHandler has no case for it, so only the
        // progress dialog closes.
        int result = -1;
        File enFile = new File(enPath);
        File zhFile = new File(zhPath);
        // When the en file exists, both paths go to installSystemFonts whether or not the zh file
        // exists, and the isIcsOrLater() flag is passed through.
        if (enFile.exists()) {
            boolean icsOrLater = application.isIcsOrLater();
            application.isMiui();
            result = FontInstaller.installSystemFonts(zhPath, enPath, icsOrLater);
        } else if (zhFile.exists()) {
            // only when the enPath file is missing, so a result above stays; the file checked is
            // the one installed
            boolean icsOrLater = application.isIcsOrLater();
            application.isMiui();
            result = FontInstaller.installEnglishFont(zhPath, icsOrLater);
        }
        // The result code is handled by InstallHandler
        listener.fragment.handler.sendEmptyMessage(result);
    }
}
