/*
 * Absolute locations under external storage where the app keeps fonts, downloads and images, plus
 * bare data-file names to be joined with a directory. All values are computed once when the class
 * loads, and the fields without final can be reassigned by any caller.
 */
package com.dorvivio.kapp.dev.common;

import android.os.Environment;

/**
 * 存储路径管理类
 */
public final class StoragePaths {
  /**
   * Ends with a slash, so each path built on it reads like <external root>/font/cache/.
   */
  public static final String fontDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/font/";
  public static String cacheDir = fontDir + "cache/";
  public static String installedDir = fontDir + "installed/";
  public static String softpicDir = fontDir + "softpic/";
  public static String softwareDir = fontDir + "software/";

  public static final String defaultZhFontPath = fontDir + "default-zh.ttf";
  public static final String defaultEnFontPath = fontDir + "default-en.ttf";
  public static final String defaultApkPath = fontDir + "default.apk";
  public static String supportFileName = "google_supportSoftware.dat";
  public static String softwareConfigFileName = "google_softwareConfig.dat";
  /**
   * FontListCache joins this name with the app cache directory, not with cacheDir above.
   */
  public static String installedFontsFileName = "installedFonts.dat";
  public static String expendSoftwareFileName = "google_expendSoftware.dat";

  public static final String miuiDir = fontDir + "/miui/";
  public static final String miuiThemeDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MIUI/theme/";
  public static final String miuiThemeMetaFontsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MIUI/theme/"
      + ".data" + "/" + "meta" + "/" + "fonts";
  public static final String imageDir = fontDir + "image/";
}
