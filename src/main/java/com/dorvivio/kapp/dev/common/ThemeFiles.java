package com.dorvivio.kapp.dev.common;

import android.content.Context;

import java.io.File;

/**
 * MIUI 主题打包前的准备
 */
public final class ThemeFiles {

  /**
   * Called before a theme for fontName is staged under miuiDir and zipped to fontDir +
   * "/miui.zip". Clears what an interrupted earlier build left there, so the theme holds only the
   * files staged for this font.
   */
  public static void prepare(Context context, String fontName) {
    FileUtil.deleteFile(new File(StoragePaths.miuiDir));
    FileUtil.deleteFile(new File(StoragePaths.fontDir + "/miui.zip"));
  }
}
