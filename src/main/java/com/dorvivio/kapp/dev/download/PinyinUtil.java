package com.dorvivio.kapp.dev.download;

public final class PinyinUtil {
   // Replaces each character that has a pinyin reading with the first letter of that reading.
   public static String toPinyin(String text) {
      String result = "";

      for(int index = 0; index < text.length(); ++index) {
         char character = text.charAt(index);
         // Characters with no readings are kept unchanged. Callers lower the case themselves.
         String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(character);
         if(readings != null) {
            // Only the first letter of the first reading is used.
            result = result + readings[0].charAt(0);
         } else {
            result = result + character;
         }
      }

      return result;
   }
}
