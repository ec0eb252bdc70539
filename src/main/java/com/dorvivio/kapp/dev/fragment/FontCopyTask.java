/*
 * Runs on a background thread started by FontDownloadClick and copies fonts from the application's
 * local font list into the support software's font directory as fontName plus ".ttf". It creates
 * that directory first if needed. Any exception ends the whole loop and is only printed.
 */
package com.dorvivio.kapp.dev.fragment;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.common.FileUtil;
import com.dorvivio.kapp.dev.common.StorageUtil;
import com.dorvivio.kapp.dev.model.FontInfo;

import java.io.File;
import java.util.List;

final class FontCopyTask implements Runnable {
    final FontDownloadClick clickListener;

    FontCopyTask(FontDownloadClick fontDownloadClick) {
        clickListener = fontDownloadClick;
    }

    @Override
    public final void run() {
        try {
            File dir = new File(clickListener.fragment.supportSoftware.getFontDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Copy every local font into the software's font folder when there is room for it
            for (FontInfo fontInfo : (List<FontInfo>) FontApplication.getInstance().getLocalFonts()) {

                // Only the zh local path is copied; a font whose file is missing is skipped by the
                // exists() check below.
                File src = new File(fontInfo.getZhLocalPath());

                File des = new File(new StringBuilder(String.valueOf(clickListener.fragment.supportSoftware.getFontDir())).append(fontInfo.getFontName()).append(".ttf").toString());
                // An existing target is never overwritten, and free space must be strictly greater
                // than the source length: with 10 MB free, a 10 MB font is skipped.
                if (src.exists() && !des.exists() && StorageUtil.getAvailableSize() > src.length()) {
                    FileUtil.copyFile(src.getAbsolutePath(), des.getAbsolutePath());
                }

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
