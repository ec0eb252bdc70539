package com.dorvivio.kapp.dev.fragment;

import android.view.View;

/**
 * Click handler of the cancel button: cancels the preview fragment's font download.
 */
final class CancelClickListener implements View.OnClickListener {

	final OnlinePreviewFragment parent;

	CancelClickListener(OnlinePreviewFragment onlinepreviewfragment) {
		parent = onlinepreviewfragment;
	}

	public final void onClick(View view) {
		OnlinePreviewFragment.cancelFontDownload(parent);
	}
}
