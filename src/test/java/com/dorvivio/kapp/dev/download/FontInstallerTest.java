/*
 * Checks the integer codes that FontInstaller's installSystemFonts, createMiuiFontTheme and
 * copyDroidSansFonts return, for good, missing, null and empty font paths. Each test starts from
 * setUp, which mounts external storage through Fixtures.storage, takes the phone folder from
 * UseFontTest.phone() and copies UseFontTest's two fonts to external storage. The assertions then
 * look at what landed in the phone's system/fonts, in the theme folder or in the folder named by a
 * system property. tearDown removes the no-root marker, which one test creates to change a result.
 */
package com.dorvivio.kapp.dev.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.dorvivio.kapp.dev.Fixtures;
import com.dorvivio.kapp.dev.UseFontTest;
import com.dorvivio.kapp.dev.common.StoragePaths;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The result codes FontInstaller hands to the screens' handlers. */
@RunWith(RobolectricTestRunner.class)
public class FontInstallerTest {
	/**
	 * Root of the phone's file tree. The installed system fonts are looked for under its
	 * system/fonts, and the no-root marker is created in it.
	 */
	private File phone;
	/**
	 * Path of the copy of UseFontTest.ZH at external storage "f/a-zh.ttf"; the tests use it as the
	 * zh font argument.
	 */
	private String zh;
	private String en;

	@Before
	public void setUp() throws Exception {
		// Storage has to be mounted first: the font copies below are written under the external
		// storage directory.
		Fixtures.storage();
		phone = UseFontTest.phone();
		String dir = Environment.getExternalStorageDirectory() + "/f/";
		zh = UseFontTest.copy(UseFontTest.ZH, dir + "a-zh.ttf").getPath();
		en = UseFontTest.copy(UseFontTest.EN, dir + "a-en.ttf").getPath();
	}

	@After
	public void tearDown() {
		// Without this, the marker created in installSystemFontsResultCodes would carry its result
		// code 3 into later tests.
		new File(phone, "no-root").delete();
	}

	@Test
	public void installSystemFontsResultCodes() throws Exception {
		File fonts = new File(phone, "system/fonts");
		assertEquals(2, FontInstaller.installSystemFonts(zh, en, true));
		// With both fonts and the flag true, zh becomes DroidSansFallback.ttf and en becomes
		// Roboto-Regular.ttf; only the sizes are compared.
		assertEquals(new File(zh).length(), new File(fonts, "DroidSansFallback.ttf").length());
		assertEquals(new File(en).length(), new File(fonts, "Roboto-Regular.ttf").length());
		// No zh.ttf copy is left next to the source font.
		assertFalse(new File(new File(zh).getParent(), "zh.ttf").exists());
		assertEquals(4, FontInstaller.installSystemFonts(zh, "", true));
		// A null zh with the flag false gives 5 and writes en as DroidSans.ttf instead of
		// Roboto-Regular.ttf.
		assertEquals(5, FontInstaller.installSystemFonts(null, en, false));
		assertEquals(new File(en).length(), new File(fonts, "DroidSans.ttf").length());
		// Both paths empty gives 6; the free-space case at the end also gives 6, so the code alone
		// doesn't tell the two apart.
		assertEquals(6, FontInstaller.installSystemFonts("", "", true));
		new File(phone, "no-root").createNewFile();
		// Good fonts, but with the no-root marker present, give 3.
		assertEquals(3, FontInstaller.installSystemFonts(zh, en, true));
		// Less than twice the fonts' size free on /data.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 0, 0);
		// Zero free blocks on /data: 100 blocks in total, none free.
		assertEquals(6, FontInstaller.installSystemFonts(zh, en, true));
	}

	@Test
	public void createMiuiFontThemeResultCodes() {
		Context context = RuntimeEnvironment.getApplication();
		File mtz = new File(StoragePaths.miuiThemeDir + "T.mtz");
		mtz.delete();
		// Paths with an "x" appended don't exist: 3, and no theme file is written.
		assertEquals(3, FontInstaller.createMiuiFontTheme(context, "T", zh + "x", en + "x"));
		assertFalse(mtz.exists());
		assertEquals(7, FontInstaller.createMiuiFontTheme(context, "T", zh, en));
		// The theme holds the packed fonts, so it is larger than the zh font alone.
		assertTrue(mtz.length() > new File(zh).length());
		// The staging folder is removed once the theme has been zipped.
		assertFalse(new File(StoragePaths.miuiDir).exists());
		// An existing theme is reused as it is.
		assertEquals(7, FontInstaller.createMiuiFontTheme(context, "T", zh + "x", en + "x"));
		mtz.delete();
		// With the theme deleted and zh null, the result is 8.
		assertEquals(8, FontInstaller.createMiuiFontTheme(context, "T", null, en));
	}

	@Test
	public void copyDroidSansFontsResultCodes() {
		File pack = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pack");
		pack.mkdirs();
		System.setProperty("datacenter.fontdir", pack.getPath());
		try {
			// 14 when DroidSans.ttf is created in that folder; the source en file is gone
			// afterwards, so the font was moved, not copied.
			assertEquals(14, FontInstaller.copyDroidSansFonts(en));
			assertTrue(new File(pack, "DroidSans.ttf").exists());
			assertFalse(new File(en).exists());
			// A second call, now with a missing source, gives 15, as does a null path.
			assertEquals(15, FontInstaller.copyDroidSansFonts(en));
			assertEquals(15, FontInstaller.copyDroidSansFonts(null));
		} finally {
			// Cleared in finally, so that the property doesn't leak into other tests in the same
			// JVM even when an assertion fails.
			System.clearProperty("datacenter.fontdir");
		}
	}
}
