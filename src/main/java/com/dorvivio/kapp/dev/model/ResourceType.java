/*
 * The kinds of resource a DownloadTask can be typed as: thumbnail, font or APK.
 */
package com.dorvivio.kapp.dev.model;

public enum ResourceType {
    Thumbnail,Font,APK
}
