/*
 * Orders FontInfo objects by the lower-cased pinyin form of their names, and always puts "Original
 * font" first.
 */
package com.dorvivio.kapp.dev.download;

import com.dorvivio.kapp.dev.model.FontInfo;

import java.util.Comparator;

public final class FontNameComparator implements Comparator {
	public final int compare(Object first, Object second) {
		FontInfo font1 = (FontInfo) first;
		FontInfo font2 = (FontInfo) second;
		// If both names are "Original font", this returns -1 in either order.
		if (font1.getFontName().equals("Original font"))
			return -1;
		if (font2.getFontName().equals("Original font"))
			return 1;
		// The sign of the pinyin comparison maps to 1, 0 or -1.
		if (PinyinUtil.toPinyin(font1.getFontName()).toLowerCase().compareTo(
				PinyinUtil.toPinyin(font2.getFontName()).toLowerCase()) >= 0)
			return (PinyinUtil.toPinyin(font1.getFontName()).toLowerCase().compareTo(PinyinUtil
					.toPinyin(font2.getFontName()).toLowerCase()) > 0) ? 1
					: 0;


		return -1;
	}
}
