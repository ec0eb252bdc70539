/*
 * Preview list with four rows. Each row shows the same font name, centred, at a size that grows
 * with the row, and uses the thumbnail typeface when that file exists.
 */
package com.dorvivio.kapp.dev.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvivio.kapp.dev.model.FontInfo;

import java.io.File;

public final  class PreviewAdapter extends BaseAdapter {

	private FontInfo font;
	private Context context;
	/**
	 * Used as the top, left and bottom margins, in pixels, of each preview text.
	 */
	private int margin = 5;
	public PreviewAdapter(Context context, FontInfo font) {
		this.context = context;
		this.font = font;
	}
	/**
	 * When the thumbnail file is missing, the text keeps the default typeface. A load failure only
	 * prints its stack trace.
	 */
	private static boolean applyFont(FontInfo font, TextView tv) {
		boolean thumbnailExists = false;
		File thumbnailFile = new File(font.getThumbnailLocalPath());
		if (thumbnailFile.exists()) {
			try {
				tv.setTypeface(Typeface.createFromFile(font
						.getThumbnailLocalPath()));
				tv.setText(font.getFontName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			thumbnailExists = true;
		}
		return thumbnailExists;
	}
	@Override
	public final int getCount() {
		return 4;
	}
	@Override
	public final Object getItem(int position) {
		return position;
	}
	@Override
	public final long getItemId(int position) {
		return position;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new layout on each call and ignores convertView.
		RelativeLayout layout = new RelativeLayout(context);
		TextView textView = new TextView(context);
		textView.setTextColor(Color.BLACK);
		textView.setText(font.getFontName());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = margin;
		params.leftMargin = margin;
		params.bottomMargin = margin;
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(textView, params);

		// The size in sp is 14 + (position + 1) * 6, giving 20, 26, 32 and 38 for positions 0 to
		// 3.
		textView.setTextSize(14 + (position + 1) * 6);
		applyFont(font, textView);
		return layout;
	}
}
