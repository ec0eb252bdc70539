package com.dorvivio.kapp.dev.fragment;

import android.view.View;

/**
 * Click handler of the download button: starts the preview fragment's font download.
 */
final class DownloadClickListener implements
		android.view.View.OnClickListener {
	final OnlinePreviewFragment parent;

	DownloadClickListener(OnlinePreviewFragment onlinepreviewfragment) {
		parent = onlinepreviewfragment;
	}

	@Override
	public final void onClick(View view) {
		OnlinePreviewFragment.startFontDownload(parent);
	}
}
