/*
 * Background task that waits 300 ms and then sends an empty message with what 0 to the handler it
 * was given.
 */
package com.dorvivio.kapp.dev;

import android.os.Handler;

final class DelayedMessageRunnable implements Runnable {
    private final Handler handler;
    final LocalFontPreviewActivity activity;

    DelayedMessageRunnable(
    		LocalFontPreviewActivity activity,
    		Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}



	@Override
    public void run() {
        try {
            // The sleep blocks whichever thread runs this, so the handler hears nothing for at
            // least 300 ms.
            Thread.currentThread().sleep(300);
            handler.sendEmptyMessage(0);
            return;
        } catch (InterruptedException e) {
                // If the wait is interrupted, no message is sent, so the handler never receives
                // what 0.
                e.printStackTrace();
                return;
        }
    }
}
