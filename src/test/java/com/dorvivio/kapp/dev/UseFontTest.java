/*
 * Runs the local preview's Use button through each phone type FontApplication detects, using real
 * font files copied into the app's font folder. setUp prepares storage, clears the system folder
 * under SU_PHONE_DIR and writes one downloaded font (201-zh.ttf, 201-en.ttf, 201.meta). open loads
 * fonts and builds the preview at a page; use clicks Use and returns the new dialog, if any.
 * ShadowBuild values pick the branch, and a no-root marker file in the phone folder blocks the
 * root one. Work that finishes after a click is awaited by idling the looper between sleeps.
 */
package com.dorvivio.kapp.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.dorvivio.kapp.dev.common.FileUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** LocalFontPreviewActivity's Use by phone type, and the rules under it. Fonts really load here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UseFontTest {
	/**
	 * Font files on the machine running the tests, copied in as the Chinese and English files.
	 * Results are compared by file length against these.
	 */
	public static final String ZH = "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf";
	public static final String EN = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

	/**
	 * Parent folders are made first because Files.copy fails on a missing parent. REPLACE_EXISTING
	 * lets reruns overwrite an earlier copy.
	 */
	public static File copy(String from, String to) throws IOException {
		File file = new File(to);
		file.getParentFile().mkdirs();
		Files.copy(Paths.get(from), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	/** The su stand-in's phone folder with its system fonts as new. */
	public static File phone() throws IOException {
		// Deleting system removes fonts an earlier test wrote, so a size check cannot pass on
		// leftovers.
		File phone = new File(System.getenv("SU_PHONE_DIR"));
		FileUtil.deleteFile(new File(phone, "system"));
		return phone;
	}

	/** An empty font folder, then a font as its download leaves it: name-zh.ttf, name-en.ttf, name.meta. */
	static void downloaded(String title, String name) throws Exception {
		// Both the font folder and the theme folder are wiped, so an .mtz from an earlier test
		// cannot satisfy a later exists or size check.
		FileUtil.deleteFile(new File(StoragePaths.fontDir));
		FileUtil.deleteFile(new File(StoragePaths.miuiThemeDir));
		String path = StoragePaths.fontDir + name;
		copy(ZH, path + "-zh.ttf");
		copy(EN, path + "-en.ttf");
		// origPath is path + ".apk". With name 201 that is fontDir + "201.apk", the file the
		// package-install test expects.
		String url = "http://127.0.0.1/" + name + ".zip";
		JSONObject meta = new JSONObject().put("id", 201).put("name", title).put("zipSize", 4096)
				.put("userName", "u").put("zipUrl", url).put("backupUrl", url).put("lau", "zh")
				.put("preview", "http://127.0.0.1/" + name + ".ttf").put("origPath", path + ".apk")
				.put("zhLocalPath", path + "-zh.ttf").put("enLocalPath", path + "-en.ttf");
		// Written as UTF-8 JSON holding the local paths the preview reads for the font's two
		// files.
		Files.write(Paths.get(path + ".meta"), meta.toString().getBytes("UTF-8"));
	}

	/** Runs posted work until a dialog other than a progress dialog and than before shows. */
	static AlertDialog awaitDialog(AlertDialog before) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s; returns null if nothing new shows in that time.
		// Identity with before skips the triggering dialog, and the ProgressDialog check skips the
		// one shown while work runs.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != before && !(dialog instanceof ProgressDialog)) {
				return dialog;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** A dialog button's click: the dialog posts its listener's call and its dismissal. */
	static void click(AlertDialog dialog, int which) {
		// Idling after performClick runs the posted listener call and the dismissal before the
		// caller checks results.
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Set in setUp; tearDown uses it to remove the no-root marker that one test creates.
	 */
	private File phone;

	@Before
	public void setUp() throws Exception {
		Fixtures.storage();
		phone = phone();
		downloaded("Breeze Sans", "201");
	}

	@After
	public void tearDown() {
		new File(phone, "no-root").delete();
	}

	/** The start's font loading, then the preview at page pos once its pager is up. */
	private LocalFontPreviewActivity open(int pos) throws Exception {
		Fixtures.loadFonts();
		// pos travels as the "pos" extra; the assert proves the pager opened on that page.
		LocalFontPreviewActivity activity = preview(Robolectric.buildActivity(LocalFontPreviewActivity.class, new Intent().putExtra("pos", pos)));
		assertEquals(pos, activity.viewPager.getCurrentItem());
		return activity;
	}

	/** LocalFontPreviewActivity from its controller, once its pager is up. */
	static LocalFontPreviewActivity preview(ActivityController<LocalFontPreviewActivity> screen) throws Exception {
		LocalFontPreviewActivity activity = screen.setup().get();
		// Up to 100 waits of 20 ms for the pager adapter. The activity is returned even if the
		// adapter never appears, and callers then fail on the pager.
		for (int i = 0; i < 100 && activity.viewPager.getAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static AlertDialog use(LocalFontPreviewActivity activity) {
		// Compared by identity with the dialog from before the click, so a branch that opens no
		// dialog yields null, as the default-font case expects.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.btnUse).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == before ? null : dialog;
	}

	@Test
	public void miuiBuildsThemeAndOpensThemeManager() throws Exception {
		// The same brand and model that detectDeviceTellsPhoneTypes shows give isMiui.
		ShadowBuild.setBrand("Xiaomi");
		ShadowBuild.setModel("MI-ONE Plus");
		LocalFontPreviewActivity activity = open(1);
		AlertDialog ask = use(activity);
		assertEquals(activity.getString(R.string.en_install_mes_miui), message(ask));
		// The neutral button builds the theme; the started intent and toast are read only after
		// awaitStarted returns.
		ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals("com.android.thememanager", Fixtures.awaitStarted(activity).getComponent().getPackageName());
		assertEquals(activity.getString(R.string.en_string_miui_zip_success), ShadowToast.getTextOfLatestToast());
		// The .mtz takes its name from the meta title, Breeze Sans. Its DroidSansFallback.ttf
		// entry must have ZH's length, and Arial, a preview picture and description.xml must be
		// present.
		try (ZipFile mtz = new ZipFile(StoragePaths.miuiThemeDir + "Breeze Sans.mtz")) {
			assertEquals(new File(ZH).length(), mtz.getEntry("fonts/DroidSansFallback.ttf").getSize());
			assertNotNull(mtz.getEntry("fonts/Arial.ttf"));
			assertNotNull(mtz.getEntry("preview/preview_fonts_0.jpg"));
			assertNotNull(mtz.getEntry("description.xml"));
		}
	}

	/** A theme's previews are drawn in the one font file there is. */
	@Test
	public void miuiThemeOfAFontWithOnlyItsEnglishFile() throws Exception {
		ShadowBuild.setBrand("Xiaomi");
		ShadowBuild.setModel("MI-ONE Plus");
		// Deleting 201-zh.ttf leaves only the English file, so the theme's Arial entry must then
		// have EN's length.
		new File(StoragePaths.fontDir + "201-zh.ttf").delete();
		LocalFontPreviewActivity activity = open(1);
		use(activity).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals("com.android.thememanager", Fixtures.awaitStarted(activity).getComponent().getPackageName());
		try (ZipFile mtz = new ZipFile(StoragePaths.miuiThemeDir + "Breeze Sans.mtz")) {
			assertEquals(new File(EN).length(), mtz.getEntry("fonts/Arial.ttf").getSize());
		}
	}

	@Test
	public void oldXiaomiBuildsThemeAndOpensThemeManagerAtOnceForDefaultFont() throws Exception {
		ShadowBuild.setBrand("Xiaomi");
		// MI 2S is detected as isXiaomiOld and not isMiui. That branch must give the success1
		// toast instead of the one the first theme test sees.
		ShadowBuild.setModel("MI 2S");
		LocalFontPreviewActivity activity = open(1);
		use(activity).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals("com.android.thememanager", Fixtures.awaitStarted(activity).getComponent().getPackageName());
		assertEquals(activity.getString(R.string.en_string_miui_zip_success1), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(StoragePaths.miuiThemeDir + "Breeze Sans.mtz").exists());

		// Page 0 is the default font here. use returns null because no dialog opens, and the theme
		// manager must start at once with the jump toast.
		activity.viewPager.setCurrentItem(0);
		assertNull(use(activity));
		assertEquals("com.android.thememanager", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		assertEquals(activity.getString(R.string.en_xiaomi_install_jump), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void samsungOffersPackageOrDisplaySettings() throws Exception {
		ShadowBuild.setManufacturer("samsung");
		LocalFontPreviewActivity activity = open(1);
		AlertDialog ask = use(activity);
		assertEquals(activity.getString(R.string.string_install_mes_samsung), message(ask));
		click(ask, DialogInterface.BUTTON_NEUTRAL);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("file://" + StoragePaths.fontDir + "201.apk", install.getDataString());

		// On page 0 the same button must open com.android.settings without a dialog to click.
		activity.viewPager.setCurrentItem(0);
		use(activity);
		assertEquals("com.android.settings", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void rootedPhoneReplacesSystemFontsThroughSu() throws Exception {
		// No brand is set, so with Robolectric's reset build values the root branch runs, and su
		// writes into the phone folder.
		LocalFontPreviewActivity activity = open(1);
		// Nothing checked: the toast, and no install starts.
		click(use(activity), DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.string_choose_none_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.progressDialog.isShowing());
		AlertDialog choice = use(activity);
		// Checking rows 0 and 1 asks for both files, so DroidSansFallback.ttf must get ZH's length
		// and Roboto-Regular.ttf EN's.
		choice.getListView().performItemClick(null, 0, 0);
		choice.getListView().performItemClick(null, 1, 1);
		choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Passing choice skips the choice dialog, and the progress dialog is skipped too, leaving
		// the result dialog.
		AlertDialog reboot = awaitDialog(choice);
		assertEquals(activity.getString(R.string.en_succes_mes_all), message(reboot));
		File fonts = new File(phone, "system/fonts");
		assertEquals(new File(ZH).length(), new File(fonts, "DroidSansFallback.ttf").length());
		assertEquals(new File(EN).length(), new File(fonts, "Roboto-Regular.ttf").length());
		// Positive on the result dialog must run reboot through su, seen as text in su.log.
		click(reboot, DialogInterface.BUTTON_POSITIVE);
		assertTrue(new String(Files.readAllBytes(new File(phone, "su.log").toPath())).contains("reboot"));
	}

	@Test
	public void noRootShowsNeedRootDialogWithHelp() throws Exception {
		// The marker in the phone folder makes the root check fail; tearDown deletes it so later
		// tests see root again.
		new File(phone, "no-root").createNewFile();
		LocalFontPreviewActivity activity = open(1);
		AlertDialog needRoot = use(activity);
		assertEquals(activity.getString(R.string.en_no_root_mes), message(needRoot));
		// Negative must open HelpActivity.
		click(needRoot, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resultHandlerTellsEachResult() throws Exception {
		LocalFontPreviewActivity activity = open(0);
		// A new progressDialog is set before codes are sent straight to refreshHandler, without
		// going through the Use button.
		activity.progressDialog = new ProgressDialog(activity);
		// code, message, shown as a toast (1) or in a dialog (0)
		int[][] results = { { 3, R.string.en_failed_mes, 1 }, { 6, R.string.en_memory_not_enough, 1 },
				{ 8, R.string.en_string_miui_zip_failed, 1 }, { 7, R.string.en_string_miui_zip_success, 1 },
				{ 16, R.string.en_failed_mes_default, 1 }, { 17, R.string.en_failed_mes_zh, 1 },
				{ 18, R.string.en_failed_mes_en, 1 }, { 2, R.string.en_succes_mes_all, 0 },
				{ 4, R.string.en_succes_mes_zh, 0 }, { 5, R.string.en_succes_mes_en, 0 },
				{ 14, R.string.en_install_mes_samsungS4_success, 0 }, { 18, R.string.en_failed_mes_en, 0 } };
		// Each code is sent and the looper idled; column 2 picks whether the text is read from the
		// latest toast or from the latest dialog. Code 18 is listed twice, so its message is
		// checked both ways.
		for (int[] result : results) {
			activity.refreshHandler.sendEmptyMessage(result[0]);
			shadowOf(Looper.getMainLooper()).idle();
			String shown = result[2] == 1 ? ShadowToast.getTextOfLatestToast()
					: message(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals("code " + result[0], activity.getString(result[1]), shown);
		}
		// The started queue is read once after all codes are sent; one of them must have started
		// the theme manager.
		assertEquals("com.android.thememanager", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
		// Code 15 is not in the table because its toast is fixed text, not a resource string.
		activity.refreshHandler.sendEmptyMessage(15);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("sorry,failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detectDeviceTellsPhoneTypes() {
		// Manufacturer samsung with another brand and model, as on the next line, must not give
		// isSamsung.
		assertTrue(detect("samsung", "samsung", "GT-I9500", "").isSamsung());
		assertFalse(detect("samsung", "google", "Galaxy Nexus", "").isSamsung());
		assertTrue(detect("Xiaomi", "Xiaomi", "MI-ONE Plus", "").isMiui());
		// Here the DISPLAY string alone gives isMiui for another brand.
		assertTrue(detect("HTC", "HTC", "One", "JRO03L.MIUI_2.8").isMiui());
		FontApplication old = detect("Xiaomi", "Xiaomi", "MI 2S", "");
		assertTrue(old.isXiaomiOld() && !old.isMiui());
		assertTrue(detect("LENOVO", "Lenovo", "Lenovo K860", "").isLenovo());
		FontApplication plain = detect("Google", "google", "Pixel", "AP1A");
		assertFalse(plain.isSamsung() || plain.isMiui() || plain.isXiaomiOld() || plain.isLenovo());
		assertTrue(plain.isIcsOrLater());
	}

	private static FontApplication detect(String manufacturer, String brand, String model, String display) {
		ShadowBuild.setManufacturer(manufacturer);
		ShadowBuild.setBrand(brand);
		ShadowBuild.setModel(model);
		// ShadowBuild has no setter for DISPLAY in use here, so the static field is written by
		// reflection on each call.
		ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
		FontApplication application = new FontApplication();
		// detectDevice runs on a new FontApplication, leaving the running application instance as
		// it was.
		application.detectDevice();
		return application;
	}
}
