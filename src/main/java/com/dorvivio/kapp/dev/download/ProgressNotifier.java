/*
 * Keeps a single progress notification, under id 0, for the download of a FontFolder. In the
 * "SUPPORT" state it finds the DownloadTask registered under the folder's key in the application's
 * name map. The first update builds the notification and stores it on that task; later updates
 * change only the bar and the percent text of the stored views and post it again.
 */
package com.dorvivio.kapp.dev.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.model.DownloadTask;
import com.dorvivio.wodecai.R;

public final class ProgressNotifier {

    String googleCodeSource = "google-code";
    String ourServerSource = "our-server";
    String otherMarketSource = "other-market";
    String sourceKey = "source";
    String reasonKey = "reason";
    private Context context;
    private FontFolder supportSoftware;
    DownloadTask downloadTask;

    public ProgressNotifier(Context context, FontFolder supportSoftware) {
        this.context = context;
        this.supportSoftware = supportSoftware;
    }

    /**
     * Views and the notification service come from the context parameter, not the field. For
     * states other than "SUPPORT", downloadTask keeps its value from an earlier call and the title
     * stays empty.
     */
    public final void updateProgress(Context context, int progress, String state) {
        String title = "";
        if (state.equals("SUPPORT")) {
            downloadTask = (DownloadTask) FontApplication.getInstance()
                    .getFontNameMap().get(supportSoftware.getKey());
            title = supportSoftware.getTitle();

        } else if (state.equals("SUPPORT1")) {

        }
        // downloadTask must be non-null here, so a task has to be registered under the key before
        // the first update.
        Notification notification = downloadTask.getNotification();
        if (notification == null) {
            notification = new Notification(
                    android.R.drawable.stat_sys_download, "",
                    System.currentTimeMillis());
            RemoteViews contentview = new RemoteViews(context.getPackageName(),
                    R.layout.en_client_notifpd);
            contentview.setProgressBar(R.id.client_pb, 100, progress, false);
            // The title is set only when the notification is built; later updates keep it
            // unchanged.
            contentview.setTextViewText(R.id.client_download_title, title);
            contentview.setTextViewText(R.id.client_have_download, progress
                    + "%");
            notification.contentView = contentview;
            downloadTask.setNotification(notification);
        } else {
            notification.contentView.setProgressBar(R.id.client_pb, 100,
                    progress, false);
            notification.contentView.setTextViewText(R.id.client_have_download,
                    progress + "%");
        }

        // An Intent with no action or component is wrapped as the tap action.
        Intent intent = new Intent();

        notification.contentIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is shared with DownloadListener, whose failure and completion handlers replace or
        // cancel this entry.
        manager.notify(0, notification);

    }
}
