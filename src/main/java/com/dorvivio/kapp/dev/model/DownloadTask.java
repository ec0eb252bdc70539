/*
 * Holds the state of one download: its FontInfo, a download handle and the Notification that
 * ProgressNotifier builds on the first update and reuses afterwards. url, fileName, title and type
 * have setters only.
 */
package com.dorvivio.kapp.dev.model;

import android.app.Notification;

public final class DownloadTask {

    private String url;
    /**
     * Starts as null. ProgressNotifier checks it for null to choose between building a new
     * notification and updating this one.
     */
    private Notification notification;
    private FontInfo fontInfo;
    private String fileName;
    private String title;
    private ResourceType type;

    private net.tsz.afinal.d.b downloadTask;

    public final net.tsz.afinal.d.b getDownloadTask() {
        return downloadTask;
    }

    public final void setDownloadTask(net.tsz.afinal.d.b downloadTask) {
        this.downloadTask = downloadTask;
    }

    public final FontInfo getFontInfo() {
        return fontInfo;
    }

    public final void setFontInfo(FontInfo fontInfo) {
        this.fontInfo = fontInfo;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final Notification getNotification() {
        return notification;
    }

    public final void setNotification(Notification notification) {
        this.notification = notification;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;

    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(ResourceType type) {
        this.type = type;
    }

}
