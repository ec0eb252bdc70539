/*
 * Runs a one-second polling loop: each message 5 refreshes the preview fragment's download
 * progress and reposts itself, and the loop ends only when message 5 is removed.
 */
package com.dorvivio.kapp.dev.fragment;

import android.os.Handler;
import android.os.Message;

final class TickHandler extends Handler {
	final OnlinePreviewFragment parent;

	TickHandler(OnlinePreviewFragment onlinepreviewfragment) {
		parent = onlinepreviewfragment;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 5:
			OnlinePreviewFragment.updateDownloadProgress(parent);
			parent.progressHandler.sendEmptyMessageDelayed(5,
					1000L);
			break;
		default:
			break;
		}
	}
}
