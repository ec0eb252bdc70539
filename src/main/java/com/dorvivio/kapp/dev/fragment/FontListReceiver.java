/*
 * Refreshes the fragment's font list from the application's downloaded fonts whenever this
 * receiver gets a broadcast. It reassigns fragment.fontList, then either builds the adapter or
 * pushes the new list into the existing one.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.adapter.CustomFontAdapter;

final class FontListReceiver extends BroadcastReceiver {

	final CustomFontFragment fragment;

	FontListReceiver(CustomFontFragment customFontFragment) {
		fragment = customFontFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.i("ssssoooppp", "access broadcast");
		try {
			fragment.fontList = FontApplication.getInstance().getDownloadedFonts();

			// An adapter is created only when none exists and the list is non-null;
			// notifyDataSetChanged is called only when an adapter already existed.
			if (fragment.adapter == null) {
				if (fragment.fontList != null) {
					fragment.adapter = new CustomFontAdapter(fragment.fontList, fragment.getSherlockActivity());
					fragment.adapter.setFonts(fragment.fontList);
				}
			} else {
				fragment.adapter.setFonts(fragment.fontList);
				fragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
