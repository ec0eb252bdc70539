/*
 * Holds the shared state that a DownloadListener reads while an install package downloads. For the
 * "SUPPORT" state it creates a ProgressNotifier and copies the FontFolder's title and key. The
 * string fields supply the analytics keys and values the listener uses.
 */
package com.dorvivio.kapp.dev.download;

import android.content.Context;

/**
 * 创建安装包下载的回调
 */
public final class DownloadController {

    String googleCodeSource = "google-code";
    String ourServerSource = "our-server";
    String otherMarketSource = "other-market";
    String sourceKey = "source";
    String reasonKey = "reason";
    Context context;
    private FontFolder supportSoftware;
    String apkPath;
    ProgressNotifier progressNotifier;
    String title;
    String key;

    public DownloadController(Context context, FontFolder supportSoftware,
                              String apkPath) {
        this.context = context;
        this.supportSoftware = supportSoftware;
        this.apkPath = apkPath;
    }

    /**
     * state must be non-null. For any state other than "SUPPORT", the notifier, title and key keep
     * whatever values they had before.
     */
    public final net.tsz.afinal.d.a_2 createListener(final String state) {
        if (state.equals("SUPPORT")) {
            progressNotifier = new ProgressNotifier(context, supportSoftware);
            title = supportSoftware.getTitle();
            key = supportSoftware.getKey();
        } else if (state.equals("SUPPORT1")) {
        }
        return new DownloadListener(this, state);
    }

}
