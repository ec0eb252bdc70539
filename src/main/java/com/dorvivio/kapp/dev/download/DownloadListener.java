/*
 * Handles download callbacks for a DownloadController by reading the controller's notifier, title,
 * key and apk path. The progress callbacks pass a percentage to the ProgressNotifier. The failure
 * callback logs an analytics event, shows a toast and replaces the progress notification with an
 * error one. The remaining callback removes the key from the application's name map, clears the
 * notification and opens the package installer on the apk file. Notification id 0 is used
 * throughout, so each post replaces the one before.
 */
package com.dorvivio.kapp.dev.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.wodecai.R;

import java.util.HashMap;
import java.util.Map;

final class DownloadListener extends net.tsz.afinal.d.a_2 {
    final DownloadController owner;
    private final String state;


    DownloadListener(DownloadController owner, String state) {
        this.owner = owner;
        this.state = state;
    }

@Override
    public final void a() {
        int progress = 0;
        // Posts 0 percent through the controller's shared notifier.
        owner.progressNotifier.updateProgress(owner.context, progress, state);
    }

@Override
    public final void a(long total, long current) {
        // The share of current over total as a truncated percent; for example, 512 of 2048 gives
        // 25. A total of 0 yields Infinity, or NaN when current is also 0, which intValue turns
        // into Integer.MAX_VALUE or 0.
        int progress = Double.valueOf(current * 1.0 / total * 100).intValue();
        owner.progressNotifier.updateProgress(owner.context, progress, state);
    }

@Override
    public final void a(String strMsg) {
        NotificationManager notificationManager = (NotificationManager) owner.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Event attributes: the failure message under "reason" and "our-server" under "source".
        Map map = new HashMap();
        map.put(owner.reasonKey, strMsg);
        map.put(owner.sourceKey, owner.ourServerSource);
        com.umeng.analytics.MobclickAgent.onEvent(owner.context, "download_font_failed_for_stat", map);

        Toast.makeText(
                owner.context,
                owner.title + " "
                        + owner.context.getString(R.string.en_client_download_failed),
                Toast.LENGTH_SHORT).show();
        Notification notification = new Notification(
                R.drawable.en_ic_download_err_top, owner.context
                .getString(R.string.en_client_download_interupter),
                System.currentTimeMillis());
        RemoteViews contentview = new RemoteViews(owner.context.getPackageName(),
                R.layout.en_client_notifdown);
        contentview.setTextViewText(R.id.tv_client_download_title,
                owner.title);
        contentview.setImageViewResource(R.id.ivDownloadStatus,
                R.drawable.en_ic_down_err);
        contentview.setTextViewText(R.id.tv_client_download_content,
                owner.context
                        .getString(R.string.en_client_download_interupter_tip));
        contentview.setTextViewText(R.id.tv_client_download_state,
                owner.context.getString(R.string.en_client_download_interupter));
        // Tapping opens MainActivity once the app is configured, otherwise LauncherActivity. If
        // class loading throws, the notification is still posted, but with no content intent.
        try {
            if (FontApplication.getInstance().isConfigured()) {
                notification.contentIntent = PendingIntent.getActivity(
                        owner.context, 0, new Intent(owner.context, Class
                                .forName("com.dorvivio.kapp.dev.MainActivity")), 0);
            } else {
                Class<?> loader_Class = Class
                        .forName("com.dorvivio.kapp.dev.LauncherActivity");
                notification.contentIntent = PendingIntent.getActivity(
                        owner.context, 0, new Intent(owner.context, loader_Class),
                        0);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = contentview;
        // Id 0 matches the one ProgressNotifier uses, so this error notification takes the place
        // of the progress one.
        notificationManager.notify(0, notification);

    }

@Override
    public final void b() {
        FontApplication.getInstance().getFontNameMap().remove(owner.key);

        NotificationManager manager = (NotificationManager) owner.context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Clears the id-0 progress notification before the installer opens.
        manager.cancel(0);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + owner.apkPath),
                "application/vnd.android.package-archive");
        // Needed because startActivity is called on a plain Context, which need not be an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);
        // Analytics and toast are wrapped so that an exception here is only printed after the
        // installer has been launched.
        try {
            com.umeng.analytics.MobclickAgent.onEvent(owner.context, "download_ads", owner.title);
            Toast.makeText(
                    owner.context,
                    owner.title
                            + " "
                            + owner.context
                            .getString(R.string.en_client_down_over),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
