/*
 * Application singleton that holds app-wide state. detectDevice sets device flags from Build
 * fields, detectLanguage sets the language code, and checkRoot sets the root state. Other
 * components store and read shared font lists and maps through plain getters and setters. onCreate
 * stores the instance for getInstance and runs both detections once per process. Getters return
 * the fields themselves, so a caller that edits a returned list or map changes it for every other
 * caller.
 */
package com.dorvivio.kapp.dev;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FontApplication extends Application
{
  public static int LANGUAGE_CHINESE = 0;
  public static int LANGUAGE_ENGLISH = 1;
  public static int LANGUAGE_OTHER = 2;
  /**
   * Stays -1 until detectLanguage recognises the locale's language.
   */
  public static int currentLanguage = -1;
  /**
   * Set in onCreate; getInstance returns null if called before the application has been created.
   */
  private static FontApplication instance;
  Bitmap cachedBitmap;
  /**
   * The online, local, downloaded, theme and system lists start null and stay null until their
   * setters run, so readers must handle null; favorites and the two maps start empty.
   */
  private List onlineFonts = null;
  private List favoriteFonts = new ArrayList();
  List fontList = new ArrayList();
  private Map fontMap = new HashMap();
  private Map fontNameMap = new HashMap();
  List installedFonts = new ArrayList();
  private boolean isHtcOneX = false;
  private boolean isIcsOrLater = false;
  private boolean isLenovo = false;
  private boolean isMeizu = false;
  private boolean isMiui = false;
  private boolean isSamsung = false;
  private boolean isXiaomiOld = false;
  private List localFonts = null;
  private boolean needsRestart;
  private List downloadedFonts = null;
  public int backgroundIndex = 0;
  /**
   * Once checkRoot finds root this stays true for the process, and later checkRoot calls skip the
   * probe.
   */
  private boolean rooted = false;
  private boolean skipRootCheck = false;
  public int tabIndex = 0;
  private List themeFonts = null;
  private List systemFonts = null;
  private Boolean cachedFlag = null;

  private boolean configured = false;

  public static FontApplication getInstance()
  {
    return instance;
  }

  public static void detectLanguage()
  {
    String language = Locale.getDefault().getLanguage();
    // Only the language code is checked. "zh" or "tw" sets Chinese, and "en", "ms" or "id" sets
    // English. Any other language leaves currentLanguage as it was, which is -1 on first run.
    if (("zh".equals(language)) || ("tw".equals(language)))
      currentLanguage = LANGUAGE_CHINESE;
    else if (("en".equals(language)) || ("ms".equals(language)) || ("id".equals(language)))
      currentLanguage = LANGUAGE_ENGLISH;
  }

  public final List getFontList()
  {
    return this.fontList;
  }

  public final void saveBitmap(Bitmap bitmap)
  {
    // A null bitmap is ignored. A failed write is logged, and the bitmap is still kept in
    // cachedBitmap.
    if (bitmap != null)
    {
      FileOutputStream localFileOutputStream;
      try
      {
        // The file goes to the root of external storage and is overwritten on each call.
        localFileOutputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/myfont_temp.png"));
        // written only into a file that opened, and closed so that it is complete
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, localFileOutputStream);
        localFileOutputStream.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.cachedBitmap = bitmap;
    }
  }

  public final void setFontList(List fontList)
  {
    this.fontList = fontList;
  }

  public final Map getFontMap()
  {
    return this.fontMap;
  }

  public final void setOnlineFonts(List onlineFonts)
  {
    this.onlineFonts = onlineFonts;
  }

  public final Map getFontNameMap()
  {
    return this.fontNameMap;
  }

  public final void setSystemFonts(List systemFonts)
  {
    this.systemFonts = systemFonts;
  }

  public final List getOnlineFonts()
  {
    return this.onlineFonts;
  }

  public final void setLocalFonts(List localFonts)
  {
    this.localFonts = localFonts;
  }

  public final List getSystemFonts()
  {
    return this.systemFonts;
  }

  public final void setDownloadedFonts(List downloadedFonts)
  {
    this.downloadedFonts = downloadedFonts;
  }

  public final List getFavoriteFonts()
  {
    return this.favoriteFonts;
  }

  public final void setThemeFonts(List themeFonts)
  {
    this.themeFonts = themeFonts;
  }

  public final List getLocalFonts()
  {
    return this.localFonts;
  }

  public final List getDownloadedFonts()
  {
    return this.downloadedFonts;
  }

  public final List getThemeFonts()
  {
    return this.themeFonts;
  }

  public final boolean isConfigured()
  {
    return this.configured;
  }

  public final boolean isLenovo()
  {
    return this.isLenovo;
  }

  public final boolean isSkipRootCheck()
  {
    return this.skipRootCheck;
  }

  public final boolean isXiaomiOld()
  {
    return this.isXiaomiOld;
  }

  public final void markNeedsRestart()
  {
    this.needsRestart = true;
  }

  /** Runs before a system font install; isConfigured reads the mark. */
  public final void prepareInstall()
  {
    this.configured = true;
  }

  public void onCreate()
  {
    super.onCreate();
    instance = this;
    detectDevice();
    detectLanguage();
  }

  public final boolean isRooted()
  {
    return this.rooted;
  }

  public final boolean isMiui()
  {
    return this.isMiui;
  }

  public final boolean isSamsung()
  {
    return this.isSamsung;
  }

  public final boolean isIcsOrLater()
  {
    return this.isIcsOrLater;
  }

  public final void detectDevice()
  {
    // Flags are only ever set to true here and never cleared, so repeated calls, as from
    // checkRoot, give the same result on the same device.
    String manufacturer = Build.MANUFACTURER;
    int sdkInt = Build.VERSION.SDK_INT;
    String model = Build.MODEL;
    String display = Build.DISPLAY;
    String brand = Build.BRAND;
    String str5 = "Product: " + Build.PRODUCT;
    String str6 = str5 + ", CPU_ABI: " + Build.CPU_ABI;
    String str7 = str6 + ", TAGS: " + Build.TAGS;
    String str8 = str7 + ", VERSION_CODES.BASE: 1";
    String str9 = str8 + ", MODEL: " + Build.MODEL;
    String str10 = str9 + ", SDK: " + Build.VERSION.SDK;
    String str11 = str10 + ", VERSION.RELEASE: " + Build.VERSION.RELEASE;
    String str12 = str11 + ", DEVICE: " + Build.DEVICE;
    String str13 = str12 + ", DISPLAY: " + Build.DISPLAY;
    String str14 = str13 + ", BRAND: " + Build.BRAND;
    String str15 = str14 + ", BOARD: " + Build.BOARD;
    String str16 = str15 + ", FINGERPRINT: " + Build.FINGERPRINT;
    String str17 = str16 + ", ID: " + Build.ID;
    String str18 = str17 + ", MANUFACTURER: " + Build.MANUFACTURER;
    String str19 = str18 + ", USER: " + Build.USER;
    String str20 = Build.DEVICE;
    Log.e("model------->", "lenovo----->" + Build.MODEL);
    if (model.startsWith("Lenovo"))
      this.isLenovo = true;
    if (model.startsWith("HTC One X"))
      this.isHtcOneX = true;
    if ("Meizu".equals(brand))
      this.isMeizu = true;
    // The manufacturer flag needs a manufacturer name containing the lowercase brand string, SDK 9
    // or higher, and a model that does not mention google or nexus in any case. A null model
    // passes the model test.
    if ((manufacturer != null) && (manufacturer.trim().contains("samsung")) && (sdkInt >= 9) && ((model == null) || ((!model.trim().toLowerCase().contains("google")) && (!model.trim().toLowerCase().contains("nexus")))))
      this.isSamsung = true;
    if (sdkInt >= 14)
      this.isIcsOrLater = true;
    // The display build string is matched case-insensitively. A later model check can also set
    // isMiui.
    if ((display != null) && (display.toLowerCase().contains("miui")))
      this.isMiui = true;
    // Three model substrings are tested for one brand: two set isXiaomiOld and the third sets
    // isMiui, so one device can end up with both flags.
    if ((brand.equals("Xiaomi")) && (model.trim().contains("MI 2")))
      this.isXiaomiOld = true;
    if ((brand.equals("Xiaomi")) && (model.trim().contains("1S")))
      this.isXiaomiOld = true;
    if ((brand.equals("Xiaomi")) && (model.trim().contains("MI-")))
      this.isMiui = true;
  }

  // Probes for root by running su, unless the device is Samsung, MIUI or the
  // listed Xiaomi models, or root was already found.
  public final boolean checkRoot()
  {
    Process localProcess = null;
    // The result starts true, so a skipped probe, on a flagged device or with root already found,
    // reports true.
    boolean result = true;
    detectDevice();
    if ((!this.isSamsung) && (!this.isMiui) && (!this.isXiaomiOld) && (!this.rooted))
    {
      DataOutputStream localDataOutputStream = null;
      try
      {
        // Runs su and tells it to exit at once. waitFor blocks the calling thread until the
        // process ends, and exit status 0 is taken as root access.
        localProcess = Runtime.getRuntime().exec("su");
        localDataOutputStream = new DataOutputStream(localProcess.getOutputStream());
        localDataOutputStream.writeBytes("exit\n");
        localDataOutputStream.flush();
        if (localProcess.waitFor() == 0)
        {
          this.rooted = true;
        }
        else
        {
          this.rooted = false;
          result = false;
        }
      }
      catch (Exception e)
      {
        // If su cannot be started, exec throws and the result is false, with rooted left
        // unchanged.
        result = false;
      }
      finally
      {
        try
        {
          if (localDataOutputStream != null)
            localDataOutputStream.close();
          // When exec threw, localProcess is null here and destroy throws; the catch below absorbs
          // that.
          localProcess.destroy();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return result;
  }
}
