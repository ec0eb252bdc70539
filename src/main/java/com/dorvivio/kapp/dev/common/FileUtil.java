package com.dorvivio.kapp.dev.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 文件操作工具类
 */
public final class FileUtil {

  /**
   * Copies src to des, replacing des. Failures are only logged.
   */
  public static void copyFile(String src, String des) {
    try (InputStream in = new FileInputStream(src)) {
      writeStream(in, new File(des));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Renames src to des, or copies and deletes src when it cannot be renamed (another volume).
   */
  public static void moveFile(String src, String des) {
    if (!new File(src).renameTo(new File(des))) {
      copyFile(src, des);
      new File(src).delete();
    }
  }

  public static void renameFile(String from, String to) {
    new File(from).renameTo(new File(to));
  }

  /**
   * Zips every file under dir into zipPath, the entry names relative to dir.
   */
  public static void zipDirectory(String dir, String zipPath) throws IOException {
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
      addToZip(out, new File(dir), "");
    }
  }

  public static void zip(String dir, String zipPath) throws IOException {
    zipDirectory(dir, zipPath);
  }

  private static void addToZip(ZipOutputStream out, File dir, String prefix) throws IOException {
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    for (File f : files) {
      if (f.isDirectory()) {
        addToZip(out, f, prefix + f.getName() + "/");
      } else {
        out.putNextEntry(new ZipEntry(prefix + f.getName()));
        try (InputStream in = new FileInputStream(f)) {
          copyStream(in, out);
        }
        out.closeEntry();
      }
    }
  }

  /**
   * Deletes a file, or a folder with everything in it.
   */
  public static void deleteFile(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) {
        deleteFile(child);
      }
    }
    file.delete();
  }

  public static void delete(File file) {
    deleteFile(file);
  }

  /**
   * Extracts the .ttf files of the font package (a zip) at packagePath to fontDir + name +
   * "-zh.ttf" or "-en.ttf". As in FontManager.getDownloadedFonts, a font of 1 MB or more is taken
   * as Chinese, a smaller one as English. Failures are only logged.
   */
  public static void createFontFile(String packagePath, String fontDir, String name) {
    try (ZipFile zip = new ZipFile(packagePath)) {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".ttf")) {
          String suffix = entry.getSize() >= 1048576L ? "-zh.ttf" : "-en.ttf";
          try (InputStream in = zip.getInputStream(entry)) {
            writeStream(in, new File(fontDir + name + suffix));
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static void writeStream(InputStream in, File des) throws IOException {
    try (OutputStream out = new FileOutputStream(des)) {
      copyStream(in, out);
    }
  }

  private static void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    int count;
    while ((count = in.read(buffer)) != -1) {
      out.write(buffer, 0, count);
    }
  }
}
