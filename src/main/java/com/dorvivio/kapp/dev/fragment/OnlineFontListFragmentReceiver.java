/*
 * Reacts to the online list's broadcasts. com.update.info and loadThumbnailFinish only redraw the
 * current adapter, while loadFontFinish reloads the fonts from the application and shows them.
 * downloadFontFinish is registered too but matches no branch, so it changes nothing.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvivio.kapp.dev.FontApplication;

final class OnlineFontListFragmentReceiver extends BroadcastReceiver {

	final OnlineFontListFragment fragment;
	
	
	OnlineFontListFragmentReceiver(OnlineFontListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.e("fragment收到两次广播--------->", intent.getAction());
		if (intent.getAction().equals("com.update.info")) {
			fragment.adapter.notifyDataSetChanged();
		} else if (intent.getAction().equals("loadThumbnailFinish")) {
			fragment.adapter.notifyDataSetChanged();
		} else if (intent.getAction().equals("loadFontFinish")) {
			// A waiting sticky loadFontFinish may come inside registerReceiver, before the view
			// exists: onCreateView reads the list itself then.
			if (fragment.rootView == null) {
				return;
			}

			fragment.fonts = FontApplication.getInstance().getOnlineFonts();
			// A null or empty list leaves the progress bar and the message showing.
			if (fragment.fonts != null && fragment.fonts.size() > 0) {
				fragment.refreshList();
				fragment.hideProgress();
			}
		}
	}
}
