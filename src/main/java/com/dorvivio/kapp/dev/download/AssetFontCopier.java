/*
 * Acts as the body of a Thread that copies each file in the "fonts" asset folder of every package
 * returned by FontManager.findMonotypePackages into StoragePaths.installedDir. For each copied
 * file it builds a FontInfo marked downloaded, holding the name without a ".ttf" suffix, the
 * written size and the copy path. After all packages are done, it passes the whole list to
 * FontListCache.writeCachedList. A failure for one package or one file is printed and skipped, so
 * the list holds only files that copied through.
 */
package com.dorvivio.kapp.dev.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorvivio.kapp.dev.common.FontListCache;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.model.FontInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AssetFontCopier extends Thread {
    private final Context context;

    AssetFontCopier(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        List fontInfos = new ArrayList();
        Iterator packageIterator = FontManager.findMonotypePackages(context)
                .iterator();
        while (packageIterator.hasNext()) {
            String packageName = ((PackageInfo) packageIterator.next()).packageName;
            // c stays null if the package can't be opened. That leaves fontNames null and skips
            // copying for that package.
            Context c = null;
            try {
                c = context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            String[] fontNames = null;
            if (c != null) {
                try {
                    fontNames = c.getAssets().list("fonts");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            File fontdir = new File(StoragePaths.installedDir);
            if (!fontdir.exists()) {
                // mkdir creates only the last directory level and its result is not checked, so a
                // failed create shows up as an exception for each file below.
                fontdir.mkdir();
            }
            if (fontNames != null) {
                for (String fontName : fontNames) {
                    try {
                        // The directory string is joined to the file name with no separator added
                        // here.
                        File newFont = new File(
                                new StringBuilder().append(
                                        StoragePaths.installedDir)
                                        .append(fontName).toString());
                        InputStream is = c.getAssets().open("fonts/" + fontName);
                        OutputStream os = new BufferedOutputStream(
                                new FileOutputStream(newFont));
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = is.read(buffer)) != -1) {
                            os.write(buffer, 0, count);
                        }
                        is.close();
                        os.close();
                        FontInfo info = new FontInfo();
                        // Strips a trailing ".ttf" in any letter case, so "Foo.TTF" becomes "Foo";
                        // other extensions stay as they are.
                        info.setFontName(fontName.replaceAll("(?i)\\.ttf$", ""));
                        info.markDownloaded();
                        info.setFontSize(newFont.length());
                        info.setPreviewPath("en");
                        info.setEnLocalPath(new StringBuilder().append(
                                StoragePaths.installedDir).append(fontName)
                                .toString());
                        fontInfos.add(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs once after every package is handled, so the cache is written even when the list is
        // empty.
        FontListCache.writeCachedList(fontInfos,context);
    }
}
