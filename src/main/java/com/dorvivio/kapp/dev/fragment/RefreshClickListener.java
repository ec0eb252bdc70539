package com.dorvivio.kapp.dev.fragment;

import android.view.View;

/**
 * Click handler of the download button: starts the preview fragment's font download.
 */
final class RefreshClickListener implements
		android.view.View.OnClickListener {
	final OnlinePreviewFragment parent;

	RefreshClickListener(OnlinePreviewFragment onlinepreviewfragment) {
		parent = onlinepreviewfragment;
	}

	@Override
	public final void onClick(View view) {
		OnlinePreviewFragment.startFontDownload(parent);
	}
}
