/*
 * Routes the online fragment's broadcasts. Update-info and thumbnail-finished broadcasts only
 * redraw the grid; a font-load-finished broadcast re-reads the system fonts and, when any exist,
 * fills the grid and hides the progress views.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvivio.kapp.dev.FontApplication;

final class OnlineFontReceiver extends BroadcastReceiver {

	final OnlineFontFragment parent;

	OnlineFontReceiver(OnlineFontFragment onlinefontfragment) {
		parent = onlinefontfragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.update.info")) {
			parent.adapter.notifyDataSetChanged();
		} else if (intent.getAction().equals("loadThumbnailFinish")) {
			parent.adapter.notifyDataSetChanged();
		} else if (intent.getAction().equals("loadFontFinish")) {
			// A waiting sticky loadFontFinish may come inside registerReceiver, before the view
			// exists: onCreateView reads the list itself then.
			if (parent.rootView == null) {
				return;
			}
			parent.fonts = FontApplication.getInstance().getSystemFonts();
			// A null or empty list leaves the progress views showing, to wait for a later
			// broadcast.
			if (parent.fonts == null || parent.fonts.size() == 0) {
				return;
			}
			if (parent.fonts == null || parent.fonts.size() <= 0) {
				return;
			} else {
				parent.refreshGrid();
				parent.hideProgress();
				return;
			}
		}
	}
}
