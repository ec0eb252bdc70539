/*
 * Handles a click on the support software's button in SupportSoftwareFragment. If the package is
 * installed, it launches the configured component. Otherwise it opens an APK that was already
 * downloaded, starts a direct download, or opens a market: page, depending on the local file, the
 * network and isDirectDownload(). Whatever branch runs, a software with a font directory also gets
 * a FontCopyTask that copies local fonts there.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.common.FileNameUtil;
import com.dorvivio.kapp.dev.common.NetworkUtil;
import com.dorvivio.kapp.dev.common.PackageUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.download.DownloadController;
import com.dorvivio.kapp.dev.download.ThemeLauncher;
import com.dorvivio.kapp.dev.model.DownloadTask;
import com.dorvivio.kapp.dev.model.ResourceType;
import com.dorvivio.wodecai.R;

import net.tsz.afinal.FinalHttp;

import java.io.File;

final class FontDownloadClick implements View.OnClickListener {
    final SupportSoftwareFragment fragment;

    FontDownloadClick(SupportSoftwareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        File file;
        String filepath;
        // Launching comes first, so an installed package is never checked for a file or a network.
        if (PackageUtil.isInstalled(fragment.getSherlockActivity(), fragment.supportSoftware.getPackageName())) {
            ThemeLauncher.startComponentWithStat(fragment.getSherlockActivity(),
                    fragment.supportSoftware.getPackageName(), fragment.supportSoftware.getClassName(),
                    fragment.supportSoftware.getTitle());
        } else {
            File softdir = new File(StoragePaths.softwareDir);
            if (!softdir.exists()) {
                softdir.mkdirs();
            }
            // The APK path is built from the download URL through FileNameUtil.toFileName, so a
            // later click for the same URL looks for the same file and can find a finished
            // download.
            filepath = new StringBuilder(String.valueOf(softdir.getAbsolutePath())).append("/")
                    .append(FileNameUtil.toFileName(fragment.supportSoftware.getDownloadUrl())).append(".apk").toString();
            file = new File(filepath);
            if (file.exists()) {
                // Already downloaded: open the package installer
                Intent installIntent = new Intent("android.intent.action.VIEW");
                // A file: URI with the APK MIME type makes this VIEW intent open the system
                // package installer.
                installIntent.setDataAndType(Uri.parse("file://" + filepath), "application/vnd.android.package-archive");
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.startActivity(installIntent);
            } else {
                // Without a network only a toast is shown, and the market branch is not tried
                // either.
                if (!NetworkUtil.isAvailable(fragment.getSherlockActivity())) {
                    Toast.makeText(fragment.getSherlockActivity(), R.string.en_network_unavailable, Toast.LENGTH_SHORT).show();
                } else if (fragment.supportSoftware.isDirectDownload()) {
                    DownloadTask task = new DownloadTask();
                    task.setTitle(fragment.supportSoftware.getTitle());
                    task.setType(ResourceType.APK);
                    // The task's URL field holds the local target path, not the remote URL, and
                    // the task is registered in the font name map under the package name.
                    task.setUrl(filepath);
                    FontApplication.getInstance().getFontNameMap().put(fragment.supportSoftware.getPackageName(), task);

                    DownloadController downloadController = new DownloadController(
                            fragment.getSherlockActivity(), fragment.supportSoftware, filepath);
                    // The download handle is stored on the fragment, and progress goes to the
                    // listener that DownloadController builds for the "SUPPORT" tag.
                    fragment.downloadHandle = new FinalHttp().download(fragment.supportSoftware.getDownloadUrl(),
                            filepath, true, downloadController.createListener("SUPPORT"));
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // When the software is not marked for direct download, the market details page
                    // for its package name is opened instead.
                    Uri uri = Uri.parse(new StringBuilder("market://details?id=").append(fragment.supportSoftware.getPackageName()).toString());
                    intent.setData(uri);
                    fragment.startActivity(intent);
                }
            }
        }

        // This runs after every branch above, including the launch and the no-network toast,
        // whenever getFontDir() is non-null.
        if (fragment.supportSoftware.getFontDir() != null) {
            new Thread(new FontCopyTask(this)).start();
        }
    }

}
