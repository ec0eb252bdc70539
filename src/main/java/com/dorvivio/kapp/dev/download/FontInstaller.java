/*
 * Installs font files in four ways. It can pack them into a MIUI theme archive with rendered
 * previews, or copy one file into the directory that DataCenter.getFileString names. It can also
 * overwrite files in /system/fonts through a root shell, or lead the user to a font APK's install
 * or the display settings. Each way reports an integer status code. Copies go through
 * copyFileIfSpace, which silently skips a missing source or a lack of space, so later steps test
 * whether the target exists. Root installs copy to a zh.ttf or en.ttf temp file beside the source,
 * try cp, then cat, then dd, run chmod 644 and delete the temp.
 */
package com.dorvivio.kapp.dev.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cool.font.pack.DataCenter;
import com.dorvivio.kapp.dev.common.FileUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.common.StorageUtil;
import com.dorvivio.kapp.dev.common.ThemeFiles;
import com.dorvivio.wodecai.R;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public final class FontInstaller {
   /**
    * Holds the package name read from the APK last passed to promptSamsungFontInstall. It is
    * shared static state. It keeps its old value, or stays null, when an APK cannot be parsed, and
    * the installed check then uses that value.
    */
   public static String installedPackageName;

   // Builds a MIUI theme (.mtz) from the given fonts; returns 7 when the theme exists or was built,
   // 3 when neither font file exists and 8 on failure.
   public static int createMiuiFontTheme(Context context, String fontName, String zhFontPath, String enFontPath) {
      File themeDir = null;
      ThemeFiles.prepare(context, fontName);
      File mtzFile = new File(StoragePaths.miuiThemeDir + fontName + ".mtz");
      String zipPath = StoragePaths.fontDir + "/miui.zip";
      // An existing archive of this name returns 7 before the try, so nothing is rebuilt and the
      // finally cleanup does not run.
      if(mtzFile.exists()) {
         return 7;
      }

      // From here on, the finally block deletes the staging directory and the zip on every exit
      // from the try, whatever the code returned.
      try {
         themeDir = new File(StoragePaths.miuiDir);
         if(!themeDir.exists()) {
            themeDir.mkdirs();
         }

         File fontsDir = new File(StoragePaths.miuiDir + "/fonts");
         if(!fontsDir.exists()) {
            fontsDir.mkdirs();
         }

         File previewDir = new File(StoragePaths.miuiDir + "/preview");
         if(!previewDir.exists()) {
            previewDir.mkdirs();
         }

         File zhFile = new File(zhFontPath);
         File enFile = new File(enFontPath);
         // Only both files missing returns 3, and the directories just made are removed by the
         // finally block.
         if(!zhFile.exists() && !enFile.exists()) {
            return 3;
         }

         // The Chinese file is staged under two system font names and the English file under a
         // third. A missing source leaves that name out of the archive.
         copyFileIfSpace(zhFontPath, fontsDir.getAbsolutePath() + "/DroidSansFallback.ttf");
         copyFileIfSpace(zhFontPath, fontsDir.getAbsolutePath() + "/DroidSans.ttf");
         copyFileIfSpace(enFontPath, fontsDir.getAbsolutePath() + "/Arial.ttf");
         // the previews are drawn in the Chinese font, or in the English one when it is the only file
         Typeface typeface = Typeface.createFromFile(zhFile.exists() ? zhFontPath : enFontPath);
         File previewFile = new File(previewDir.getAbsolutePath() + "/preview_fonts_0.jpg");
         if(!previewFile.exists()) {
            previewFile.createNewFile();
         }

         LinearLayout previewLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.en_mtz, null);
         TextView textView = (TextView)previewLayout.findViewById(R.id.mtztxtcn);
         textView.setTypeface(typeface, Typeface.BOLD);
         textView = (TextView)previewLayout.findViewById(R.id.mtztxtcn1);
         textView.setTypeface(typeface);
         textView = (TextView)previewLayout.findViewById(R.id.mtztxtcn2);
         textView.setTypeface(typeface);
         textView = (TextView)previewLayout.findViewById(R.id.mtztxten);
         textView.setTypeface(typeface);
         textView = (TextView)previewLayout.findViewById(R.id.mtztxten1);
         textView.setTypeface(typeface);
         // Laid out at 480 by 854 to match the bitmap of the same size that the view is drawn into
         // below.
         previewLayout.measure(480, 854);
         previewLayout.layout(0, 0, 480, 854);
         FileOutputStream previewStream = new FileOutputStream(previewFile);
         Bitmap previewBitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
         Canvas previewCanvas = new Canvas(previewBitmap);
         previewLayout.draw(previewCanvas);
         // PNG is lossless, so the quality argument of 100 has no effect here.
         previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, previewStream);
         previewStream.close();
         File smallPreviewFile = new File(previewDir.getAbsolutePath() + "/preview_fonts_small_0.jpg");
         if(!smallPreviewFile.exists()) {
            smallPreviewFile.createNewFile();
         }

         // The small preview is only the text view showing the font name in the font, cut to that
         // view's size rather than the whole layout.
         LinearLayout smallLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.en_mtzsmall, null);
         textView = (TextView)smallLayout.findViewById(R.id.mtztxtsmall);
         textView.setText(fontName);
         textView.setTypeface(typeface);
         smallLayout.measure(480, 854);
         smallLayout.layout(0, 0, 480, 854);
         // The bitmap takes the text view's size from the layout pass above. A zero width or
         // height makes createBitmap throw, and the method returns 8 before the file is opened.
         Bitmap smallBitmap = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
         Canvas smallCanvas = new Canvas(smallBitmap);
         textView.draw(smallCanvas);
         FileOutputStream smallStream = new FileOutputStream(smallPreviewFile);
         smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, smallStream);
         smallStream.close();
         // The template's ### placeholder becomes the font name as the theme title.
         BufferedWriter writer = new BufferedWriter(new FileWriter(themeDir.getAbsolutePath() + "/description.xml"));
         writer.write("<?xml  version=\"1.0\"  encoding=\"UTF-8\"?> \n<MIUI-Theme> \n    <title>###</title> \n    <author>字体管家</author> \n    <version>1.0</version> \n</MIUI-Theme>".replaceAll("###", fontName));
         writer.close();
         // The zip holds everything staged in miuiDir: the fonts, both previews and
         // description.xml. It is then copied into the theme directory under the .mtz name.
         FileUtil.zipDirectory(StoragePaths.miuiDir, zipPath);
         File mtzDir = new File(StoragePaths.miuiThemeDir);
         if(!mtzDir.exists()) {
            mtzDir.mkdirs();
         }

         copyFileIfSpace(zipPath, mtzFile.getAbsolutePath());
         // the copy is skipped when space is short: then no theme was built
         return mtzFile.exists() ? 7 : 8;
      } catch (Exception e) {
         e.printStackTrace();
         return 8;
      } finally {
         if(themeDir != null) {
            FileUtil.deleteFile(themeDir);
         }

         FileUtil.deleteFile(new File(zipPath));
      }
   }

   /**
    * Returns 14 when fontPath names an existing file, even if neither file was written. Returns 15
    * otherwise, including for null.
    */
   public static int copyDroidSansFonts(String fontPath) {
      int status = -1;
      // Both the copy and the move test existence and space on their own, so either can be skipped
      // without changing the result.
      if(fontPath != null && (new File(fontPath)).exists()) {
         String fileDir = DataCenter.getFileString();
         // copied first, as the move takes the source away
         copyFileIfSpace(fontPath, fileDir + "/DroidSans.ttf");
         moveFileIfSpace(fontPath, fileDir + "/DroidSans-Bold.ttf");
         status = 0;
      }

      int result;
      if(status == 0) {
         result = 14;
      } else {
         result = 15;
      }

      return result;
   }

   // Replaces the system fonts with root rights; returns 2 when both were replaced, 4 for only the
   // Chinese font, 5 for only the English font, 3 for none and 6 when space is short or on failure.
   public static int installSystemFonts(String zhFontPath, String enFontPath, boolean useRoboto) {
      int result;
      try {
         String zhTempPath = null;
         if(zhFontPath != null && (new File(zhFontPath)).exists()) {
            // The temp copy sits beside the source, so "/sdcard/f/a.ttf" gives "/sdcard/f/zh.ttf".
            // A path with no "/" makes substring(0, -1) throw, which the catch turns into 6.
            zhTempPath = zhFontPath.substring(0, zhFontPath.lastIndexOf("/")) + "/zh.ttf";
            copyFileIfSpace(zhFontPath, zhTempPath);
         }

         String enTempPath = null;
         if(enFontPath != null && (new File(enFontPath)).exists()) {
            enTempPath = enFontPath.substring(0, enFontPath.lastIndexOf("/")) + "/en.ttf";
            copyFileIfSpace(enFontPath, enTempPath);
         }

         // An empty string marks a missing temp path, so the check below can test both with
         // length().
         String zhCheckPath;
         if(zhTempPath == null) {
            zhCheckPath = "";
         } else {
            zhCheckPath = zhTempPath;
         }

         String enCheckPath;
         if(enTempPath == null) {
            enCheckPath = "";
         } else {
            enCheckPath = enTempPath;
         }

         boolean enoughSpace;
         // With no usable source at all the result is 6, not 3.
         if(zhCheckPath.length() == 0 && enCheckPath.length() == 0) {
            enoughSpace = false;
         } else {
            enoughSpace = true;
            // The temp paths are set even when copyFileIfSpace skipped the copy, so the sizes come
            // from whatever files exist there.
            long enLength = new File(enCheckPath).length();
            long totalLength = new File(zhCheckPath).length() + enLength;
            File dataDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(dataDirectory.getPath());
            long blockSize = statFs.getBlockSize();
            // The data partition must hold twice the combined size, so a 5 MB font and a 3 MB font
            // need 16 MB free. blockSize is a long, so the product is computed in long arithmetic.
            if(statFs.getAvailableBlocks() * blockSize < totalLength * 2L) {
               enoughSpace = false;
            }
         }

         if(!enoughSpace) {
            result = 6;
         } else {
            int zhStatus = -1;
            int enStatus = -1;
            // Existence is checked again because the temp copy may have been skipped for space.
            if(zhTempPath != null && new File(zhTempPath).exists()) {
               // Each attempt starts its own root shell. cat, and then dd, are tried only when the
               // earlier command exited non-zero, and the status is the exit code of the last one
               // tried.
               zhStatus = runRootCommand(fixSdcardPath("cp -f " + shellQuote(zhTempPath) + " /system/fonts/DroidSansFallback.ttf\n"));
               if(zhStatus != 0) {
                  zhStatus = runRootCommand(fixSdcardPath("cat " + shellQuote(zhTempPath) + " > /system/fonts/DroidSansFallback.ttf\n"));
               }

               if(zhStatus != 0) {
                  zhStatus = runRootCommand(fixSdcardPath("dd if=" + shellQuote(zhTempPath) + " of=/system/fonts/DroidSansFallback.ttf\n"));
               }

               // chmod runs whether or not a copy succeeded, and it does not change the status.
               runRootCommand("chmod 644 /system/fonts/DroidSansFallback.ttf \n");
            }

            if(enTempPath != null && new File(enTempPath).exists()) {
               String targetPath;
               if(useRoboto) {
                  targetPath = "/system/fonts/Roboto-Regular.ttf";
               } else {
                  targetPath = "/system/fonts/DroidSans.ttf";
               }

               enStatus = runRootCommand(fixSdcardPath("cp -f " + shellQuote(enTempPath) + " " + targetPath + "\n"));
               if(enStatus != 0) {
                  enStatus = runRootCommand(fixSdcardPath("cat " + shellQuote(enTempPath) + " > " + targetPath + "\n"));
               }

               if(enStatus != 0) {
                  enStatus = runRootCommand(fixSdcardPath("dd if=" + shellQuote(enTempPath) + " of=" + targetPath + "\n"));
               }

               runRootCommand("chmod 644 " + targetPath + " \n");
            }

            // The temp copies are deleted whatever the copy results were.
            if(zhTempPath != null) {
               File tempFile = new File(zhTempPath);
               if(tempFile.exists()) {
                  tempFile.delete();
               }
            }

            if(enTempPath != null) {
               File tempFile = new File(enTempPath);
               if(tempFile.exists()) {
                  tempFile.delete();
               }
            }

            // Both statuses start at -1, so a font that was absent counts as not replaced.
            if(zhStatus == 0 && enStatus == 0) {
               result = 2;
            } else if(zhStatus == 0) {
               result = 4;
            } else if(enStatus == 0) {
               result = 5;
            } else {
               result = 3;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         result = 6;
      }

      return result;
   }

   /**
    * Replaces only the English system font, as the English half of installSystemFonts does, but
    * with no check of data-partition space. It returns 5 when the font was replaced, 3 when it was
    * not or the file is missing, and 6 on an exception.
    */
   public static int installEnglishFont(String enFontPath, boolean useRoboto) {
      int result;
      try {
         String tempPath;
         if(enFontPath != null && (new File(enFontPath)).exists()) {
            // The same temp-path rule as in installSystemFonts applies: a path without "/" throws
            // and yields 6.
            tempPath = enFontPath.substring(0, enFontPath.lastIndexOf("/")) + "/en.ttf";
            copyFileIfSpace(enFontPath, tempPath);
         } else {
            tempPath = null;
         }

         int status = -1;
         if(tempPath != null && (new File(tempPath)).exists()) {
            String targetPath;
            if(useRoboto) {
               targetPath = "/system/fonts/Roboto-Regular.ttf";
            } else {
               targetPath = "/system/fonts/DroidSans.ttf";
            }

            status = runRootCommand(fixSdcardPath("cp -f " + shellQuote(tempPath) + " " + targetPath + "\n"));
            if(status != 0) {
               status = runRootCommand(fixSdcardPath("cat " + shellQuote(tempPath) + " > " + targetPath + "\n"));
            }

            if(status != 0) {
               status = runRootCommand(fixSdcardPath("dd if=" + shellQuote(tempPath) + " of=" + targetPath + "\n"));
            }

            runRootCommand("chmod 644 " + targetPath + " \n");
         }

         if(tempPath != null) {
            File tempFile = new File(tempPath);
            if(tempFile.exists()) {
               tempFile.delete();
            }
         }

         if(status == 0) {
            result = 5;
         } else {
            result = 3;
         }
      } catch (Exception e) {
         e.printStackTrace();
         result = 6;
      }

      return result;
   }

   // Runs the command in a root shell after remounting /system writable; returns the exit code or -1.
   public static int runRootCommand(String command) {
      DataOutputStream stream = null;
      int exitCode = -1;
      Process process = null;

      try {
         // If su cannot be started, exec throws and the code stays -1.
         process = Runtime.getRuntime().exec("su");
         stream = new DataOutputStream(process.getOutputStream());
         // Every command is preceded by a read-write remount of /system, so each call repeats it.
         stream.writeBytes("mount -o remount,rw /system\n");
         stream.writeBytes(command);
         // exit ends the shell so that waitFor can return. With no argument it passes on the
         // status of the command just run, and that status becomes the returned code.
         stream.writeBytes("exit\n");
         stream.flush();
         exitCode = process.waitFor();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         if(process != null) {
            // destroy runs after waitFor or after a failure, so the su process is not left
            // running.
            process.destroy();
         }
      }

      return exitCode;
   }

   /**
    * Logs two analytics events, then reads the APK's package name and saves it under "name" in the
    * "pack" preferences. If that package is installed, it opens display settings with a hint.
    * Otherwise it asks the user to install the APK through InstallClickListener.
    */
   public static void promptSamsungFontInstall(Context context, String apkPath, String fontName) {
      boolean installed = false;
      com.umeng.analytics.MobclickAgent.onEvent(context, "use_font_way", "samsung");
      com.umeng.analytics.MobclickAgent.onEvent(context, "use_font", fontName);
      PackageManager packageManager = context.getPackageManager();
      // getPackageArchiveInfo returns null when the file cannot be parsed as an APK, and the
      // stored name is then left as it was.
      PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
      if(archiveInfo != null) {
         installedPackageName = archiveInfo.applicationInfo.packageName;
         // commit writes the preference synchronously on the calling thread.
         context.getSharedPreferences("pack", Context.MODE_PRIVATE).edit().putString("name", installedPackageName).commit();
      }

      List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
      PackageInfo[] packageInfos = new PackageInfo[installedPackages.size()];
      installedPackages.toArray(packageInfos);

      for(PackageInfo packageInfo : packageInfos) {
         // A null installedPackageName never matches, so the install dialog is shown.
         if(packageInfo.packageName.equals(installedPackageName)) {
            installed = true;
            break;
         }
      }

      if(installed) {
         ThemeLauncher.openDisplaySettings(context);
         Toast.makeText(context, R.string.samsung_install_jump, Toast.LENGTH_LONG).show();
      } else {
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle(R.string.title);
         builder.setMessage(R.string.string_install_mes_samsung);
         builder.setNeutralButton(R.string.string_install, new InstallClickListener(context, apkPath)).setNegativeButton(R.string.cancel, null);
         builder.show();
      }

   }

   /**
    * Moves only when the source exists and StorageUtil.getAvailableSize is strictly greater than
    * its length. Otherwise it does nothing and gives the caller no sign.
    */
   private static void moveFileIfSpace(String sourcePath, String targetPath) {
      File sourceFile = new File(sourcePath);
      if(sourceFile.exists() && StorageUtil.getAvailableSize() > sourceFile.length()) {
         FileUtil.moveFile(sourcePath, targetPath);
      }

   }

   /**
    * Uses the same test as moveFileIfSpace, for a copy. Callers learn of a skip only by checking
    * whether the target exists.
    */
   private static void copyFileIfSpace(String sourcePath, String targetPath) {
      File sourceFile = new File(sourcePath);
      if(sourceFile.exists() && StorageUtil.getAvailableSize() > sourceFile.length()) {
         FileUtil.copyFile(sourcePath, targetPath);
      }

   }

   /**
    * Wraps the value in single quotes and turns each ' into '\'' so the shell reads it as one
    * word; for example, it's becomes 'it'\''s'.
    */
   private static String shellQuote(String value) {
      return "'" + value.replace("'", "'\\''") + "'";
   }

   /**
    * On API 18 and later, the external storage path in the command becomes /mnt/sdcard. With
    * storage at /storage/emulated/0, "/storage/emulated/0/f/zh.ttf" becomes
    * "/mnt/sdcard/f/zh.ttf". replaceAll reads the path as a regular expression, and quoted paths
    * are rewritten too.
    */
   private static String fixSdcardPath(String command) {
      return Build.VERSION.SDK_INT >= 18
            ? command.replaceAll(Environment.getExternalStorageDirectory().getPath(), "/mnt/sdcard") : command;
   }
}
