/*
 * Drives the status-bar side of font downloads, keyed by FontInfo.getFontId(). Progress
 * notifications are posted only while the application's font map holds a DownloadTask for that id.
 * onDownloadSuccess and onDownloadFailed each post a final notification under the same id, which
 * replaces the progress one, and remove the id from the map so later progress calls post nothing.
 * Success also fills in the FontInfo's local paths and starts a MetaSaveTask thread with them.
 * Tapping any of these notifications opens MainActivity once the app is configured, otherwise
 * LauncherActivity, provided the class loads.
 */
package com.dorvivio.kapp.dev.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.common.FileNameUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.model.DownloadTask;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

public final class NotificationHelper {

    static String googleCodeSource = "google-code";
    static String ourServerSource = "our-server";

    static String sourceKey = "source";
    static String reasonKey = "reason";

    /**
     * Wraps the row's widgets and the FontInfo in a DownloadCallback, which receives the download
     * events for that font.
     */
    public static net.tsz.afinal.d.a_2 createListener(final Context context, FontInfo fontInfo,
                                     LinearLayout buttonLayout, ProgressBar progressBar,
                                     TextView progressTextView) {
        return new DownloadCallback(progressBar, fontInfo,
                progressTextView, context, buttonLayout);
    }

    public static void showProgressNotification(final Context context,
                                                int progress, FontInfo fontInfo) {
        String title = "";
        // The int id is widened to long so that it boxes as a Long key, matching the removes in
        // the success and failure paths; an Integer key would not match them.
        DownloadTask task = (DownloadTask) FontApplication.getInstance()
                .getFontMap().get((long) fontInfo.getFontId());

        // With no registered task, for example after success or failure has removed it, nothing is
        // posted.
        if (task != null) {
            title = fontInfo.getFontName();
            Notification notification = new Notification(
                    android.R.drawable.stat_sys_download, "",
                    System.currentTimeMillis());
            RemoteViews contentview = new RemoteViews(context.getPackageName(),
                    R.layout.en_client_notifpd);
            // A max of 100 with progress given as a percent; false makes the bar determinate.
            contentview.setProgressBar(R.id.client_pb, 100, progress,
                    false);
            contentview.setTextViewText(R.id.client_download_title, title);
            contentview.setTextViewText(R.id.client_have_download, progress
                    + "%");
            notification.contentView = contentview;

            // Class.forName throws if the class is missing. The exception is then printed and the
            // notification is posted with no content intent.
            try {
                if (FontApplication.getInstance().isConfigured()) {
                    notification.contentIntent = PendingIntent.getActivity(
                            context,
                            0,
                            new Intent(
                                    context,
                                    Class.forName("com.dorvivio.kapp.dev.MainActivity")),
                            0);
                } else {

                    Class<?> loader_Class = Class
                            .forName("com.dorvivio.kapp.dev.LauncherActivity");

                    notification.contentIntent = PendingIntent.getActivity(
                            context,
                            0,
                            new Intent(
                                    context,
                                    loader_Class),
                            0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Using the font id as the notification id gives each font being downloaded its own
            // entry.
            manager.notify(fontInfo.getFontId(), notification);
        }

    }

    public static void onDownloadSuccess(final FontInfo fontInfo,
                                         final Context context) {
        // A null FontInfo returns at once, with no notification.
        if (fontInfo != null) {
            try {
                String fontFolder = StoragePaths.fontDir;
                // All three paths share one base name taken from the download URL. If toFileName
                // gives "abc", the package becomes fontDir+"abc.apk" and the previews
                // fontDir+"abc-zh.ttf" and fontDir+"abc-en.ttf".
                String fontName = FileNameUtil.toFileName(fontInfo
                        .getDownloadUrl());
                String fontPkg = fontFolder + fontName + ".apk";
                fontInfo.setFontLocalPath(fontPkg);
                fontInfo.setZhLocalPath(fontFolder + fontName + "-zh.ttf");
                fontInfo.setEnLocalPath(fontFolder + fontName + "-en.ttf");
                fontInfo.setDownloadDate(System.currentTimeMillis());
                // The metadata is saved on a separate thread, so this method goes on to post the
                // notification without waiting for the save.
                Thread saver = new Thread(new MetaSaveTask(fontPkg,
                        fontFolder, fontName, fontInfo, context));
                saver.start();
            } catch (Exception e) {
                // If building the paths throws, the exception is printed and the success
                // notification is still posted.
                e.printStackTrace();
            }
        } else {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The success string serves as the ticker text as well as part of the title below.
        Notification notification = new Notification(R.drawable.icon,
                context.getString(R.string.en_client_download_success),
                System.currentTimeMillis());
        RemoteViews contentview = new RemoteViews(context.getPackageName(),
                R.layout.en_client_notifdown);
        contentview.setTextViewText(
                R.id.tv_client_download_title,
                fontInfo.getFontName()
                        + " "
                        + context
                        .getString(R.string.en_client_download_success));
        contentview.setImageViewResource(R.id.ivDownloadStatus,
                R.drawable.icon);
        // FLAG_AUTO_CANCEL removes the entry once the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = contentview;
        try {

            if (FontApplication.getInstance().isConfigured()) {
                notification.contentIntent = PendingIntent
                        .getActivity(
                                context,
                                0,
                                new Intent(
                                        context,
                                        Class.forName("com.dorvivio.kapp.dev.MainActivity")),
                                0);
            } else {
                Class<?> loader_Class = Class
                        .forName("com.dorvivio.kapp.dev.LauncherActivity");
                notification.contentIntent = PendingIntent
                        .getActivity(context, 0, new Intent(context, loader_Class),
                                0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same id as the progress notification, so this one replaces it.
        notificationManager.notify(fontInfo.getFontId(), notification);

        // Removing the task after posting turns any later showProgressNotification for this id
        // into a no-op, so a late progress update cannot bring the progress entry back.
        FontApplication.getInstance().getFontMap()
                .remove((long) fontInfo.getFontId());

    }

    public static void onDownloadFailed(FontInfo fontInfo, Context context) {
        // Removed first so progress calls stop posting before the error notification goes up.
        // fontInfo must be non-null here.
        FontApplication.getInstance().getFontMap()
                .remove((long) fontInfo.getFontId());
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The toast shows at once, while the notification below stays until it is tapped or
        // cleared.
        Toast.makeText(
                context,
                fontInfo.getFontName() + " "
                        + context.getString(R.string.en_client_download_failed),
                Toast.LENGTH_SHORT).show();
        Notification notification = new Notification(
                R.drawable.en_ic_download_err_top,
                context.getString(R.string.en_client_download_interupter),
                System.currentTimeMillis());
        RemoteViews contentview = new RemoteViews(context.getPackageName(),
                R.layout.en_client_notifdown);
        contentview.setTextViewText(R.id.tv_client_download_title,
                fontInfo.getFontName());
        contentview.setImageViewResource(R.id.ivDownloadStatus,
                R.drawable.en_ic_down_err);
        contentview.setTextViewText(R.id.tv_client_download_content, context
                .getString(R.string.en_client_download_interupter_tip));
        contentview.setTextViewText(R.id.tv_client_download_state, context
                .getString(R.string.en_client_download_interupter));

        try {
            if (FontApplication.getInstance().isConfigured()) {
                notification.contentIntent = PendingIntent
                        .getActivity(
                                context,
                                0,
                                new Intent(
                                        context,
                                        Class.forName("com.dorvivio.kapp.dev.MainActivity")),
                                0);
            } else {
                Class<?> loader_Class = Class
                        .forName("com.dorvivio.kapp.dev.LauncherActivity");
                notification.contentIntent = PendingIntent
                        .getActivity(context, 0, new Intent(context, loader_Class),
                                0);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = contentview;
        // Replaces this font's progress notification, since the ids match.
        notificationManager.notify(fontInfo.getFontId(), notification);
    }

}
