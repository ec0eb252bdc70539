/*
 * Background task that InstallConfirmListener starts when the selected font has no zh file. It
 * passes the font's en path to FontInstaller.copyDroidSansFonts and sends the returned code to the
 * fragment's handler.
 */
package com.dorvivio.kapp.dev.fragment;

import com.dorvivio.kapp.dev.download.FontInstaller;

final class FontInstallTask implements Runnable {
final InstallConfirmListener confirmListener;
private final int position;

FontInstallTask(
       InstallConfirmListener installConfirmListener, int pos) {
   confirmListener = installConfirmListener;
   position = pos;
}

@Override
public final void run() {
   int result = -1;
   confirmListener.listener.fragment.getSherlockActivity();
   result = FontInstaller.copyDroidSansFonts(confirmListener.listener.fragment.fontList.get(position).getEnLocalPath());
   confirmListener.listener.fragment.handler.sendEmptyMessage(result);
}
}
