/*
 * Reports whether the device has a connected active network; isAvailable only delegates.
 */
package com.dorvivio.kapp.dev.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public final class NetworkUtil {

  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    // No active network gives null, which counts as offline, and a network that is still
    // connecting also counts as offline.
    return info != null && info.isConnected();
  }

  public static boolean isAvailable(Context context) {
    return isNetworkAvailable(context);
  }
}
