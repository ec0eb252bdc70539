package com.dorvivio.kapp.dev.download;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A supported reader app: what SupportSoftwareFragment shows for it, where its package and
 * pictures come from, and the folder its fonts are copied to.
 */
public final class FontFolder implements Serializable {
    private String packageName;
    private String title;
    private String point1;
    private String point2;
    private String point3;
    private String desc;
    private String zhImageName;
    private String enImageName;
    private String downloadUrl;
    private String stepUrl;
    private String className;
    private String fontDir;
    private String type;
    private boolean hasSteps;
    private boolean directDownload;

    /**
     * Reads an object with the fields' names as keys. A missing string is "", a missing flag
     * false; a missing fontDir stays null (no fonts are copied for the app).
     */
    public static FontFolder fromJson(JSONObject json) {
        FontFolder folder = new FontFolder();
        folder.packageName = json.optString("packageName");
        folder.title = json.optString("title");
        folder.point1 = json.optString("point1");
        folder.point2 = json.optString("point2");
        folder.point3 = json.optString("point3");
        folder.desc = json.optString("desc");
        folder.zhImageName = json.optString("zhImageName");
        folder.enImageName = json.optString("enImageName");
        folder.downloadUrl = json.optString("downloadUrl");
        folder.stepUrl = json.optString("stepUrl");
        folder.className = json.optString("className");
        folder.fontDir = json.optString("fontDir", null);
        folder.type = json.optString("type");
        folder.hasSteps = json.optBoolean("hasSteps");
        folder.directDownload = json.optBoolean("directDownload");
        return folder;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The key its download task is kept under in FontApplication's name map.
     */
    public String getKey() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getPoint1() {
        return point1;
    }

    public String getPoint2() {
        return point2;
    }

    public String getPoint3() {
        return point3;
    }

    public String getDesc() {
        return desc;
    }

    public String getZhImageName() {
        return zhImageName;
    }

    public String getEnImageName() {
        return enImageName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getStepUrl() {
        return stepUrl;
    }

    public String getUrl() {
        return getStepUrl();
    }

    public String getClassName() {
        return className;
    }

    public String getActivityName() {
        return getClassName();
    }

    /**
     * Ends with "/": callers append file names to it.
     */
    public String getFontDir() {
        return fontDir;
    }

    public String getDirPath() {
        return getFontDir();
    }

    public String getType() {
        return type;
    }

    public boolean hasSteps() {
        return hasSteps;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }
}
