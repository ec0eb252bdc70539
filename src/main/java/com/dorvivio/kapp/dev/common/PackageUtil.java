/*
 * Tells whether a package is installed by asking the package manager for its info;
 * NameNotFoundException means not installed.
 */
package com.dorvivio.kapp.dev.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用安装检查
 */
public final class PackageUtil {

  public static boolean isInstalled(Context context, String packageName) {
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
