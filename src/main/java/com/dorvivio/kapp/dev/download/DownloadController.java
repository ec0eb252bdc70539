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
    private FontFolder fontDownload;
    String apkPath;
    ProgressNotifier progressNotifier;
    String fontName;
    String key;

    public DownloadController(Context context, FontFolder fontDownload,
                              String apkPath) {
        this.context = context;
        this.fontDownload = fontDownload;
        this.apkPath = apkPath;
    }

    public final net.tsz.afinal.d.a_2 createListener(final String state) {
        net.tsz.afinal.d.a_2 listener = null;
        if (state.equals("SUPPORT")) {
            progressNotifier = new ProgressNotifier(context, fontDownload);
            fontName = fontDownload.getTitle();
            key = fontDownload.getKey();
        } else if (state.equals("SUPPORT1")) {
        }
        listener = new DownloadListener(this, state);
        return listener;
    }

}
