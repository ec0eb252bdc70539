/*
 * Adapter for fonts the user has added themselves, one row per FontInfo in the given list. Each
 * row shows the font name, drawn in that font, and the file size, with the Chinese file preferred
 * over the English one.
 */
package com.dorvivio.kapp.dev.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivio.kapp.dev.common.StorageUtil;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.util.List;

/**
 * 自定义字体
 */
public final class CustomFontAdapter extends BaseAdapter {
	private List fonts;
	private Context context;

	public CustomFontAdapter(List fonts, Context context) {
		this.fonts = fonts;
		this.context = context;
	}
	public final void setFonts(List fonts) {
		this.fonts = fonts;
	}
	public final int getCount() {
		return fonts.size();
	}
	public final Object getItem(int position) {
		return fonts.get(position);
	}
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call and ignores the recycled view, so no state from a previous
	 * row carries over.
	 */
	public final View getView(int position, View view, ViewGroup parent) {
		FontInfo fontInfo = (FontInfo) fonts.get(position);
		view = LayoutInflater.from(context).inflate(
				R.layout.en_listitem_custom_font, null);
		TextView fontName = (TextView) view.findViewById(R.id.font_name_local);
		fontName.setText(fontInfo.getFontName());

		TextView size = (TextView) view.findViewById(R.id.size);
		size.setVisibility(View.VISIBLE);

		String localPath = fontInfo.getZhLocalPath();
		// The English path is used only when the Chinese path is null or contains nothing but
		// whitespace.
		if (localPath == null || localPath.trim().length() == 0) {
			localPath = fontInfo.getEnLocalPath();
		}
		Typeface typeface;
		try {
			typeface = Typeface.createFromFile(localPath);
		} catch (Exception e) {
			e.printStackTrace();
			typeface = Typeface.DEFAULT;
		}
		fontName.setTypeface(typeface);
		// File.length returns 0 for a missing file, so a bad path shows a zero size and does not
		// throw.
		long sizeLong = new File(localPath).length();
		// Appends to the label text that comes from the layout; because the row is freshly
		// inflated, the size is never appended twice.
		size.setText(size.getText().toString()
				+ StorageUtil.formatSize(sizeLong));
		size.setTypeface(typeface);
		return view;
	}
}
