/*
 * Dialog button listener that, when pressed, asks the system to view the file at apkPath as an
 * Android package, which brings up the package installer. It is built with the context and path
 * known when the dialog is made.
 */
package com.dorvivio.kapp.dev.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Install button of the Samsung font package prompt: hands the package to the system installer.
 */
final class InstallClickListener implements DialogInterface.OnClickListener {
   private final Context context;
   private final String apkPath;

   InstallClickListener(Context context, String apkPath) {
      this.context = context;
      this.apkPath = apkPath;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
      // NEW_TASK lets the start work when the context is not an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }
}
