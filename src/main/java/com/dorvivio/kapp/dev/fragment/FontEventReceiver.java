package com.dorvivio.kapp.dev.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

import com.dorvivio.kapp.dev.LocalFontPreviewActivity;
import com.dorvivio.kapp.dev.model.FontInfo;

import java.io.File;

/**
 * Handles download and thumbnail broadcasts for the online preview fragment.
 */
final class FontEventReceiver extends BroadcastReceiver {

	final OnlinePreviewFragment parent;

	FontEventReceiver(OnlinePreviewFragment onlinepreviewfragment) {
		parent = onlinepreviewfragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("downloadFontFinish")) {
			// Stops the one-second progress tick before deciding whether to leave this screen.
			parent.progressHandler.removeMessages(5);
			int fontId = ((FontInfo) intent.getSerializableExtra("downsucess_font"))
					.getFontId();
			// The key is "status" plus the font id, e.g. id 12 reads "status12". A missing key
			// counts as false and keeps this screen open, as does another page's font.
			Boolean status = Boolean.valueOf(parent.statusPrefs.getBoolean(
					(new StringBuilder()).append("status").append(fontId).toString(),
					false));
			if (status.booleanValue() && fontId == parent.font.getFontId()) {
				// "pos" defaults to 0 when absent and is passed on unchanged.
				int pos = intent.getIntExtra("pos", 0);
				Intent previewIntent = new Intent(parent.getActivity(),
						LocalFontPreviewActivity.class);
				previewIntent.putExtra("pos", pos);
				parent.startActivity(previewIntent);
				parent.getActivity().finish();
			}
		} else if (intent.getAction().equals("loadThumbnailFinish")) {
			// The typeface is applied only when the file at fontPath exists.
			parent.thumbProgress.setVisibility(View.GONE);
			File fontFile = new File(parent.fontPath);
			if (fontFile.exists()) {
				Typeface typeface = Typeface.createFromFile(fontFile);
				parent.titleText.setTypeface(typeface);
				parent.tipText.setTypeface(typeface);
			}
		} else if (intent.getAction().equals("loadThumbnailFailed")) {
			parent.thumbProgress.setVisibility(View.GONE);
		}
	}
}
