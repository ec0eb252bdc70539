/*
 * Background task that InstallConfirmListener starts when the selected font's zh file exists. It
 * passes that path to FontInstaller.copyDroidSansFonts and sends the returned code to the
 * fragment's handler.
 */
package com.dorvivio.kapp.dev.fragment;

import com.dorvivio.kapp.dev.download.FontInstaller;

final class LocalInstallTask implements Runnable {
    final InstallConfirmListener confirmListener;

    private final int position;

    LocalInstallTask(
            InstallConfirmListener confirmInstallListener, int pos) {
        confirmListener = confirmInstallListener;
        position = pos;
    }

    @Override
    public final void run() {
        int result = -1;
        confirmListener.listener.fragment.getSherlockActivity();
        // The position is looked up in fontList again on this thread, so the list must not shrink
        // between the click and this point.
        result = FontInstaller.copyDroidSansFonts(confirmListener.listener.fragment.fontList.get(position).getZhLocalPath());
        confirmListener.listener.fragment.handler.sendEmptyMessage(result);
    }
}
