/*
 * Exercises the reader apps screen that the side menu's last row opens, one ViewPager page per
 * app. @Before starts the main screen and registers a single local font, Demo, backed by a file
 * copied into the app's files folder. Tests click Use or Steps on a page, then poll the looper for
 * the started intent or a copied file. phoneDir records folders it creates at absolute phone
 * paths, and @After deletes them. Apps are marked installed through the shadow package manager,
 * which changes what Use must start.
 */
package com.dorvivio.kapp.dev.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.Fixtures;
import com.dorvivio.kapp.dev.MainActivity;
import com.dorvivio.kapp.dev.SideMenuTest;
import com.dorvivio.kapp.dev.SupportSoftwareActivity;
import com.dorvivio.kapp.dev.SupportSoftwareChangFontStepActivity;
import com.dorvivio.kapp.dev.common.FileUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.model.DownloadTask;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The reader apps' files sit at fixed phone paths: made here on this machine, removed after. */
@RunWith(RobolectricTestRunner.class)
public class ReaderAppsTest {
	// page positions in google_supportSoftware.dat
	static final int TADU = 0, KINGREADER = 2, KINDLE = 4, QQREADER = 8;
	/**
	 * Topmost folders phoneDir had to create; folders that already existed are not added, so they
	 * survive cleanup.
	 */
	private final List<File> made = new ArrayList<File>();
	/**
	 * The registered font; tests compare copied file sizes against its zhLocalPath.
	 */
	private FontInfo font;
	private MainActivity main;

