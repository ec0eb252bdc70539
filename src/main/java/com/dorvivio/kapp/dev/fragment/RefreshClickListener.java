package com.dorvivio.kapp.dev.fragment;

import android.view.View;

/**
 * Click handler that asks the preview fragment to refresh its preview.
 */
final class RefreshClickListener implements
		android.view.View.OnClickListener {
	final OnlinePreviewFragment parent;

	RefreshClickListener(OnlinePreviewFragment onlinepreviewfragment) {
		parent = onlinepreviewfragment;
	}

	@Override
	public final void onClick(View view) {
		OnlinePreviewFragment.refreshPreview(parent);
	}
}
