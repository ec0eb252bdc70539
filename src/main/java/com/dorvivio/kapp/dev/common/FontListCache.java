/*
 * Stores a List of installed fonts as one Java-serialized object in the app's private cache
 * directory and reads it back. Both methods build the same file from Context.getCacheDir() and
 * StoragePaths.installedFontsFileName, so a read returns what the last successful write stored.
 * Failures are only printed, never thrown.
 */
package com.dorvivio.kapp.dev.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

/**
 * 已安装字体缓存类
 */
public final class FontListCache {

  /**
   * 从缓存读取List数据
   */
  public static List readCachedList(final Context context) {
    // Null comes back when the file is missing or unreadable, or holds a class that cannot be
    // resolved, so callers must treat null as no cache rather than as an empty list.
    List cachedList;
    ObjectInputStream in = null;

    File cacheFile = new File(context.getCacheDir(), StoragePaths.installedFontsFileName);
    try {
      in = new ObjectInputStream(new FileInputStream(cacheFile));
      cachedList = (List) in.readObject();
    } catch (StreamCorruptedException e) {
      e.printStackTrace();
      return null;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return null;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      return null;
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return cachedList;
  }

  /**
   * 将List数据缓存至对象文件
   */
  public static void writeCachedList(final List list, final Context context) {
    // The FileOutputStream truncates the earlier cache, so each write replaces the whole list; a
    // write that fails midway leaves a partial file that the next read turns into null.
    final File cacheFile = new File(context.getCacheDir(), StoragePaths.installedFontsFileName);
    ObjectOutputStream out = null;
    try {
      out = new ObjectOutputStream(new FileOutputStream(cacheFile));
      out.writeObject(list);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
