/*
 * Orders FontInfo objects by the lowercased initials that PinyinUtil.toPinyin builds from their
 * names, after placing names whose initials are "cczt" ahead of the rest. It is a raw Comparator,
 * so an element that is not a FontInfo fails the cast with ClassCastException.
 */
package com.dorvivio.kapp.dev.download;

import com.dorvivio.kapp.dev.model.FontInfo;

import java.util.Comparator;

public final class CczhComparator implements Comparator {
   // The font whose pinyin initials are "cczt" always sorts first; two such fonts are equal.
   @Override
   public final int compare(Object first, Object second) {
      FontInfo firstFont = (FontInfo)first;
      FontInfo secondFont = (FontInfo)second;
      byte result;
      if(PinyinUtil.toPinyin(firstFont.getFontName()).toLowerCase().equals("cczt")) {
         result = (byte)(PinyinUtil.toPinyin(secondFont.getFontName()).toLowerCase().equals("cczt") ? 0 : -1);
      } else if(PinyinUtil.toPinyin(secondFont.getFontName()).toLowerCase().equals("cczt")) {
         result = 1;
      } else {
         String firstPinyin = PinyinUtil.toPinyin(firstFont.getFontName()).toLowerCase();
         String secondPinyin = PinyinUtil.toPinyin(secondFont.getFontName()).toLowerCase();
         // A non-negative first comparison is split by recomputing it: "hk" against "hk" gives 0,
         // and "sx" against "hk" gives 1.
         if(firstPinyin.compareTo(secondPinyin) >= 0) {
            if(PinyinUtil.toPinyin(firstFont.getFontName()).toLowerCase().compareTo(PinyinUtil.toPinyin(secondFont.getFontName()).toLowerCase()) > 0) {
               result = 1;
            } else {
               result = 0;
            }
         } else {
            result = -1;
         }
      }

      return result;
   }
}
