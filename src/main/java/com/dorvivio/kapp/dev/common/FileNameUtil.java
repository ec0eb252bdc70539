package com.dorvivio.kapp.dev.common;

/**
 * URL 转文件名
 */
public final class FileNameUtil {

  /**
   * The URL's last path segment, without query and extension:
   * "http://host/fonts/a1.zip?v=2" gives "a1". A font's package, its fonts and its .meta are named
   * from it, so a backup URL with the same last segment as the download URL (DeleteLocalFontListener
   * names the .meta from the backup URL) gives the same files.
   */
  public static String encodeFileName(String url) {
    String name = url;
    int end = name.indexOf('?');
    if (end >= 0) {
      name = name.substring(0, end);
    }
    name = name.substring(name.lastIndexOf('/') + 1);
    int dot = name.lastIndexOf('.');
    if (dot > 0) {
      name = name.substring(0, dot);
    }
    return name;
  }

  public static String toFileName(String url) {
    return encodeFileName(url);
  }

  public static String getFileName(String url) {
    return encodeFileName(url);
  }

  public static String getFileNameFromUrl(String url) {
    return encodeFileName(url);
  }
}
