/*
 * Flattens a list of FontSection objects into one list view. Each section adds a header row (view
 * type 0) followed by its font rows (view type 1). getItem and getItemViewType map a flat position
 * to a section by walking the sections and subtracting each section's getCount. Header rows are
 * disabled so they cannot be selected.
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
import java.util.ArrayList;
import java.util.Iterator;

public final class LocalFontAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList sections;

	public LocalFontAdapter(Context context, ArrayList sections) {
		this.inflater = LayoutInflater.from(context);
		this.sections = sections;
	}
	/**
	 * Prefers the Chinese file, then the English file, then the default typeface. On an exception
	 * the stack trace is printed and the typeface stays as before. Returns false in every case.
	 */
	private static boolean applyTypeface(FontInfo font, TextView tv) {
		File zhFile = new File(font.getZhLocalPath());
		File enFile = new File(font.getEnLocalPath());
		try {
			if (zhFile.exists()) {
				tv.setTypeface(Typeface.createFromFile(zhFile));
			} else if (enFile.exists()) {
				tv.setTypeface(Typeface.createFromFile(enFile));
			} else {
				tv.setTypeface(Typeface.DEFAULT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public final void setSections(ArrayList sections) {
		this.sections = sections;
	}
	
	public final boolean areAllItemsEnabled() {
		return false;
	}
	
	public final int getCount() {
		if (sections != null) {
			int size = 0;
			// The total is the sum of the section counts. For example, sections with 2 and 3 fonts
			// give 3 + 4 = 7 rows.
			for (Iterator iterator = sections.iterator(); iterator.hasNext();) {
				FontSection fontSection = (FontSection) iterator.next();
				size = fontSection.getCount() + size;
			}
			return size;
		} else {
			return 0;
		}
	}
	
	public final Object getItem(int position) {
		// Returns null when sections is null or the position is negative.
		if (sections != null && position >= 0 && position <= getCount()) {
			int size = 0;
			for (Iterator iterator = sections.iterator(); iterator
					.hasNext();) {
				FontSection fontSection = (FontSection) iterator.next();
				int count = fontSection.getCount();
				int offset = position - size;
				// With sections of 2 and 3 fonts, position 4 gives offset 4 in the first section,
				// which is not below 3. The walk moves on with size 3, and offset 1 in the second
				// section returns that section's first font.
				if (offset < count) {
					return fontSection.getItem(offset);
				}
				size += count;
			}
			return null;
		}
		return null;
	}
	
	public final long getItemId(int position) {
		return position;
	}
	
	public final int getItemViewType(int position) {
		if (sections != null && position >= 0 && position <= getCount()) {
			int size = 0;
			for (Iterator iterator = sections.iterator(); iterator
					.hasNext();) {
				FontSection fontSection = (FontSection) iterator.next();
				int count = fontSection.getCount();
				int offset = position - size;
				// A row is a header exactly when it falls at a section's start. With sections of 2
				// and 3 fonts, positions 0 and 3 are headers.
				if (offset == 0) {
					return 0;
				}
				size += count;
			}
			return 1;
		} else {
			return 1;
		}
	}
	
	public final View getView(int position, View view, ViewGroup parent) {
		switch (getItemViewType(position)) {
		default:
			break;
		case 1:
			LocalItemHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.en_listitem_local, null);
				// The byte argument only picks the package-visible constructor.
				holder = new LocalItemHolder(this, (byte) 0);
				holder.fontName = (TextView) view
						.findViewById(R.id.font_name_local);
				holder.size = (TextView) view.findViewById(R.id.size_local);
				view.setTag(holder);
			} else {
				holder = (LocalItemHolder) view.getTag();
			}
			long size = ((FontInfo) getItem(position)).getFontSize();
			View dividerLocal = view.findViewById(R.id.ivDividerLocal);
			holder.fontName.setText(((FontInfo) getItem(position)).getFontName());
			holder.size.setText(StorageUtil.formatSize((size)));
			applyTypeface((FontInfo) getItem(position), holder.fontName);
			// Hides the divider on the last font row of the first section. For example, with two
			// fonts in that section, its count is 3 and position 2 is hidden.
			if (position == ((FontSection) sections.get(0)).getCount() - 1) {
				dividerLocal.setVisibility(View.INVISIBLE);
			} else {
				dividerLocal.setVisibility(View.VISIBLE);
			}

			break;
		case 0:
			if (view == null) {
				// Since getViewTypeCount returns 2, a recycled view passed here was made by this
				// same header branch.
				view = inflater.inflate(R.layout.en_listview_item_header, null);
			}
			((TextView) view.findViewById(R.id.header))
					.setText((String) getItem(position));
			break;
		}
		return view;
	}
	
	public final int getViewTypeCount() {
		return 2;
	}
	
	/**
	 * Takes effect because areAllItemsEnabled returns false, which makes the list ask for each
	 * row.
	 */
	public final boolean isEnabled(int position) {
		return getItemViewType(position) != 0;
	}

}
