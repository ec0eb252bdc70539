/*
 * A serializable record for one font, holding its catalog data (id, name, version, size, URLs, hot
 * and new flags) and its local state (download flag and time, package and preview file paths).
 * Identity rests only on fontId, so equals and hashCode treat two records with the same id as the
 * same font, whatever their other fields hold. The local path fields start as empty strings, while
 * previewPath, the URLs and the names start null.
 */
package com.dorvivio.kapp.dev.model;

import java.io.Serializable;

public final class FontInfo implements Serializable{

    // 本地字体状态
    private boolean downloaded;

    // 字体id
    private int fontId;

    // 字体名称
    private String fontName;

    // 字体版本号
    private int version;

    /**
     * Kept apart from fontName; records built by AssetFontCopier leave it null.
     */
    private String title;

    // 字体大小
    private long fontSize;

    // 用户名
    private String userName;

    // 下载地址
    private String downloadUrl;

    // 缩略图地址
    private String thumbnailUrl;

    // 备用下载地址
    private String backUpUrl;

    // 是否热门
    private boolean hot;

    // 是否最新
    private boolean isNewFont;

    // 下载时间
    private long downloadDate;

    // 保存路径
    private String fontLocalPath = "";

    // 中文预览保存路径
    private String zhLocalPath = "";

    // 英文预览保存路径
    private String enLocalPath = "";

    // 预览路径
    private String previewPath;

    // 缩略图路径
    private String thumbnailLocalPath = "";

    /**
     * Does no setup of its own; the field initialisers alone supply the empty path defaults.
     */
    public FontInfo() {
        super();
    }

    public final String getFontName() {
        return fontName;
    }

    public final void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public final int getFontId() {
        return fontId;
    }

    public final void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final String getBackUpUrl() {
        return backUpUrl;
    }

    public final void setBackUpUrl(String backUpUrl) {
        this.backUpUrl = backUpUrl;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final boolean isHot() {
        return hot;
    }

    public final void setHot(boolean hot) {
        this.hot = hot;
    }

    public final boolean isNew() {
        return isNewFont;
    }

    public final void setNewFont(boolean isNew) {
        this.isNewFont = isNew;
    }

    public final long getDownloadDate() {
        return downloadDate;
    }

    /**
     * onDownloadSuccess stores System.currentTimeMillis() here, i.e. milliseconds since the epoch.
     */
    public final void setDownloadDate(long downloadDate) {
        this.downloadDate = downloadDate;
    }

    public final String getThumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public final void setThumbnailLocalPath(String thumbnailLocalPath) {
        this.thumbnailLocalPath = thumbnailLocalPath;
    }

    public final String getFontLocalPath() {
        return fontLocalPath;
    }

    /**
     * onDownloadSuccess sets this to the .apk package path built from the download URL.
     */
    public final void setFontLocalPath(String fontLocalPath) {
        this.fontLocalPath = fontLocalPath;
    }

    public final String getZhLocalPath() {
        return zhLocalPath;
    }

    public final void setZhLocalPath(String zhLocalPath) {
        this.zhLocalPath = zhLocalPath;
    }

    public final String getEnLocalPath() {
        return enLocalPath;
    }

    public final void setEnLocalPath(String enLocalPath) {
        this.enLocalPath = enLocalPath;
    }

    public final String getPreviewPath() {
        return previewPath;
    }

    /**
     * AssetFontCopier stores the marker "en" here rather than a file path.
     */
    public final void setPreviewPath(final String previewPath) {
        this.previewPath = previewPath;
    }

    public final long getFontSize() {
        return fontSize;
    }

    /**
     * In bytes when AssetFontCopier sets it from File.length() of the copied file.
     */
    public final void setFontSize(long fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public final String toString() {
        // Lists most fields for logging; title, version, downloaded and previewPath are left out.
        return "Font [fontId=" + fontId + ", fontName=" + fontName + ", fontSize="
                + fontSize + ", userName=" + userName + ", downloadUr="
                + downloadUrl + ", backUpUrl=" + backUpUrl + ", thumbnailUrl="
                + thumbnailUrl + ", isHot=" + hot + ", isNew=" + isNewFont + ", downloadDate="
                + downloadDate + ", fontLocalPath=" + fontLocalPath
                + ", zhLocalPath=" + zhLocalPath + ", enLocalPath="
                + enLocalPath + ", thumbnailLocalPath=" + thumbnailLocalPath
                + "]";
    }

    @Override
    public final int hashCode() {
        // The result works out to 31 + fontId, so id 5 hashes to 36. This stays consistent with
        // equals, since both use only fontId.
        final int prime = 31;
        int result = 1;
        result = prime * result + fontId;
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match; FontInfo is final, so only FontInfo instances reach the
        // id check.
        if (getClass() != obj.getClass()) {
            return false;
        }
        FontInfo other = (FontInfo) obj;
        // Only the id is compared, so equal records may differ in name, paths and flags.
        if (fontId != other.fontId) {
            return false;
        }
        return true;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getVersion() {
        return version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    public final boolean isDownloaded() {
        return downloaded;
    }

    /**
     * The flag can only be set, never cleared, since this class offers no way to reset it.
     */
    public final void markDownloaded() {
        this.downloaded = true;
    }
}
