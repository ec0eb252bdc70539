/*
 * Drives MainActivity's local list after Fixtures.start. The list is seeded with one downloaded
 * font from UseFontTest.downloaded and one Monotype package built by monotype, giving two section
 * headers and three fonts. A tap opens LocalFontPreviewActivity, whose pages are checked before
 * and after a recreate. Long presses show which rows refuse deletion, and the one delete removes
 * the font's files, its row and its entry in FontApplication's list, and broadcasts
 * "deleteFontFinish". The second test sorts plain names with four comparators through sorted.
 */
package com.dorvivio.kapp.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.download.CczhComparator;
import com.dorvivio.kapp.dev.download.FontNameComparator;
import com.dorvivio.kapp.dev.download.PinyinComparator;
import com.dorvivio.kapp.dev.download.SpecialPinyinComparator;
import com.dorvivio.kapp.dev.fragment.FontPreviewFragment;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The local font list's two sections, a tap, a long press; and the list's sort. */
@RunWith(RobolectricTestRunner.class)
public class LocalFontsTest {

	/** An installed Monotype font package: its apk holds assets/fonts/font. */
	private static void monotype(String pkg, String font) throws Exception {
		// The application context, whose package manager the shadow registers the package with.
		Context context = RuntimeEnvironment.getApplication();
		// The apk goes in the cache directory, named after the package.
		File apk = new File(context.getCacheDir(), pkg + ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			// The only entry is the font under assets/fonts, filled with EN's bytes.
			zip.putNextEntry(new ZipEntry("assets/fonts/" + font));
			Files.copy(Paths.get(UseFontTest.EN), zip);
		}
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Both source paths point at the same apk, so either one leads to the font.
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
		// The shadow package manager lists the package, so the app's package queries find it.
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void localListShowsSectionsOpensPreviewAndDeletes() throws Exception {
		Fixtures.storage();
		// Id 201 is the one whose meta and font files the delete later checks.
		UseFontTest.downloaded("Breeze Sans", "201");
		monotype("com.monotype.android.font.rosemary", "Rosemary.ttf");
		MainActivity main = Fixtures.start();
		ListView list = (ListView) main.findViewById(R.id.list_local);
		ListAdapter rows = list.getAdapter();
		// Five rows: download header, Original font, Breeze Sans, installed header, Rosemary.
		assertEquals(5, rows.getCount());
		assertEquals(main.getString(R.string.local_download), rows.getItem(0));
		// Row 1, the Original font, has id -1.
		assertEquals(-1, ((FontInfo) rows.getItem(1)).getFontId());
		// the Original font is the phone's, copied through su
		assertEquals(new File(UseFontTest.ZH).length(), ((FontInfo) rows.getItem(1)).getFontSize());
		assertEquals("Breeze Sans", ((FontInfo) rows.getItem(2)).getFontName());
		assertEquals(main.getString(R.string.local_installed), rows.getItem(3));
		// The row name is the apk's font entry without its extension: Rosemary.ttf becomes
		// Rosemary.
		assertEquals("Rosemary", ((FontInfo) rows.getItem(4)).getFontName());

		// List row 2 is Breeze Sans; the header row is not counted, so the intent carries pos 1.
		list.performItemClick(null, 2, 2);
		Intent preview = shadowOf(main).getNextStartedActivity();
		assertEquals(LocalFontPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(1, preview.getIntExtra("pos", -1));
		// the preview pages, the Original font's first, are drawn in their fonts and name them
		ActivityController<LocalFontPreviewActivity> screen = Robolectric.buildActivity(LocalFontPreviewActivity.class, preview);
		LocalFontPreviewActivity page = UseFontTest.preview(screen);
		// Page 0 is the Original font and page 1 is Breeze Sans, matching pos.
		for (int pos = 0; pos < 2; pos++) {
			FontPreviewFragment shown = (FontPreviewFragment) page.fontList.get(pos);
			assertEquals(shown.getFont().getFontName(), ((TextView) shown.getView().findViewById(R.id.title)).getText().toString());
		}
		// as on rotation: the pages come back with their fonts, and the screen stays
		screen.recreate();
		assertFalse(screen.get().isFinishing());
		FontPreviewFragment restored = (FontPreviewFragment) screen.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		assertEquals("Breeze Sans", ((TextView) restored.getView().findViewById(R.id.title)).getText().toString());

		// The default font can't be deleted; nor can the installed ones.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Row 1 returns false, meaning the long press is not consumed.
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
		// Row 4 is an installed font; only its toast is checked, not its return value.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 4, 4);
		// Neither press showed a new dialog.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(main.getString(R.string.en_delete_cannot), ShadowToast.getTextOfLatestToast());

		// the delete dialog's long press is consumed: no preview opens behind it
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2));
		UseFontTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// All three of id 201's files are gone: the meta file and both fonts.
		for (String file : new String[] { "201.meta", "201-zh.ttf", "201-en.ttf" }) {
			assertFalse(file, new File(StoragePaths.fontDir + file).exists());
		}
		// Four rows remain: download header, Original font, installed header, Rosemary.
		assertEquals(4, rows.getCount());
		// The application's local list shrinks to one entry along with the adapter.
		assertEquals(1, FontApplication.getInstance().getLocalFonts().size());
		boolean told = false;
		// Scans every broadcast the application has sent in this test.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			told |= "deleteFontFinish".equals(sent.getAction());
		}
		assertTrue(told);
	}

	@Test
	public void localListSortsPerLanguage() {
		// "Original font" sorts first although it is given second; the other names follow
		// alphabetically.
		assertEquals(Arrays.asList("Original font", "Breeze Sans", "Serif Note"),
				sorted(new FontNameComparator(), "Serif Note", "Original font", "Breeze Sans"));
		// Chinese: the factory font (pinyin initials cczt) first, then by pinyin initials.
		assertEquals(Arrays.asList("\u51fa\u5382\u5b57\u4f53", "\u58a8\u97f5\u4f53", "\u6e05\u98ce\u4f53"),
				sorted(new CczhComparator(), "\u6e05\u98ce\u4f53", "\u58a8\u97f5\u4f53", "\u51fa\u5382\u5b57\u4f53"));
		// The name given second comes first, then "Breeze", then the name given first.
		assertEquals(Arrays.asList("\u51fa\u5eab\u306e\u5b57\u4f53", "Breeze", "\u6e05\u98ce\u4f53"),
				sorted(new PinyinComparator(), "\u6e05\u98ce\u4f53", "\u51fa\u5eab\u306e\u5b57\u4f53", "Breeze"));
		// The non-Latin name comes first, then the Latin names in alphabetical order.
		assertEquals(Arrays.asList("\uacf5\uc7a5\ucd08\uae30\ud654\ud3f0\ud2b8", "Mono", "Serif"),
				sorted(new SpecialPinyinComparator(), "Serif", "Mono", "\uacf5\uc7a5\ucd08\uae30\ud654\ud3f0\ud2b8"));
	}

	@SuppressWarnings("unchecked")
	private static List<String> sorted(Comparator comparator, String... names) {
		List<FontInfo> fonts = new ArrayList<FontInfo>();
		for (String name : names) {
			// Only the name is set, since it is all these comparators are tested on.
			FontInfo font = new FontInfo();
			font.setFontName(name);
			fonts.add(font);
		}
		// Collections.sort is stable, so names the comparator counts as equal keep their given
		// order.
		Collections.sort(fonts, comparator);
		List<String> result = new ArrayList<String>();
		for (FontInfo font : fonts) {
			result.add(font.getFontName());
		}
		return result;
	}
}
