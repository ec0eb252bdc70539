package com.dorvivio.kapp.dev.fragment;

import android.view.View;

/**
 * Click handler that clears the preview fragment's cache.
 */
final class ClearClickListener implements View.OnClickListener {

	final OnlinePreviewFragment parent;

	ClearClickListener(OnlinePreviewFragment onlinepreviewfragment) {
		parent = onlinepreviewfragment;
	}

	public final void onClick(View view) {
		OnlinePreviewFragment.clearCache(parent);
	}
}
