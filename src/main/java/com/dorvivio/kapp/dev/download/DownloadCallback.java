/*
 * Follows one font download and mirrors its progress in a progress bar, a percent label and a
 * notification. The shared font map in FontApplication, keyed by font id, holds the running
 * DownloadTask, and this callback updates, removes or replaces that entry. A failure either drops
 * the task quietly, shows the layout again, or restarts the download from the backup URL with a
 * fresh listener. Success broadcasts the font and logs which source served it.
 */
package com.dorvivio.kapp.dev.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.model.DownloadTask;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.kapp.dev.model.ResourceType;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.common.FileNameUtil;

import java.util.HashMap;
import java.util.Map;

final class DownloadCallback extends net.tsz.afinal.d.a_2 {
	private final ProgressBar progressBar;
	private final FontInfo font;
	private final TextView percentView;
	private final Context context;
	private final LinearLayout layout;

	DownloadCallback(ProgressBar progressBar, FontInfo font,
			TextView percentView, Context context, LinearLayout layout) {
		this.progressBar = progressBar;
		this.font = font;
		this.percentView = percentView;
		this.context = context;
		this.layout = layout;
	}

	/**
	 * Start callback: shows the progress widgets and posts a notification at 0 percent.
	 */
	public final void a() {
		progressBar.setVisibility(View.VISIBLE);
		percentView.setVisibility(View.VISIBLE);

		NotificationHelper.showProgressNotification(context, 0, font);

	}

	/**
	 * Converts bytes to a whole percent by truncation, e.g. current 512 of total 2048 gives 0.25 *
	 * 100 = 25, and 2047 of 2048 gives 99.
	 */
	public final void a(long total, long current) {
		int percent = Double.valueOf(
				(current * 1.0 / total * 100)).intValue();
		progressBar.setProgress(percent);
		// The map lookup can miss, for example after a failure removed the entry, so the update is
		// skipped on null.
		DownloadTask task = (DownloadTask) FontApplication.getInstance().getFontMap().get((long) font.getFontId());
		if (task != null) {
			// The running task's FontInfo keeps the current percent in its version field.
			task.getFontInfo().setVersion(percent);
		}
		percentView.setText(percent + "%");

		NotificationHelper.showProgressNotification(context, percent, font);

	}

	public final void a(String message) {
		// A null message or this stop text takes the quiet branch: no widgets are reset and no
		// backup is tried.
		if (message == null
				|| message.equals("user stop download thread")) {
			Map<String, String> map = new HashMap<String, String>();
			// HashMap accepts the null message as a value, so the event is still sent.
			map.put(NotificationHelper.reasonKey, message);
			map.put(NotificationHelper.sourceKey, NotificationHelper.ourServerSource);
			com.umeng.analytics.MobclickAgent.onEvent(context, "download_font_failed_for_stat", map);
            NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyManager.cancel((int) font.getFontId());
            // Removing the entry lets a later call on this font id start a new download.
            FontApplication.getInstance().getFontMap().remove(Long.valueOf(font.getFontId()));
        } else if (font.getBackUpUrl() == null){

            // Without a backup URL the progress widgets are hidden and the layout is shown again.
            progressBar.setVisibility(View.GONE);

            percentView.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);

			NotificationHelper.onDownloadFailed(font, context);

        } else {
            // retry once from the backup URL
            progressBar.setProgress(0);
            percentView.setText("0%");
            NotificationManager notificationManager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager1.cancel((int) font.getFontId());
            FontApplication.getInstance().getFontMap().remove(Long.valueOf(font.getFontId()));
            try {
                // The local path comes from the primary URL's file name, so the retry writes the
                // same file the first attempt used.
                String saveFile = StoragePaths.fontDir + FileNameUtil.getFileNameFromUrl(font.getDownloadUrl()) + ".apk";
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.setTitle(font.getFontName());

                downloadTask.setType(ResourceType.Font);
                downloadTask.setFontInfo(font);
                downloadTask.setFileName(FileNameUtil.getFileNameFromUrl(font.getDownloadUrl()));

                // The task's url field gets the local save path, not the remote backup URL.
                downloadTask.setUrl(saveFile);
                net.tsz.afinal.FinalHttp finalHttp = new net.tsz.afinal.FinalHttp();

                   downloadTask.setDownloadTask(finalHttp.download(font.getBackUpUrl(), StoragePaths.fontDir+ FileNameUtil.getFileNameFromUrl(font.getDownloadUrl()) + ".apk", false, NotificationHelper.createListener(context, font, layout, progressBar, percentView)));
                // The new task replaces the entry removed above, so progress lookups find it under
                // the same font id.
                FontApplication.getInstance().getFontMap().put((long) font.getFontId(), downloadTask);
                // Clearing the backup URL makes a second failure take the no-backup branch, and
                // makes success report the other source.
                font.setBackUpUrl(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Success callback. The source label depends on whether the backup URL is still set, so a
	 * download that succeeded from the backup reports the same label as a font that had no backup.
	 */
	public final void b() {

		NotificationHelper.onDownloadSuccess(font ,context);


		Intent i = new Intent();
		i.setAction("downloadFontSuccess_en");
		i.putExtra("font", font);
		context.sendBroadcast(i);
        if (font.getBackUpUrl() != null) {
            com.umeng.analytics.MobclickAgent.onEvent(context, "download_font_success_for_stat", NotificationHelper.ourServerSource);
        } else {
            com.umeng.analytics.MobclickAgent.onEvent(context, "download_font_success_for_stat", NotificationHelper.googleCodeSource);
        }
    }
}
