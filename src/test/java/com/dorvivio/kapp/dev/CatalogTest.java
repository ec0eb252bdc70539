/*
 * Robolectric tests of the online catalog. They cover how FontManager.getOnlineFonts reads the
 * cached file onlineFont.dat or fetches from the font service fixture, orders language groups by
 * locale and refills the style groups in FontApplication, plus the UI paths through the style
 * grid, language list and search. setUp rebuilds shared state before each test: storage, an empty
 * download queue and the service fixture. Results are compared as short strings built by the
 * helpers at the end, such as "en 3".
 */
package com.dorvivio.kapp.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.common.StorageUtil;
import com.dorvivio.kapp.dev.download.DownloadManager;
import com.dorvivio.kapp.dev.download.FontManager;
import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import fontservice.FontService;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Jobs 1-4 (start's catalog, by style, by language, search) and the catalog rules of FontManager. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
	private Context app;
	/**
	 * The app-private file onlineFont.dat: tests write catalogs into it and read it back to see
	 * what was cached.
	 */
	private File cache;

	@Before
	public void setUp() throws Exception {
		Fixtures.storage();
		// Made here so files written under cacheDir find their folder.
		new File(StoragePaths.cacheDir).mkdirs();
		// Run before each test as well as after it, so .meta files left by an aborted earlier run
		// do not make fonts look downloaded.
		clearMeta();
		// the download queue is process-wide: start each test with an empty one on this test's context
		Field instance = DownloadManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		cache = app.getFileStreamPath("onlineFont.dat");
		// Tests that need a different answer set reply on the object Fixtures.fontService returns,
		// as the last two tests do.
		Fixtures.fontService();
	}

	/** Storage outlives a test here: no downloaded fonts from other tests, none left for them. */
	@After
	public void clearMeta() {
		// listFiles gives null when fontDir is missing and the loop would then throw, so this
		// relies on fontDir existing, even on the first call from setUp.
		for (File meta : new File(StoragePaths.fontDir).listFiles((d, n) -> n.endsWith(".meta"))) {
			meta.delete();
		}
	}

	@Test
	public void startStoresCatalogGroupsCachesAndLaterRefreshesInBackground() throws Exception {
		// With the English default locale the groups come out en, tw, zh, and two style groups of
		// three fonts each are set.
		Fixtures.loadFonts();
		assertEquals("[en 3, tw 1, zh 2]", names(FontApplication.getInstance().getOnlineFonts()));
		assertEquals("[Cartoon 3, Handwriting 3]", titles(FontApplication.getInstance().getSystemFonts()));
		String full = read(cache);
		assertTrue(full.contains("Breeze Sans"));

		// a later start reads the cache (here cut down to the zh group) and refreshes it behind
		Files.write(cache.toPath(), ("[" + new JSONArray(full).getJSONObject(0) + "]").getBytes(StandardCharsets.UTF_8));
		Fixtures.loadFonts();
		assertEquals("[zh 2]", names(FontApplication.getInstance().getOnlineFonts()));
		// Polls up to 100 times at 50 ms, about five seconds in all, for the refresh to put the
		// full catalog back into the file.
		for (int i = 0; i < 100 && !read(cache).contains("Breeze Sans"); i++) {
			Thread.sleep(50);
		}
		assertTrue(read(cache).contains("Breeze Sans"));

		// under a Chinese locale the start puts zh, tw, en first and still sets the style groups
		Locale.setDefault(Locale.CHINESE);
		Fixtures.loadFonts();
		// The locale is restored before asserting, so a failing assertion cannot leave the Chinese
		// locale set for later tests.
		Locale.setDefault(Locale.ENGLISH);
		assertEquals("[zh 2, tw 1, en 3]", names(FontApplication.getInstance().getOnlineFonts()));
		assertEquals("[Cartoon 3, Handwriting 3]", titles(FontApplication.getInstance().getSystemFonts()));
	}

	@Test
	public void byStyleGridOpensThatStylesFontsWithBadgesAndNavigationSwitchesStyle() throws Exception {
		// 101 is downloaded: its .meta and font file on storage
		File zh = new File(StoragePaths.fontDir, "101-zh.ttf");
		Files.copy(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf").toPath(), zh.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// The row checked as Downloaded below depends on this pair: a .meta for id 101 whose
		// zhLocalPath points at the copied font file.
		Files.write(new File(StoragePaths.fontDir, "101.meta").toPath(), ("{\"id\":101,\"name\":\"q\",\"zipSize\":1,"
				+ "\"userName\":\"\",\"zipUrl\":\"u/101.zip\",\"preview\":\"p/101.ttf\",\"zhLocalPath\":\"" + zh + "\"}")
				.getBytes(StandardCharsets.UTF_8));
		MainActivity main = Fixtures.start();
		AdapterView<?> styles = (AdapterView<?>) main.findViewById(R.id.gv_style);
		// The style's index is looked up, not fixed, because the order of style groups is not
		// asserted; titles() sorts for the same reason.
		int hand = indexOf(FontApplication.getInstance().getSystemFonts(), "Handwriting");
		assertEquals(2, styles.getAdapter().getCount());
		assertEquals("Handwriting", text(styles.getAdapter().getView(hand, null, styles), R.id.btn_style));
		// The click only records the started intent; the test builds the list activity from that
		// intent itself.
		styles.performItemClick(null, hand, hand);

		Intent intent = shadowOf(main).getNextStartedActivity();
		OnlineFontListActivity list = Robolectric.buildActivity(OnlineFontListActivity.class, intent).setup().get();
		AdapterView<?> grid = list.gridView;
		assertEquals(3, grid.getAdapter().getCount());
		View serif = grid.getAdapter().getView(0, null, grid);
		FontInfo font = (FontInfo) grid.getAdapter().getItem(0);
		assertEquals("Serif Note", text(serif, R.id.tv_font_name));
		// The size line must use StorageUtil.formatSize on the font's size, so the row and this
		// check format alike.
		assertEquals("Size: " + StorageUtil.formatSize(font.getFontSize()), text(serif, R.id.tv_font_size));
		assertEquals(R.drawable.en_ic_hot_style, badge(serif, R.id.iv_font_status));
		View local = grid.getAdapter().getView(2, null, grid);
		assertEquals("Downloaded", text(local, R.id.tv_font_size));
		assertEquals(R.drawable.en_ic_downloaded_style, badge(local, R.id.iv_font_status));

		assertEquals("Handwriting", list.navAdapter.getItem(hand));
		// With two styles, 1 - hand is the other one; switching the navigation item reloads the
		// grid with that style's three fonts.
		list.getSupportActionBar().setSelectedNavigationItem(1 - hand);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("墨韵体", ((FontInfo) grid.getAdapter().getItem(2)).getFontName());
	}

	@Test
	public void byLanguageListShowsManifestNamesAndCountsAndOpensThatLanguagesFonts() throws Exception {
		MainActivity main = Fixtures.start();
		// Row 0 flips tabIndex as in StyleMenuFragment, which brings up the by-language list
		// lv_original.
		SideMenuTest.click(SideMenuTest.menu(main), 0);
		AdapterView<?> langs = (AdapterView<?>) main.findViewById(R.id.lv_original);
		// Position 2 is zh in the English locale's en, tw, zh order; its count text is the group's
		// declared size.
		View zh = langs.getAdapter().getView(2, null, langs);
		assertEquals("English", text(langs.getAdapter().getView(0, null, langs), R.id.tv_font_languge));
		assertEquals("繁體中文", text(langs.getAdapter().getView(1, null, langs), R.id.tv_font_languge));
		assertEquals("中文", text(zh, R.id.tv_font_languge));
		assertEquals("2", text(zh, R.id.tv_count));
		langs.performItemClick(null, 2, 2);

		Intent intent = shadowOf(main).getNextStartedActivity();
		OnlineFontListActivity_More_Language list = Robolectric.buildActivity(OnlineFontListActivity_More_Language.class,
				intent).setup().get();
		Adapter rows = list.listView.getAdapter();
		assertEquals(2, rows.getCount());
		View row = rows.getView(1, null, list.listView);
		assertEquals("墨韵体", text(row, R.id.font_name));
		assertEquals(R.drawable.en_ic_new, badge(row, R.id.hot_new));
	}

	@Test
	public void searchPrefixOpensResultsAndTheTappedFontsPreview() throws Exception {
		MainActivity main = Fixtures.start();
		// the options menu as the window asks for it (ABS hands it on as its own Menu)
		RoboMenu menu = new RoboMenu(main);
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// the platform item holds ABS's collapsible wrapper around the SearchView
		SearchView search = (SearchView) ((ViewGroup) menu.findItem(R.id.search_menu).getActionView()).getChildAt(0);
		// The second argument true submits the query; Fixtures.awaitStarted then hands back the
		// intent the main activity started. The prefix Se matches one catalog font.
		search.setQuery("Se", true);
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, Fixtures.awaitStarted(main)).setup().get();
		assertEquals(1, results.listView.getAdapter().getCount());
		assertEquals("Serif Note", text(results.listView.getAdapter().getView(0, null, results.listView), R.id.font_name));
		results.listView.performItemClick(null, 0, 0);
		OnlinePreviewActivity preview = Robolectric.buildActivity(OnlinePreviewActivity.class,
				shadowOf(results).getNextStartedActivity()).setup().get();
		assertEquals("Serif Note", text(preview.findViewById(R.id.pager), R.id.tv_name));

		// A prefix no font starts with still opens the results screen, with an empty list.
		search.setQuery("Zz", true);
		results = Robolectric.buildActivity(SearchResultActivity.class, Fixtures.awaitStarted(main)).setup().get();
		assertEquals(0, results.listView.getAdapter().getCount());
	}

	@Test
	public void catalogParseAndGroupOrderForZhJaKoVersusWesternLanguages() throws Exception {
		Fixtures.fontService().reply = FontService.Reply.NOTHING; // the background refresh writes nothing
		StringBuilder groups = new StringBuilder();
		for (String lang : new String[] { "ko", "es", "zh", "ru", "ja", "fr", "tw", "en" }) {
			// Eight groups, each declaring size 7; only fr holds a font, which has a backup URL
			// and isNewFont set but no hot flag.
			groups.append(groups.length() == 0 ? "[" : ",").append("{\"lang\":\"").append(lang).append("\",\"size\":7,\"fonts\":[")
					.append(!lang.equals("fr") ? "" : "{\"style\":\"Cartoon\",\"fontId\":5,\"fontName\":\"F\",\"fontSize\":9,"
							+ "\"fontUser\":\"U\",\"fontDownloadUrl\":\"http://h/a.zip\",\"lan\":\"fr\",\"fontPreviewUrl\":"
							+ "\"http://h/p/5.ttf\",\"isNewFont\":true,\"fontDownloadBackUpUrl\":\"http://b/a.zip\"}")
					.append("]}");
		}
		Files.write(cache.toPath(), groups.append("]").toString().getBytes(StandardCharsets.UTF_8));
		Locale.setDefault(new Locale("ko"));
		// Under a Korean locale the order starts zh, tw, en, as under Chinese; under English it
		// starts en, es, fr. In both, ko, first in the file, comes last, so the order follows
		// fixed slots rather than file order.
		assertEquals("[zh 7, tw 7, en 7, ru 7, ja 7, fr 7, es 7, ko 7]", names(FontManager.getOnlineFonts(app)));
		Locale.setDefault(Locale.ENGLISH);
		List fonts = FontManager.getOnlineFonts(app);
		assertEquals("[en 7, es 7, fr 7, ru 7, ja 7, zh 7, tw 7, ko 7]", names(fonts));
		// Group 2 under English is fr, the only group with a font.
		FontInfo f = (FontInfo) ((FontGroup) fonts.get(2)).getFonts().get(0);
		// One getter per field, joined with spaces, so a field read from the wrong key shows up
		// here; the thumbnail path is cacheDir plus the id plus .dat.
		assertEquals("Cartoon 5 F 9 U fr http://b/a.zip false true " + StoragePaths.cacheDir + "5.dat",
				f.getTitle() + " " + f.getFontId() + " " + f.getFontName() + " " + f.getFontSize() + " " + f.getUserName()
						+ " " + f.getPreviewPath() + " " + f.getBackUpUrl() + " " + f.isHot() + " " + f.isNew() + " "
						+ f.getThumbnailLocalPath());
		// Parsing also refills the style groups in FontApplication: the single Cartoon font makes
		// one group.
		assertEquals("[Cartoon 1]", titles(FontApplication.getInstance().getSystemFonts()));

		// fewer groups than the slots, the first not the one for slot 0: each order still ends whole
		String font = "{\"style\":\"Script\",\"fontId\":6,\"fontName\":\"G\",\"fontSize\":9,\"fontUser\":\"U\",\"fontDownloadUrl\":"
				+ "\"http://h/g.zip\",\"lan\":\"en\",\"fontPreviewUrl\":\"http://h/p/6.ttf\"}";
		Files.write(cache.toPath(), ("[{\"lang\":\"en\",\"size\":1,\"fonts\":[" + font + "]},{\"lang\":\"zh\",\"size\":2,\"fonts\":[]}]")
				.getBytes(StandardCharsets.UTF_8));
		Locale.setDefault(Locale.CHINESE);
		// Chinese locale with only en and zh present: zh is moved ahead of en even though the file
		// lists en first.
		assertEquals("[zh 2, en 1]", names(FontManager.getOnlineFonts(app)));
		Locale.setDefault(Locale.ENGLISH);
		// The empty zh group adds no style entries, so only the en group's Script font forms a
		// group.
		assertEquals("[Script 1]", titles(FontApplication.getInstance().getSystemFonts()));
		Files.write(cache.toPath(), ("[{\"lang\":\"ja\",\"size\":3,\"fonts\":[]},{\"lang\":\"en\",\"size\":1,\"fonts\":[" + font + "]}]")
				.getBytes(StandardCharsets.UTF_8));
		// English locale with ja listed first: en still leads and ja follows.
		assertEquals("[en 1, ja 3]", names(FontManager.getOnlineFonts(app)));
	}

	@Test
	public void cacheWithoutCatalogIsFetchedAndCached() throws Exception {
		// An empty array counts as no catalog, so getOnlineFonts fetches from the service, writes
		// the cache and records the fetch time.
		Files.write(cache.toPath(), "[]".getBytes(StandardCharsets.UTF_8));
		assertEquals("[en 3, tw 1, zh 2]", names(FontManager.getOnlineFonts(app)));
		assertTrue(read(cache).contains("fontUser"));
		// The fetch time is kept in the preferences file time under timeMills; a value above the
		// default 0 shows it was written.
		assertTrue(app.getSharedPreferences("time", 0).getLong("timeMills", 0) > 0);
	}

	@Test
	public void serviceAnsweringNothingOrFailedGivesNoGroupsAndNoCache() throws Exception {
		// A reply with no data and a failed request both give an empty list and leave no cache
		// file behind.
		for (FontService.Reply reply : new FontService.Reply[] { FontService.Reply.NOTHING, FontService.Reply.FAILED }) {
			Fixtures.fontService().reply = reply;
			assertEquals("[]", names(FontManager.getOnlineFonts(app)));
			assertFalse(cache.exists());
		}
	}

	/**
	 * Each group as its name plus getCount, e.g. "en 3"; getCount is the declared size, which can
	 * differ from the fonts held (size 7 with at most one font above).
	 */
	private static String names(List groups) {
		List<String> out = new ArrayList<String>();
		for (Object g : groups) {
			out.add(((FontGroup) g).getName() + " " + ((FontGroup) g).getCount());
		}
		return out.toString();
	}

	/**
	 * Each style group as its title plus its number of fonts, sorted, so assertions do not depend
	 * on the order the style groups are built in.
	 */
	private static String titles(List groups) {
		List<String> out = new ArrayList<String>();
		for (Object g : groups) {
			out.add(((FontGroup) g).getTitle() + " " + ((FontGroup) g).getFonts().size());
		}
		java.util.Collections.sort(out);
		return out.toString();
	}

	private static int indexOf(List groups, String title) {
		for (int i = 0; i < groups.size(); i++) {
			if (((FontGroup) groups.get(i)).getTitle().equals(title)) {
				return i;
			}
		}
		// No match gives -1, and a caller indexing with it fails at once.
		return -1;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Asserts the badge is visible and returns the drawable resource id its background was created
	 * from, for comparison with R.drawable ids.
	 */
	private static int badge(View row, int id) {
		ImageView badge = (ImageView) row.findViewById(id);
		assertEquals(View.VISIBLE, badge.getVisibility());
		return shadowOf(badge.getBackground()).getCreatedFromResId();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
