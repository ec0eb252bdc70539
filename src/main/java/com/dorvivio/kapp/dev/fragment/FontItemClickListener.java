/*
 * Reacts to a tap on a font in CustomFontFragment and chooses an install path from device checks
 * made through FontApplication. The isSamsung() path asks for confirmation and hands off to
 * InstallConfirmListener or SamsungJumpListener. The isMiui() or isXiaomiOld() path packs the font
 * into a theme archive with installFont on a background InstallItemTask. A rooted device gets the
 * fragment's install dialog, and any other device only sees a no-root message. Result codes from
 * the background work are sent to the fragment's handler.
 */
package com.dorvivio.kapp.dev.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.cool.font.pack.DataCenter;
import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.common.FileUtil;
import com.dorvivio.kapp.dev.common.StorageUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.common.ThemeFiles;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

final class FontItemClickListener implements AdapterView.OnItemClickListener {

    final CustomFontFragment fragment;

    FontItemClickListener(CustomFontFragment customFontFragment) {
        fragment = customFontFragment;
    }

    // Packs the font into a MIUI theme (.mtz); returns 7 on success, 3 if no font file exists, 8 on error
    int installFont(String name, FontInfo fontInfo) {

        int result = 0;

        ThemeFiles.prepare(fragment.getSherlockActivity(), name);

        // The theme file is named after the font; if it already exists, 7 is returned at once
        // without rebuilding, so a new font file with the same name is not picked up.
        File mtzfile = new File(new StringBuilder(String.valueOf(StoragePaths.miuiThemeDir)).append(name).append(
                ".mtz").toString());

        // The archive is built at fontDir/miui.zip and then copied to the theme directory; the
        // finally block deletes it whatever the outcome.
        String zipPath = new StringBuilder(String.valueOf(StoragePaths.fontDir)).append("/miui.zip").toString();

        if (mtzfile.exists()) {
            return 7;
        } else {

            // dir is declared outside the try so that the finally block can remove the staging
            // folder even after an exception.
            File dir = null;
            try {

                dir = new File(StoragePaths.miuiDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // The staging tree is miuiDir with fonts and preview subfolders plus the
                // description.xml written below, and FileUtil.zip packs that whole tree.
                File fontdir = new File(new StringBuilder(String.valueOf(StoragePaths.miuiDir)).append("/fonts").toString());

                if (!fontdir.exists()) {
                    fontdir.mkdirs();
                }

                File prevdir = new File(new StringBuilder(String.valueOf(StoragePaths.miuiDir)).append("/preview").toString());

                if (!prevdir.exists()) {
                    prevdir.mkdirs();
                }

                File zhFile = new File(fontInfo.getZhLocalPath());
                File enFile = new File(fontInfo.getEnLocalPath());
                // Three cases by which file exists: only zh, only en, or both; when neither
                // exists, the nested checks return 3.
                if (!enFile.exists()) {
                    if (zhFile.exists() || enFile.exists()) {

                        // With only the zh file, that one file is used for all three system font
                        // names.
                        copyIfNeeded(fontInfo.getZhLocalPath(), new StringBuilder(String.valueOf(fontdir.getAbsolutePath())).append("/DroidSansFallback.ttf")
                                .toString());

                        copyIfNeeded(fontInfo.getZhLocalPath(), new StringBuilder(String.valueOf(fontdir.getAbsolutePath())).append("/DroidSans.ttf").toString());

                        copyIfNeeded(fontInfo.getZhLocalPath(), new StringBuilder(String.valueOf(fontdir.getAbsolutePath())).append("/Arial.ttf").toString());

                    } else {
                        return 3;
                    }
                } else if (!zhFile.exists()) {
                    if (zhFile.exists() || enFile.exists()) {

                        // With only the en file, DroidSansFallback.ttf is not written, so the
                        // theme replaces only DroidSans and Arial.
                        copyIfNeeded(fontInfo.getEnLocalPath(), new StringBuilder(String.valueOf(fontdir.getAbsolutePath())).append("/DroidSans.ttf").toString());

                        copyIfNeeded(fontInfo.getEnLocalPath(), new StringBuilder(String.valueOf(fontdir.getAbsolutePath())).append("/Arial.ttf").toString());
                    } else {
                        return 3;
                    }
                } else {
                    // both files: each takes its own system font names
                    copyIfNeeded(fontInfo.getZhLocalPath(), new StringBuilder(String.valueOf(fontdir.getAbsolutePath())).append("/DroidSansFallback.ttf").toString());

                    copyIfNeeded(fontInfo.getEnLocalPath(), new StringBuilder(String.valueOf(fontdir.getAbsolutePath())).append("/DroidSans.ttf").toString());

                    copyIfNeeded(fontInfo.getEnLocalPath(), new StringBuilder(String.valueOf(fontdir.getAbsolutePath())).append("/Arial.ttf").toString());
                }

                BufferedWriter out = new BufferedWriter(new FileWriter(new StringBuilder(String.valueOf(dir.getAbsolutePath())).append("/description.xml").toString()));
                String descStr = "<?xml  version=\"1.0\"  encoding=\"UTF-8\"?> \n<MIUI-Theme> \n    <title>###</title> \n    <author>字体管家</author> \n    <version>1.0</version> \n</MIUI-Theme>";
                // The font name replaces the ### placeholder, so the theme title matches the .mtz
                // file name.
                descStr = descStr.replaceAll("###", name);
                out.write(descStr);
                out.close();

                // Zipping comes after every staged file is written, because the zip reads the
                // staging folder as it is at that moment.
                FileUtil.zip(StoragePaths.miuiDir, zipPath);
                File mtzdir = new File(StoragePaths.miuiThemeDir);
                if (!mtzdir.exists()) {
                    mtzdir.mkdirs();
                }

                copyIfNeeded(zipPath, mtzfile.getAbsolutePath());
                // the copy is skipped when space is short: then no theme was built
                result = mtzfile.exists() ? 7 : 8;

            } catch (Exception e) {
                e.printStackTrace();
                result = 8;
            } finally {
                // The staging folder is deleted on success too, so files from one font do not end
                // up in the next font's archive.
                if (dir != null) {
                    FileUtil.delete(dir);
                }
                FileUtil.delete(new File(zipPath));
            }

            return result;
        }
    }

    /**
     * Copies src to des only when src exists and free space is strictly greater than its length;
     * otherwise it does nothing and reports nothing, so callers can only tell by checking the
     * target.
     */
    private static void copyIfNeeded(String src, String des) {
        File srcFile = new File(src);
        if (srcFile.exists() && StorageUtil.getAvailableSize() > srcFile.length()) {
            FileUtil.copyFile(src, des);
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Negative positions are ignored; every branch below reads fontList at this index.
        if (position >= 0) {
            MobclickAgent.onEvent(fragment.getSherlockActivity(), "custome_font", fragment.fontList.get(position).getFontName());
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getSherlockActivity());
            builder.setTitle(R.string.en_title);
            // checkRoot() is called on every tap, before isRooted() is read in the later branch.
            FontApplication.getInstance().checkRoot();
            if (FontApplication.getInstance().isSamsung()) {
                // This branch replaces the fragment's progressDialog with a non-cancelable one,
                // which InstallConfirmListener later shows and InstallHandler dismisses.
                fragment.progressDialog = new ProgressDialog(fragment.getSherlockActivity());
                fragment.progressDialog.setCancelable(false);
                // The native library is loaded right before DataCenter.getFileString() is called.
                // If the returned text contains "default", the dialog offers a jump to settings
                // instead of an install.
                System.loadLibrary("datacenter");
                if (DataCenter.getFileString().contains("default")) {
                    builder.setMessage(R.string.en_install_mes_samsungS4_default);
                    builder.setPositiveButton(R.string.en_go_ahead, new SamsungJumpListener(this)).setNegativeButton(R.string.en_cancel, null).show();

                } else {

                    // The message ends with the font name in curly quotes, for example the prompt
                    // text followed by “MyFont”?
                    builder.setMessage((new StringBuilder(String.valueOf(fragment.getString(R.string.en_install_mes_samsungS4)))).append("\u201C")
                            .append(fragment.fontList.get(position).getFontName()).append("\u201D?").toString());
                    builder.setPositiveButton(R.string.en_ok, new InstallConfirmListener(this, position)).setNegativeButton(R.string.en_cancel, null).show();
                }
            } else if ((FontApplication.getInstance().isXiaomiOld() || FontApplication.getInstance().isMiui())) {

                // Unlike the isSamsung() branch, this reuses the fragment's existing
                // progressDialog, so it must already exist at this point.
                fragment.progressDialog.setMessage(fragment.getString(R.string.en_string_miui_zip_mes));
                fragment.progressDialog.show();
                new Thread(new InstallItemTask(this, position)).start();
            } else if (FontApplication.getInstance().isRooted()) {

                // Rooted devices get the fragment's static showInstallDialog for this font.
                CustomFontFragment.showInstallDialog(fragment, fragment.fontList.get(position));
            } else {

                builder.setTitle(R.string.en_title).setMessage(R.string.en_no_root_mes);
                builder.setPositiveButton(R.string.en_ok, null);
                builder.show();
            }
        }
    }

}
