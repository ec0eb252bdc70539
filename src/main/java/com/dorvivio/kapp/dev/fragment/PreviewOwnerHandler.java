/*
 * Runs on the thread that created the preview fragment: message 0 hides the thumbnail spinner, and
 * every other code is ignored.
 */
package com.dorvivio.kapp.dev.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PreviewOwnerHandler extends Handler {
	final OnlinePreviewFragment owner;
	
	
	PreviewOwnerHandler(OnlinePreviewFragment previewFragment) {
		owner = previewFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 0:
			owner.thumbProgress.setVisibility(View.GONE);
			return;
		}
	}
}
