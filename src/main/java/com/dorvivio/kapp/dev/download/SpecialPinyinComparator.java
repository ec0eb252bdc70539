/*
 * Orders FontInfo objects by the lowercased initials that PinyinUtil.toPinyin builds, with one
 * fixed name, matched exactly against the raw name, ahead of the rest.
 */
package com.dorvivio.kapp.dev.download;

import com.dorvivio.kapp.dev.model.FontInfo;

import java.util.Comparator;

public final class SpecialPinyinComparator implements Comparator {
   // The factory font always sorts first.
   @Override
   public final int compare(Object first, Object second) {
      FontInfo firstFont = (FontInfo)first;
      FontInfo secondFont = (FontInfo)second;
      byte result;
      if(firstFont.getFontName().equals("\uacf5\uc7a5\ucd08\uae30\ud654\ud3f0\ud2b8")) {
         result = -1;
      } else if(secondFont.getFontName().equals("\uacf5\uc7a5\ucd08\uae30\ud654\ud3f0\ud2b8")) {
         result = 1;
      } else {
         // Characters with no pinyin reading pass through toPinyin unchanged, so such names
         // compare by their own characters, lowercased. A non-negative comparison is split by
         // recomputing it into 1 for greater and 0 for equal.
         String firstPinyin = PinyinUtil.toPinyin(firstFont.getFontName()).toLowerCase();
         String secondPinyin = PinyinUtil.toPinyin(secondFont.getFontName()).toLowerCase();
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
