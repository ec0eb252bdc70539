package com.dorvivio.kapp.dev.fragment;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.download.FontInstaller;

import java.io.File;

final class InstallTask implements Runnable {
    final ConfirmInstallListener listener;

    private final FontApplication application;
    private final String fallbackName;
    private final String primaryName;

    InstallTask(
            ConfirmInstallListener confirmInstallListener, String f,
            String string, FontApplication app) {
        listener = confirmInstallListener;
        fallbackName = f;
        primaryName = string;
        application = app;
    }

    @Override
    public final void run() {
        int result = -1;
        File fbFile = new File(fallbackName);
        File cnFile = new File(primaryName);
        if (fbFile.exists()) {
            boolean icsOrLater = application.isIcsOrLater();
            application.isMiui();
            result = FontInstaller.installSystemFonts(primaryName, fallbackName, icsOrLater);
        } else if (cnFile.exists()) {
            // only when the fallback file is missing, so a result above stays; the file checked is
            // the one installed
            boolean icsOrLater = application.isIcsOrLater();
            application.isMiui();
            result = FontInstaller.installEnglishFont(primaryName, icsOrLater);
        }
        // The result code is handled by InstallHandler
        listener.fragment.handler.sendEmptyMessage(result);
    }
}
