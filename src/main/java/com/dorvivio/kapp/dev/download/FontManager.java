/*
 * Builds the font lists the app shows: online groups from a server reply cached in the private
 * file onlineFont.dat, font files found on external storage, installed fonts described by JSON
 * meta files, and fonts bundled in the assets of other installed packages. getOnlineFonts reads
 * the cache, falls back to fetchAndCacheOnlineFonts when it is missing or malformed, parses each
 * group with parseFontGroup, reorders groups by device language and regroups fonts by style title
 * into FontApplication's system font list. getLocalFonts first tries to fill the default Zh and En
 * font paths with root shell copies, then lists a default entry plus each meta-described font
 * whose file exists. Failures are printed and swallowed, so callers get partial or empty lists
 * rather than exceptions.
 */
package com.dorvivio.kapp.dev.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.client.sdk.core.ClientInfo;
import com.client.sdk.core.HttpHelper;
import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.common.FileNameUtil;
import com.dorvivio.kapp.dev.common.FontFileScanner;
import com.dorvivio.kapp.dev.common.FontListCache;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.common.StorageUtil;
import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods; shared state lives outside it, in FontApplication, the StoragePaths
 * fields, the onlineFont.dat file and the "time" preferences.
 */
public final class FontManager {
	
	/**
	 * Builds a FontGroup from one group object with keys lang, size and fonts. A JSONException
	 * anywhere stops parsing and returns the group as filled so far, with setFonts skipped, so the
	 * result is never null but may lack its font list.
	 */
	private static FontGroup parseFontGroup(String payload) {
		FontGroup group = new FontGroup();
		try {
			JSONObject json = new JSONObject(payload);
			List<FontInfo> fontInfos = new ArrayList<FontInfo>();
			group.setName(json.getString("lang"));
			group.setCount(json.getInt("size"));
			// Read as a string and parsed again, so the field may carry the array as JSON text.
			String fontsJSON = json.getString("fonts");
			JSONArray array = new JSONArray(fontsJSON);
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemObject = array.getJSONObject(i);
				FontInfo item = new FontInfo();
				// style is optional; when it is absent the title keeps FontInfo's default, which
				// getOnlineFonts then treats as a style name unless it equals "none".
				try {
					item.setTitle(itemObject.getString("style"));
				} catch (Exception e2) {
				}
				// A missing required key from here on throws JSONException, which abandons the
				// whole group, not just this item.
				item.setFontId(itemObject.getInt("fontId"));
				item.setFontName(itemObject.getString("fontName"));
				item.setFontSize(itemObject.getLong("fontSize"));
				item.setUserName(itemObject.getString("fontUser"));
				item.setDownloadUrl(itemObject.getString("fontDownloadUrl"));
				item.setPreviewPath(itemObject.getString("lan"));
				item.setThumbnailUrl(itemObject.getString("fontPreviewUrl"));
				if (itemObject.has("isHotFont")) {
					item.setHot(itemObject.getBoolean("isHotFont"));
				}
				if (itemObject.has("isNewFont")) {
					item.setNewFont(itemObject.getBoolean("isNewFont"));
				}
				if (itemObject.has("fontDownloadBackUpUrl")) {
					item.setBackUpUrl(itemObject.getString("fontDownloadBackUpUrl"));
				}
				// The thumbnail cache path is the encoded thumbnail URL plus ".dat" under
				// StoragePaths.cacheDir, so the same URL always maps to the same file.
				item.setThumbnailLocalPath(StoragePaths.cacheDir
						+ FileNameUtil.encodeFileName(item.getThumbnailUrl()) + ".dat");
				fontInfos.add(item);
			}
			group.setFonts(fontInfos);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return group;
	}

