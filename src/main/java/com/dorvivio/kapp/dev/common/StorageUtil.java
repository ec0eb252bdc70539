/*
 * Checks and measures external storage and formats byte counts for display; the methods without
 * their own logic only delegate.
 */
package com.dorvivio.kapp.dev.common;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

/**
 * 存储卡工具类
 */
public final class StorageUtil {

  public static boolean isExternalStorageAvailable() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  public static boolean isStorageAvailable() {
    return isExternalStorageAvailable();
  }

  /**
   * Free bytes on external storage.
   */
  public static long getAvailableSize() {
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    // The cast to long happens before the multiply, so the product cannot overflow int: 3,000,000
    // blocks of 4096 bytes give 12,288,000,000.
    return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
  }

  public static long getAvailableSpace() {
    return getAvailableSize();
  }

  /**
   * A byte count for display, e.g. 512B, 1.5KB, 2.35MB.
   */
  public static String formatSize(long size) {
    // Keeps up to two decimals and drops trailing zeros: 1536 gives 1.5KB, 1048576 gives 1MB.
    DecimalFormat format = new DecimalFormat("0.##");
    if (size < 1024L) {
      return size + "B";
    } else if (size < 1048576L) {
      return format.format(size / 1024.0) + "KB";
    } else if (size < 1073741824L) {
      return format.format(size / 1048576.0) + "MB";
    }
    // Anything from 1073741824 bytes up is shown in GB, with no larger unit.
    return format.format(size / 1073741824.0) + "GB";
  }

  public static String formatFileSize(long size) {
    return formatSize(size);
  }
}
