/*
 * Dialog button handler that opens a fixed download page with a VIEW intent started from the
 * StyleMenuFragment it was given.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MenuDownloadClickListener implements DialogInterface.OnClickListener {
	final StyleMenuFragment fragment;

	MenuDownloadClickListener(StyleMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.intent.action.VIEW",Uri.parse("http://sc.hiapk.com/Download.aspx?aid=209&sc=1 "));
		// Starting through the fragment needs it to still be attached to an activity when the
		// button is pressed.
		fragment.startActivity(intent);
	}
}
