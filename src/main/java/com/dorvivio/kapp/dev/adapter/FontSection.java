/*
 * A titled group of fonts in which position 0 is the title string and positions 1 to n are the
 * fonts. For example, with two fonts getCount returns 3 and getItem(2) returns the second font.
 */
package com.dorvivio.kapp.dev.adapter;

import com.dorvivio.kapp.dev.model.FontInfo;

import java.util.ArrayList;
import java.util.List;

public final class FontSection {
	private List items = new ArrayList();
	private String title;
	
	public FontSection(String title) {
		this.title = title;
	}
	public final int getCount() {
		return items.size() + 1;
	}
	
	public final Object getItem(int position) {
		return position == 0 ? title : items.get(position - 1);
	}
	
	public final void addFont(FontInfo fontInfo) {
		items.add(fontInfo);
	}
}
