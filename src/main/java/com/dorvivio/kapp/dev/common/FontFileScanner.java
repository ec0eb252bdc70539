package com.dorvivio.kapp.dev.common;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描存储卡上的字体文件（自定义字体）
 */
public final class FontFileScanner {
  private static final FontFileScanner instance = new FontFileScanner();
  private List<File> results = new ArrayList<File>();

  public static FontFileScanner getInstance() {
    return instance;
  }

  /**
   * Finds the .ttf files on external storage. The app's own folder (fontDir: downloaded,
   * default and staged fonts) is left out; those are the local fonts.
   */
  public void scan() {
    List<File> found = new ArrayList<File>();
    scanDir(Environment.getExternalStorageDirectory(), found);
    results = found;
  }

  private void scanDir(File dir, List<File> found) {
    if (new File(StoragePaths.fontDir).equals(dir.getAbsoluteFile())) {
      return;
    }
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    for (File f : files) {
      if (f.isDirectory()) {
        scanDir(f, found);
      } else if (f.getName().toLowerCase().endsWith(".ttf")) {
        found.add(f);
      }
    }
  }

  public List<File> getResults() {
    return results;
  }
}