	/**
	 * Posts client and device details to the font service and returns the group list payload, or
	 * null when the reply is empty, unparseable or flagged true. isStart false sends 0 instead of
	 * the stored timestamp.
	 */
	static String fetchAndCacheOnlineFonts(final Context context, boolean isStart) {
		String result = null;
		JSONObject requestJson = new JSONObject();
		ClientInfo info = ClientInfo.getInstance(context);
		// When ClientInfo is null the request still goes out, carrying an empty JSON object as
		// param.
		if (info != null) {
			try {
				if (info.getClientId() != null) {
					requestJson.put("clientId", info.getClientId());
				} else {
					requestJson.put("clientId", "");
				}
				requestJson.put("package", "com.dorvivio.kapp.dev");
				requestJson.put("version", info.getVersion());
				requestJson.put("channel", info.getChannel());
				requestJson.put("phoneType", info.getPhoneType());
				requestJson.put("type", "apk");
				requestJson.put("lang", info.getLanguage());
				if (Build.MANUFACTURER != null)
					requestJson.put("manufacturer", Build.MANUFACTURER);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		SharedPreferences preferences = context.getSharedPreferences("time", Context.MODE_PRIVATE);
		long timeMills = preferences.getLong("timeMills", 0);
		if (isStart == false)
			timeMills = 0L;
		Map params = new HashMap();
		params.put("param", requestJson.toString());
		params.put("timeMills", timeMills + "");
		// The reply is read as a JSON array [flag, timeMills, payload]; only a false flag counts
		// as data. For example [false, 42, "[{...}]"] stores 42 under timeMills and returns
		// "[{...}]".
		String json = HttpHelper.sendRequest("http://push.fontservice.example/Fonts/fontservlet", params);
		if (json != null) {
			try {
				if (json.length() > 0) {
					JSONArray jsonArray = new JSONArray(json);
					boolean flag = (Boolean) jsonArray.get(0);
					if (!flag) {
						result = jsonArray.getString(2);
						long newTimeMills = jsonArray.getLong(1);
						// The stored timestamp is what the next call with isStart true sends back.
						preferences.edit().putLong("timeMills", newTimeMills).commit();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Only a non-blank result other than the literal "failed" overwrites onlineFont.dat;
		// otherwise the previous cache stays as it was, though "failed" is still returned to the
		// caller.
		if ((result != null) && (result.trim().length() > 0) && (!"failed".equals(result))) {
			BufferedWriter writer = null;
			try {
				// Private mode truncates and rewrites the app's internal file each time.
				writer = new BufferedWriter(new OutputStreamWriter(context.openFileOutput("onlineFont.dat",
						Context.MODE_PRIVATE)));
				writer.write(result);
			} catch (Exception e3) {
				e3.printStackTrace();
			} finally {
				if (writer != null)
					try {
						writer.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
			}
		}
		return result;

	}

	/**
	 * Lists files found by FontFileScanner, classing each by size: a 2 MB file becomes a Zh font,
	 * a 300 KB file an En font with preview language "en". Storage unavailable gives an empty
	 * list, and an exception part way through keeps the entries added before it.
	 */
	public static List getDownloadedFonts() {
		List list = new ArrayList();
		boolean storageAvailable = StorageUtil.isStorageAvailable();
		try {
			if (storageAvailable == true) {
				FontFileScanner.getInstance().scan();
				for (File f : (List<File>) FontFileScanner.getInstance().getResults()) {
					FontInfo fontInfo = new FontInfo();
					fontInfo.setFontName(f.getName());
					// files of 1 MB or more are taken as Chinese fonts
					if (f.length() >= 1048576L) {
						fontInfo.setZhLocalPath(f.getAbsolutePath());
					} else {
						fontInfo.setEnLocalPath(f.getAbsolutePath());
						// the language CustomFontFragment's install dialog asks for
						fontInfo.setPreviewPath("en");
					}
					list.add(fontInfo);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns the online FontGroup list and, as a side effect, rebuilds FontApplication's system
	 * font list grouped by style title. With a cache that looks valid it uses it and starts a
	 * ContextRunnable on a new thread; otherwise it waits for fetchAndCacheOnlineFonts with
	 * isStart false.
	 */
	public static List getOnlineFonts(Context context) {
		BufferedReader reader = null;
		List fontGroups = new ArrayList();
		String payload = null;
		try {
			reader = new BufferedReader(new InputStreamReader(context.openFileInput("onlineFont.dat")));
			// Only the first line is read, matching the single write in fetchAndCacheOnlineFonts.
			payload = reader.readLine();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// The substring checks for lang, fonts and fontUser are a quick test that the cached text
		// is a group list, not a full parse.
		if ((payload != null) && (payload.trim().length() > 0) && (payload.contains("lang") && payload.contains("fonts") && (payload.contains("fontUser")))) {
			new Thread((new ContextRunnable(context))).start();
		} else {
			// A null or "failed" fetch result makes the parse below fail; the catch absorbs it and
			// an empty list is returned.
			payload = fetchAndCacheOnlineFonts(context, false);
		}
		try {
			JSONArray fontGroupArray = new JSONArray(payload);
			for (int i = 0; i < fontGroupArray.length(); i++) {
				// Each element is serialized and parsed again; parseFontGroup never returns null,
				// so this check always passes.
				FontGroup group = parseFontGroup(fontGroupArray.getJSONObject(i).toString());
				if (group != null) {
					fontGroups.add(group);
					// zh, tw, ja and ko devices pull zh, tw, en to the front, all others en, es,
					// fr, ru, ja. The reorder runs after every add, so the order after the last
					// add is what callers see.
					String lang = Locale.getDefault().getLanguage();
					if (lang.equals("zh") || lang.equals("tw") || lang.equals("ja") || lang.equals("ko")) {
						prioritizeZhTwEn(fontGroups);
					} else {
						prioritizeWesternLanguages(fontGroups);
					}
				}
			}
			// Distinct style titles across all groups, "none" excluded; being a HashSet, the order
			// of the style groups built from it is not defined.
			Set groupNames = new HashSet();
			Iterator iterator = fontGroups.iterator();
			while (iterator.hasNext()) {
				FontGroup group = (FontGroup) iterator.next();
				Iterator itFonts = group.getFonts().iterator();
				while (itFonts.hasNext()) {
					FontInfo font = (FontInfo) itFonts.next();
					if (!"none".equals(font.getTitle())) {
						groupNames.add(font.getTitle());
					}
				}
			}
			List systemFonts = new ArrayList();
			iterator = groupNames.iterator();
			while (iterator.hasNext()) {
				String name = (String) iterator.next();
				FontGroup group = new FontGroup();
				group.setTitle(name);
				systemFonts.add(group);
			}
			// Second pass adds each font to every style group whose title equals its own, so one
			// FontInfo object sits both in its language group and in a style group.
			iterator = fontGroups.iterator();
			while (iterator.hasNext()) {
				FontGroup group = (FontGroup) iterator.next();
				Iterator itFonts = group.getFonts().iterator();
				while (itFonts.hasNext()) {
					FontInfo font = (FontInfo) itFonts.next();
					Iterator sysIter = systemFonts.iterator();
					while (sysIter.hasNext()) {
						FontGroup sys = (FontGroup) sysIter.next();
						if (sys.getTitle().equals(font.getTitle())) {
							sys.getFonts().add(font);
						}
					}
				}
			}
			// Reached only when every step above succeeds; an exception leaves FontApplication's
			// previous system font list unchanged.
			FontApplication.getInstance().setSystemFonts(systemFonts);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fontGroups;
	}

	/**
	 * Swaps groups in place so zh lands at index 0, tw at 1 and en at 2, each skipped when the
	 * list is too short, and returns the same list. Example [en, tw, zh]: at i=0 the en check
	 * swaps indices 0 and 2, giving [zh, tw, en]; later steps find each name already in place.
	 */
	private static List prioritizeZhTwEn(List list) {
		for (int i = 0; i < list.size(); i++) {
			if (((FontGroup) list.get(i)).getName().equals("zh") && i != 0) {
				FontGroup group = (FontGroup) list.get(i);
				list.set(i, (FontGroup) list.get(0));
				list.set(0, group);
			}
			if (((FontGroup) list.get(i)).getName().equals("tw") && i != 1 && 1 < list.size()) {
				FontGroup group = (FontGroup) list.get(i);
				list.set(i, (FontGroup) list.get(1));
				list.set(1, group);
			}
			if (((FontGroup) list.get(i)).getName().equals("en") && i != 2 && 2 < list.size()) {
				FontGroup group = (FontGroup) list.get(i);
				list.set(i, (FontGroup) list.get(2));
				list.set(2, group);
			}
		}
		return list;
	}

	/**
	 * Parses one meta-file line, whose key names differ from the server's. It returns null only
	 * when the text is not a JSON object; a missing required key after that returns the FontInfo
	 * filled up to that point.
	 */
	private static FontInfo parseFontItem(String json) {
		FontInfo item = null;
		try {
			JSONObject obj = new JSONObject(json);
			item = new FontInfo();
			item.setFontId(obj.getInt("id"));
			item.setFontName(obj.getString("name"));
			item.setFontSize(obj.getLong("zipSize"));
			item.setUserName(obj.getString("userName"));
			item.setDownloadUrl(obj.getString("zipUrl"));
			item.setThumbnailUrl(obj.getString("preview"));
			if (obj.has("lau"))
				item.setPreviewPath(obj.getString("lau"));
			if (obj.has("hot"))
				item.setHot(obj.getBoolean("hot"));
			if (obj.has("new"))
				item.setNewFont(obj.getBoolean("new"));
			if (obj.has("dlDate"))
				item.setDownloadDate(obj.getLong("dlDate"));
			if (obj.has("backupUrl"))
				item.setBackUpUrl(obj.getString("backupUrl"));
			if (obj.has("origPath"))
				item.setFontLocalPath(obj.getString("origPath"));
			if (obj.has("zhLocalPath"))
				item.setZhLocalPath(obj.getString("zhLocalPath"));
			if (obj.has("enLocalPath"))
				item.setEnLocalPath(obj.getString("enLocalPath"));
			if (obj.has("thumbnailLocalPath"))
				item.setThumbnailLocalPath(obj.getString("thumbnailLocalPath"));
			// The path derived from the thumbnail URL replaces any thumbnailLocalPath read just
			// above.
			item.setThumbnailLocalPath(StoragePaths.cacheDir + FileNameUtil.encodeFileName(item.getThumbnailUrl())
					+ ".dat");
		} catch (Exception ex) {
		}
		return item;
	}

	/**
	 * Returns a default entry plus fonts described by meta files in StoragePaths.fontDir, sorted
	 * for the device language. Before listing, when either default font file is missing, it runs
	 * root copies of system fonts chosen by the isMiui, isSamsung, isSkipRootCheck and
	 * isIcsOrLater flags. With storage unavailable it returns an empty list.
	 */
	public static List getLocalFonts(Context context) {
		List fonts = new ArrayList();
		FontApplication fontApp = FontApplication.getInstance();
		if (StorageUtil.isStorageAvailable()) {
			try {
				File file = new File(StoragePaths.fontDir);
				if (!file.exists()) {
					file.mkdir();
				}
				File fileZh = new File(StoragePaths.defaultZhFontPath);
				File fileEn = new File(StoragePaths.defaultEnFontPath);
				if (!fileZh.exists() || !fileEn.exists()) {
					FontApplication fontApp1 = FontApplication.getInstance();
					boolean isMiui = fontApp1.isMiui();
					boolean isSamsung = fontApp1.isSamsung();
					boolean skipRootCheck = fontApp1.isSkipRootCheck();
					boolean isIcs = fontApp1.isIcsOrLater();
					if (StorageUtil.isStorageAvailable()) {
						try {
							File file1 = new File(StoragePaths.fontDir);
							if (!file1.exists()) {
								file1.mkdir();
							}
							File fileZh1 = new File(StoragePaths.defaultZhFontPath);
							File fileEn1 = new File(StoragePaths.defaultEnFontPath);
							// Only Zh missing: isMiui or isSamsung devices copy Chinese-Hei.ttf,
							// and only with isSkipRootCheck set; other devices copy
							// DroidSansFallback.ttf.
							if (!fileZh1.exists() && fileEn1.exists()) {
								if (isMiui || isSamsung) {
									if (skipRootCheck) {
										// Each copy is tried with cp -f and then with cat
										// redirection into the same target, both passed through
										// normalizeSdcardPath first.
										String cmd1 = "cp -f /system/fonts/Chinese-Hei.ttf " + StoragePaths.defaultZhFontPath + "\n";
										cmd1 = normalizeSdcardPath(cmd1);
										FontInstaller.runRootCommand(cmd1);
										String cmd2 = "cat /system/fonts/Chinese-Hei.ttf > " + StoragePaths.defaultZhFontPath + "\n";
										cmd2 = normalizeSdcardPath(cmd2);
										FontInstaller.runRootCommand(cmd2);
										FontInstaller.runRootCommand(cmd2);
									}
								} else {
									String cmd1 = "cp -f /system/fonts/DroidSansFallback.ttf "
											+ StoragePaths.defaultZhFontPath + "\n";
									cmd1 = normalizeSdcardPath(cmd1);
									FontInstaller.runRootCommand(cmd1);
									String cmd2 = "cat /system/fonts/DroidSansFallback.ttf > "
											+ StoragePaths.defaultZhFontPath + "\n";
									cmd2 = normalizeSdcardPath(cmd2);
									FontInstaller.runRootCommand(cmd2);
									FontInstaller.runRootCommand(cmd2);
								}
							} else {
								// Only En missing: skipped on isMiui or isSamsung devices; others
								// copy Roboto-Regular.ttf when isIcsOrLater holds and
								// DroidSans.ttf otherwise.
								if (fileZh1.exists() && !fileEn1.exists()) {
									if (!isMiui && !isSamsung) {
										if (isIcs) {
											String cmd3 = "cp -f /system/fonts/Roboto-Regular.ttf "
													+ StoragePaths.defaultEnFontPath + "\n";
											cmd3 = normalizeSdcardPath(cmd3);
											FontInstaller.runRootCommand(cmd3);
											String cmd4 = "cat /system/fonts/Roboto-Regular.ttf > "
													+ StoragePaths.defaultEnFontPath + "\n";
											cmd4 = normalizeSdcardPath(cmd4);
											FontInstaller.runRootCommand(cmd4);
											FontInstaller.runRootCommand(cmd4);
										} else {
											String cmd3 = "cp -f /system/fonts/DroidSans.ttf " + StoragePaths.defaultEnFontPath + "\n";
											cmd3 = normalizeSdcardPath(cmd3);
											FontInstaller.runRootCommand(cmd3);
											String cmd4 = "cat /system/fonts/DroidSans.ttf > " + StoragePaths.defaultEnFontPath + "\n";
											cmd4 = normalizeSdcardPath(cmd4);
											FontInstaller.runRootCommand(cmd4);
											FontInstaller.runRootCommand(cmd4);
										}
									}
								} else if (!fileZh1.exists() && !fileEn1.exists()) {
									if (!isMiui && !isSamsung) {
										int exitCode;
										if (skipRootCheck) {
											String cmd1 = "cp -f /system/fonts/Chinese-Hei.ttf " + StoragePaths.defaultZhFontPath + "\n";
											cmd1 = normalizeSdcardPath(cmd1);
											FontInstaller.runRootCommand(cmd1);
											String cmd2 = "cat /system/fonts/Chinese-Hei.ttf > " + StoragePaths.defaultZhFontPath + "\n";
											cmd2 = normalizeSdcardPath(cmd2);
											exitCode = FontInstaller.runRootCommand(cmd2);
											FontInstaller.runRootCommand(cmd2);
										} else {
											String cmd3 = "cp -f /system/fonts/DroidSansFallback.ttf " + StoragePaths.defaultZhFontPath + "\n";
											cmd3 = normalizeSdcardPath(cmd3);
											FontInstaller.runRootCommand(cmd3);
											String cmd4 = "cat /system/fonts/DroidSansFallback.ttf > " + StoragePaths.defaultZhFontPath + "\n";
											cmd4 = normalizeSdcardPath(cmd4);
											exitCode = FontInstaller.runRootCommand(cmd4);
											FontInstaller.runRootCommand(cmd4);
										}
										// the cat fallback runs only when copying the English font failed
										if (isIcs) {
											String cmd5 = "cp -f /system/fonts/Roboto-Regular.ttf " + StoragePaths.defaultEnFontPath + "\n";
											cmd5 = normalizeSdcardPath(cmd5);
											exitCode = FontInstaller.runRootCommand(cmd5);
											if (exitCode != 0) {
												cmd5 = "cat /system/fonts/Roboto-Regular.ttf > " + StoragePaths.defaultEnFontPath + "\n";
												cmd5 = normalizeSdcardPath(cmd5);
												FontInstaller.runRootCommand(cmd5);
											}
											// cmd5 then runs once more, holding the cp command or
											// the cat command depending on whether the first copy
											// returned 0.
											FontInstaller.runRootCommand(cmd5);
										} else {
											String cmd5 = "cp -f /system/fonts/DroidSans.ttf " + StoragePaths.defaultEnFontPath + "\n";
											cmd5 = normalizeSdcardPath(cmd5);
											exitCode = FontInstaller.runRootCommand(cmd5);
											if (exitCode != 0) {
												cmd5 = "cat /system/fonts/DroidSans.ttf > " + StoragePaths.defaultEnFontPath + "\n";
												cmd5 = normalizeSdcardPath(cmd5);
												FontInstaller.runRootCommand(cmd5);
											}
											FontInstaller.runRootCommand(cmd5);
										}
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
				try {
					FontInfo defaultFont = new FontInfo();
					defaultFont.setFontId(-1);
					defaultFont.setFontName(context.getString(R.string.en_default_font));
					defaultFont.setFontLocalPath(StoragePaths.defaultApkPath);
					// On isSamsung or isMiui devices the size is fixed at 5242880 bytes (5 MB) and
					// no Zh or En path is set; elsewhere it is the Zh default file's length, which
					// File.length gives as 0 when the file is missing.
					if (fontApp.isSamsung() || fontApp.isMiui()) {
						defaultFont.setFontSize(5242880L);
					} else {
						defaultFont.setFontSize(fileZh.length());
						defaultFont.setZhLocalPath(StoragePaths.defaultZhFontPath);
						defaultFont.setEnLocalPath(StoragePaths.defaultEnFontPath);
					}
					fonts.add(defaultFont);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					// If fontDir cannot be listed, listFiles returns null, the loop throws, the
					// outer catch logs it and the result holds just the default entry.
					File[] metaFiles = file.listFiles(new MetaFileFilter());
					for (File metaFile : metaFiles) {
						BufferedReader reader = null;
						try {
							reader = new BufferedReader(new FileReader(metaFile));
							String json = reader.readLine();
							if (json != null) {
								FontInfo font = parseFontItem(json);
								if (font != null) {
									File zhFile = new File(font.getZhLocalPath());
									File enFile = new File(font.getEnLocalPath());
									// A font is listed only when at least one of its two files is
									// present; a failure while reading one meta file skips only
									// that file.
									if (zhFile.exists() || enFile.exists()) {
										fonts.add(font);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (reader != null) {
								try {
									reader.close();
								} catch (Exception ex2) {
									ex2.printStackTrace();
								}
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// zh and tw sort with CczhComparator, ko with SpecialPinyinComparator, ja with
				// PinyinComparator and all other languages with FontNameComparator. The default
				// entry is sorted with the rest, so it need not stay first.
				if (!"zh".equals(Locale.getDefault().getLanguage()) && !"tw".equals(Locale.getDefault().getLanguage())) {
					if ("ko".equals(Locale.getDefault().getLanguage())) {
						Collections.sort(fonts, new SpecialPinyinComparator());
					} else if ("ja".equals(Locale.getDefault().getLanguage())) {
						Collections.sort(fonts, new PinyinComparator());
					} else {
						Collections.sort(fonts, new FontNameComparator());
					}
				} else {
					Collections.sort(fonts, new CczhComparator());
				}
				return fonts;
			} catch (Exception ex) {
				ex.printStackTrace();
				return fonts;
			}
		}
		return fonts;
	}

	/**
	 * Same in-place swap scheme as prioritizeZhTwEn, moving en, es, fr, ru and ja to indices 0 to
	 * 4 when the list is long enough. Example [fr, en]: at i=0 no target fits a two-element list
	 * for fr; at i=1 en swaps with index 0, giving [en, fr].
	 */
	private static List prioritizeWesternLanguages(List groups) {
		for (int i = 0; i < groups.size(); i++) {
			if (((FontGroup) groups.get(i)).getName().equals("en") && i != 0) {
				FontGroup group = (FontGroup) groups.get(i);
				groups.set(i, groups.get(0));
				groups.set(0, group);
			}
			if (((FontGroup) groups.get(i)).getName().equals("es") && i != 1 && 1 < groups.size()) {
				FontGroup group = (FontGroup) groups.get(i);
				groups.set(i, groups.get(1));
				groups.set(1, group);
			}
			if (((FontGroup) groups.get(i)).getName().equals("fr") && i != 2 && 2 < groups.size()) {
				FontGroup group = (FontGroup) groups.get(i);
				groups.set(i, groups.get(2));
				groups.set(2, group);
			}
			if (((FontGroup) groups.get(i)).getName().equals("ru") && i != 3 && 3 < groups.size()) {
				FontGroup group = (FontGroup) groups.get(i);
				groups.set(i, groups.get(3));
				groups.set(3, group);
			}
			if (((FontGroup) groups.get(i)).getName().equals("ja") && i != 4 && 4 < groups.size()) {
				FontGroup group = (FontGroup) groups.get(i);
				groups.set(i, groups.get(4));
				groups.set(4, group);
			}
		}
		return groups;
	}

	// On API 18 and later, replaces the external storage path in a command with /mnt/sdcard
	private static String normalizeSdcardPath(String cmd) {
		if (Build.VERSION.SDK_INT >= 18) {
			// With external storage at /storage/emulated/0, "cat a > /storage/emulated/0/x"
			// becomes "cat a > /mnt/sdcard/x"; the storage path is used as a regular expression by
			// replaceAll.
			return cmd.replaceAll(Environment.getExternalStorageDirectory().getPath(), "/mnt/sdcard");
		}
		return cmd;
	}

	/** The supported reader apps, read from the data file shipped in the assets. */
	public static List getSupportSoftware(Context context) {
		List folders = new ArrayList();
		try {
			InputStream in = context.getAssets().open(StoragePaths.supportFileName);
			// The "\\A" delimiter makes the Scanner return the whole asset as one token, which
			// must be a JSON array of objects for FontFolder.fromJson. A failure keeps the entries
			// built so far.
			JSONArray array = new JSONArray(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			for (int i = 0; i < array.length(); i++) {
				folders.add(FontFolder.fromJson(array.getJSONObject(i)));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return folders;
	}

	/**
	 * Returns fonts bundled under the fonts asset folder of the packages found by
	 * findMonotypePackages. With no cached list it copies each asset into
	 * StoragePaths.installedDir, builds an En-only FontInfo per file and caches the list; with a
	 * cached list it returns that at once and calls start() on a new AssetFontCopier.
	 */
	public static List getAssetFonts(Context context) {
		List fontInfos = FontListCache.readCachedList(context);
		if (fontInfos == null) {
			fontInfos = new ArrayList();
			List monoPackages = findMonotypePackages(context);
			Iterator it = monoPackages.iterator();
			while (it.hasNext()) {
				PackageInfo packageInfo = (PackageInfo) it.next();
				String packageName = packageInfo.packageName;
				Context packageContext = null;
				String[] fontNames = null;
				try {
					// CONTEXT_IGNORE_SECURITY lets the other package's context load regardless of
					// security restrictions so its assets can be read; a package that is no longer
					// installed is skipped because packageContext stays null.
					packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if (packageContext != null) {
					try {
						fontNames = packageContext.getAssets().list("fonts");
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				File file = new File(StoragePaths.installedDir);
				if (!file.exists()) {
					file.mkdir();
				}
				if (fontNames != null) {
					for (String fontName : fontNames) {
						try {
							// Targets are named by the asset file name alone, so two packages
							// shipping the same name leave the later copy on disk while both
							// entries are listed.
							File tfile = new File(StoragePaths.installedDir + fontName);
							InputStream ins = packageContext.getAssets().open("fonts/" + fontName);
							OutputStream out = new BufferedOutputStream(new FileOutputStream(tfile));
							byte[] buffer = new byte[8192];
							int count = 0;
							while ((count = ins.read(buffer)) != -1) {
								out.write(buffer, 0, count);
							}
							ins.close();
							out.close();
							FontInfo fontInfo = new FontInfo();
							// A trailing .ttf in any case is dropped, so Serif.TTF becomes Serif;
							// other extensions stay in the name.
							fontInfo.setFontName(fontName.replaceAll("(?i)\\.ttf$", ""));
							fontInfo.markDownloaded();
							fontInfo.setFontSize(tfile.length());
							fontInfo.setPreviewPath("en");
							fontInfo.setEnLocalPath(StoragePaths.installedDir + fontName);
							fontInfos.add(fontInfo);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			// Written even when empty, so a cache that reads back as a list makes later calls skip
			// this copy step.
			FontListCache.writeCachedList(fontInfos, context);
			return fontInfos;
		}
		new AssetFontCopier(context).start();
		return fontInfos;
	}

	/**
	 * Keeps installed packages whose name starts with the prefix checked below, in the order
	 * getInstalledPackages returns them.
	 */
	static List findMonotypePackages(Context context) {
		List packageInfos = new ArrayList();
		List packages = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = (PackageInfo) packages.get(i);
			if (packageInfo.applicationInfo.packageName.startsWith("com.monotype")) {
				packageInfos.add(packageInfo);
			}
		}
		return packageInfos;
	}
}