	@Before
	public void localFont() throws Exception {
		main = Fixtures.start();
		File ttf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "demo.ttf");
		// No REPLACE_EXISTING here, so demo.ttf must not exist yet when this runs.
		Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"), ttf.toPath());
		font = new FontInfo();
		font.setFontId(7);
		font.setFontName("Demo");
		font.setZhLocalPath(ttf.getPath());
		// The local font list becomes this one font, so the choice dialog lists Demo first.
		FontApplication.getInstance().setLocalFonts(new ArrayList(Arrays.asList(font)));
	}

	@After
	public void removeMade() {
		for (File top : made) {
			FileUtil.deleteFile(top);
		}
	}

	/** Makes a folder at a phone path, remembering the topmost folder it had to make. */
	File phoneDir(String path) {
		File dir = new File(path);
		File top = null;
		// Walks up while the path is missing, so top ends at the highest missing ancestor. For
		// /sdcard/QQReader/fonts/ with only /sdcard present, top is /sdcard/QQReader, and deleting
		// it also removes fonts/.
		for (File f = dir; f != null && !f.exists(); f = f.getParentFile()) {
			top = f;
		}
		if (top != null) {
			made.add(top);
		}
		// mkdirs comes after the walk, so the walk sees what was missing beforehand.
		dir.mkdirs();
		return dir;
	}

	static void picture(String path) throws Exception {
		new File(path).getParentFile().mkdirs();
		// A 3x2 PNG; the icon width of 3 in the page test shows this file was used.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", new File(path));
	}

	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Registering the package makes the shadow package manager report the app as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The reader apps screen as the side menu's last row opens it. */
	ActivityController<SupportSoftwareActivity> screen() {
		ListFragment menu = SideMenuTest.menu(main);
		// The last row's started intent must name SupportSoftwareActivity and is used to build the
		// screen.
		Intent intent = SideMenuTest.click(menu, menu.getListAdapter().getCount() - 1);
		assertEquals(SupportSoftwareActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SupportSoftwareActivity.class, intent).setup();
	}

	/** The reader apps screen moved on to page pos. */
	View page(int pos) {
		SupportSoftwareActivity activity = screen().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		pager.setCurrentItem(pos);
		shadowOf(Looper.getMainLooper()).idle();
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pos).getView();
	}

	static Intent started(View page) throws Exception {
		Intent intent = null;
		// Reads the application's started queue, up to 100 rounds of 50 ms; returns null if
		// nothing starts in that time.
		for (int i = 0; i < 100 && intent == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent == null) {
				Thread.sleep(50);
			}
		}
		return intent;
	}

	static void waitFor(File file) throws Exception {
		// Returns after about 5 s even if the file never appears; the caller's length check then
		// fails.
		for (int i = 0; i < 100 && !file.exists(); i++) {
			Thread.sleep(50);
		}
	}

	static void chooseFirstFont() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog must be the font choice with Demo first; positive is clicked without
		// ticking a row.
		assertEquals("Demo", dialog.getListView().getAdapter().getItem(0));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pageShowsAppAndUseGetsIt() throws Exception {
		assertEquals(12, FontApplication.getInstance().getFavoriteFonts().size());
		picture(StoragePaths.softpicDir + "kindle_en.png");
		// The app's fonts/zh folder is made first; Use must copy the local font into it as
		// Demo.ttf.
		File kindleFonts = phoneDir("/sdcard/Android/data/com.amazon.kindle/files/fonts/zh/");
		View kindle = page(KINDLE);
		assertEquals("Kindle", ((TextView) kindle.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("Uses your fonts", ((TextView) kindle.findViewById(R.id.tvPoint1)).getText().toString());
		assertTrue(((TextView) kindle.findViewById(R.id.tvDesc)).getText().toString().contains("Kindle"));
		// Width 3 matches the picture written into softpicDir above.
		assertEquals(3, ((BitmapDrawable) ((ImageView) kindle.findViewById(R.id.ivIcon)).getDrawable()).getBitmap().getWidth());
		// not installed, no direct download: the market; the local fonts go to its font folder
		kindle.findViewById(R.id.btnUse).performClick();
		assertEquals("market://details?id=com.amazon.kindle", started(kindle).getDataString());
		// The copy is awaited on its own after the market intent before its length is compared.
		waitFor(new File(kindleFonts, "Demo.ttf"));
		assertEquals(new File(font.getZhLocalPath()).length(), new File(kindleFonts, "Demo.ttf").length());

		// direct download through the font service stand-in, progress notification, installer
		View tadu = page(TADU);
		tadu.findViewById(R.id.btnUse).performClick();
		// The download task is looked up by package name in getFontNameMap right after the click,
		// before the installer is awaited.
		DownloadTask task = (DownloadTask) FontApplication.getInstance().getFontNameMap().get("com.tadu.android");
		Intent installer = started(tadu);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals("file://" + StoragePaths.softwareDir + "tadu.apk", installer.getDataString());
		assertNotNull(task.getNotification());
		assertTrue(new File(StoragePaths.softwareDir + "tadu.apk").length() > 0);
		// downloaded: the installer at once; installed: the app itself
		tadu.findViewById(R.id.btnUse).performClick();
		// With the apk already downloaded, a second Use must start an installer for the same file.
		assertEquals(installer.getDataString(), started(tadu).getDataString());
		install("com.tadu.android");
		// The page is rebuilt after install, so it is built with the installed state.
		tadu = page(TADU);
		tadu.findViewById(R.id.btnUse).performClick();
		// Once installed, Use must launch the app's own MainActivity.
		assertEquals("com.tadu.android.MainActivity", started(tadu).getComponent().getClassName());
	}

	@Test
	public void recreatedScreenShowsItsApps() throws Exception {
		ActivityController<SupportSoftwareActivity> screen = screen();
		// as on rotation: the pages come back with their apps
		screen.recreate();
		// TADU is page 0, so the first title found must be Tadu Reader.
		assertEquals("Tadu Reader", ((TextView) screen.get().findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void stepsButtonSetsFontOrShowsSteps() throws Exception {
		// no set-font flow for KingReader: the steps screen, its picture fetched from its address
		File picture = new File(StoragePaths.softpicDir + "kingreader_step.png");
		// Deleted so that picture.exists() below shows the steps screen wrote it again.
		picture.delete();
		View king = page(KINGREADER);
		king.findViewById(R.id.btnStep).performClick();
		Intent steps = started(king);
		SupportSoftwareChangFontStepActivity screen = Robolectric.buildActivity(SupportSoftwareChangFontStepActivity.class, steps).setup().get();
		// The content view's first child is the ImageView; it is polled up to 100 rounds of 50 ms
		// until a drawable is set.
		ImageView shown = (ImageView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < 100 && shown.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(48, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		assertTrue(picture.exists());

		// Kindle: the font copied under its name, system_fonts.xml's files renamed to it
		install("com.amazon.kindle");
		File zh = new File(Environment.getExternalStorageDirectory(), "Android/data/com.amazon.kindle/files/fonts/zh");
		zh.mkdirs();
		page(KINDLE).findViewById(R.id.btnStep).performClick();
		chooseFirstFont();
		// The copy is named after the font alone, with no .ttf extension.
		assertEquals(new File(font.getZhLocalPath()).length(), new File(zh, "Demo").length());
		String xml = new String(Files.readAllBytes(new File(zh, "system_fonts.xml").toPath()));
		assertTrue(xml.contains("<file>fonts/zh/Demo</file>") && !xml.contains("DroidSansFallback"));

		// QQ Reader: the font copied to its folder, its plugin database names it, then the steps
		install("com.qq.reader");
		phoneDir("/sdcard/QQReader/fonts/");
		// One plugin row is seeded: id 2, type 2, empty name and status 0. After the choice it
		// must read Demo with status 4.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase("/sdcard/QQReader/plugin.db", null);
		db.execSQL("create table plugin_table_name (plugin_id text, plugin_type_id text, plugin_name text, plugin_download_status integer)");
		db.execSQL("insert into plugin_table_name values (?, ?, ?, ?)", new Object[] { "2", "2", "", 0 });
		View qq = page(QQREADER);
		qq.findViewById(R.id.btnStep).performClick();
		chooseFirstFont();
		// After the copy and the row update, the steps screen must still be started.
		assertEquals(SupportSoftwareChangFontStepActivity.class.getName(), started(qq).getComponent().getClassName());
		assertTrue(new File("/sdcard/QQReader/fonts/Demo.ttf").exists());
		Cursor row = db.rawQuery("select plugin_name, plugin_download_status from plugin_table_name", null);
		row.moveToFirst();
		assertEquals("Demo", row.getString(0));
		assertEquals(4, row.getInt(1));
		row.close();
		db.close();
	}

	/** Tadu's SETTING.xml gets the font's path as fontStylePath, Anyview's anyview.db as ttfpath. */
	@Test
	public void taduAndAnyviewSettingsRewrite() throws Exception {
		// Both settings files are seeded with an old path; each listener then gets one font name
		// mapped to a path and a positive click.
		File tadu = new File(phoneDir("/data/data/com.tadu.android/shared_prefs"), "SETTING.xml");
		Files.write(tadu.toPath(), "<map>\n<string name=\"fontStylePath\">/old.ttf</string>\n</map>\n".getBytes());
		File anyview = new File(phoneDir("/mnt/sdcard/Anyview/sys"), "anyview.db");
		Files.write(anyview.toPath(), "{\"size\":3,\n\"ttfpath\":\"/old.ttf\",\n\"color\":1}\n".getBytes());
		// The same TaduFontListener class is built with each package name and rewrites that app's
		// file.
		for (String app : new String[] { "com.tadu.android", "com.anyview" }) {
			TaduFontListener listener = new TaduFontListener(app, RuntimeEnvironment.getApplication());
			listener.setFontNames(Arrays.asList("Demo"));
			listener.setFontPaths(Collections.singletonMap("Demo", "/fonts/demo.ttf"));
			listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
		}
		// The rewritten files end lines with \r\n although the seeds used \n; only the
		// fontStylePath and ttfpath values change.
		assertEquals("<map>\r\n<string name=\"fontStylePath\">/fonts/demo.ttf</string>\r\n</map>\r\n",
				new String(Files.readAllBytes(tadu.toPath())));
		assertEquals("{\"size\":3,\r\n\"ttfpath\":\"/fonts/demo.ttf\",\r\n\"color\":1}\r\n",
				new String(Files.readAllBytes(anyview.toPath())));
	}
}
