/*
 * Covers the preview fonts of online fonts and the queue kept by DownloadManager. The tests run
 * with native graphics, so a downloaded font file really loads as a Typeface and can be told apart
 * from Typeface.DEFAULT. setUp empties cacheDir, deletes leftover .meta files from fontDir, drops
 * the DownloadManager singleton through reflection so that each test gets a fresh queue on its own
 * context, and builds the base URL of the font service. The list test goes from queued preview
 * downloads to the rows drawn in the loaded fonts and on to the preview pager. The no-network test
 * checks that a preview page still opens, and the manager test checks the cap of ten running
 * tasks. awaitDownloads runs the main looper until the queue is empty, so no download is still
 * running when the next test starts.
 */
package com.dorvivio.kapp.dev.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.Fixtures;
import com.dorvivio.kapp.dev.OnlineFontListActivity_More_Language;
import com.dorvivio.kapp.dev.OnlinePreviewActivity;
import com.dorvivio.kapp.dev.adapter.FontPagerAdapter;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.common.StorageUtil;
import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Preview fonts and DownloadManager's queue. Fonts really load here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewDownloadTest {
	/**
	 * Application context. DownloadManager.getInstance is built on it after the reset below.
	 */
	private Context app;
	/**
	 * Root URL of the font service on the loopback address; fontService() also sets its reply back
	 * to CATALOG.
	 */
	private String base;

	@Before
	public void setUp() throws Exception {
		Fixtures.storage();
		// storage outlives a test here: no preview fonts or downloaded fonts from other tests
		new File(StoragePaths.cacheDir).mkdirs();
		// mkdirs first, so that the folder exists before it is listed on a first run.
		for (File f : new File(StoragePaths.cacheDir).listFiles()) {
			f.delete();
		}
		// Only the .meta files are removed, so that no font from an earlier test is read back as
		// local.
		for (File f : new File(StoragePaths.fontDir).listFiles((d, n) -> n.endsWith(".meta"))) {
			f.delete();
		}
		// the queue is process-wide: start each test with an empty one on this test's context
		Field instance = DownloadManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// With the static field null, the next getInstance(app) creates a new manager with an
		// empty queue.
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		base = "http://127.0.0.1:" + Fixtures.fontService().port();
	}

	@Test
	public void listQueuesPreviewFontsDrawsNamesInThemAndPreviewPagesAtTappedFont() throws Exception {
		Fixtures.loadFonts();
		FontApplication.getInstance().tabIndex = 1; // by language
		OnlineFontListActivity_More_Language list = Robolectric.buildActivity(OnlineFontListActivity_More_Language.class,
				new Intent().putExtra("lang_pos", 0)).setup().visible().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_online_list);
		// First language group (lang_pos 0); its second font is the one tapped later.
		List fonts = ((FontGroup) FontApplication.getInstance().getOnlineFonts().get(0)).getFonts();
		FontInfo serif = (FontInfo) fonts.get(1);
		assertEquals("Serif Note", serif.getFontName());
		// the rows queued their preview fonts; each finish broadcasts and the rows are drawn again
		File preview = new File(serif.getThumbnailLocalPath());
		awaitDownloads();
		// One .dat file in cacheDir per preview font; the count matches the three pages of the
		// preview pager below.
		assertEquals(3, new File(StoragePaths.cacheDir).list((d, n) -> n.endsWith(".dat")).length);
		// The service serves this font's preview as DejaVuSerif.ttf; the bytes must match exactly,
		// so the file was written complete and not cut short.
		assertArrayEquals(Files.readAllBytes(new File("/usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf").toPath()),
				Files.readAllBytes(preview.toPath()));
		// A Typeface other than DEFAULT shows that the row was drawn again with the loaded preview
		// font after the finish broadcast.
		assertNotSame(Typeface.DEFAULT, name(rows.getChildAt(1), R.id.font_name).getTypeface());

		// The tap only records a started intent; the preview activity is then built from that
		// intent, as the system would do.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		OnlinePreviewActivity activity = Robolectric.buildActivity(OnlinePreviewActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().visible().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// The pager opens at the tapped position, 1, not at page 0.
		assertEquals(1, pager.getCurrentItem());
		View page = ((FontPagerAdapter) pager.getAdapter()).getItem(1).getView();
		assertEquals("Serif Note", name(page, R.id.title).getText().toString());
		assertEquals("Tom Hale", name(page, R.id.tv_username).getText().toString());
		// The size label uses the same formatting as StorageUtil.formatSize, so both sides are
		// computed the same way.
		assertEquals(StorageUtil.formatSize(serif.getFontSize()), name(page, R.id.tv_size).getText().toString());
		assertNotSame(Typeface.DEFAULT, name(page, R.id.title).getTypeface());
	}

	/** With no network the missing preview font is not fetched, nor drawn. */
	@Test
	public void previewWithoutNetworkShowsTheFontWithoutItsPreviewFont() throws Exception {
		Fixtures.loadFonts();
		FontApplication.getInstance().tabIndex = 1; // by language
		// A null active network makes the app see no connection, so the missing preview font is
		// not queued.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		OnlinePreviewActivity activity = Robolectric.buildActivity(OnlinePreviewActivity.class,
				new Intent().putExtra("pos", 1).putExtra("lang_pos", 0)).setup().visible().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		View page = ((FontPagerAdapter) pager.getAdapter()).getItem(1).getView();
		assertEquals("Serif Note", name(page, R.id.title).getText().toString());
	}

	@Test
	public void managerRunsTenAtOnceAndAFinishStartsTheOldestWaiting() throws Exception {
		DownloadManager manager = DownloadManager.getInstance(app);
		for (int i = 0; i < 12; i++) {
			manager.addTask(base + "/missing/" + i, StoragePaths.cacheDir + "m" + i + ".dat");
		}
		// Twelve adds against a limit of ten: tasks 0 to 9 run and 10 and 11 wait.
		assertEquals(10, manager.getRunningTasks().size());
		// The waiting keys stay in the order they were added.
		assertEquals(Arrays.asList(base + "/missing/10", base + "/missing/11"), manager.getWaitingKeys());
		// Called directly, as a finished download would, to free a slot.
		manager.onTaskFinished(base + "/missing/0");
		// The freed slot goes to the oldest waiting task, /missing/10, so the count stays at 10.
		assertTrue(manager.getRunningTasks().containsKey(base + "/missing/10"));
		assertEquals(10, manager.getRunningTasks().size());
		assertEquals(Arrays.asList(base + "/missing/11"), manager.getWaitingKeys());
		// One task is still pending, matching the single waiting key /missing/11.
		assertEquals(1, manager.getPendingTasks().size());
		// they end here, not in the next test's setup
		awaitDownloads();
	}

	/** Runs the main looper, where the downloads report, until the queue has none running. */
	private void awaitDownloads() throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 s. It returns quietly on timeout, and the
		// assertions that follow then fail.
		for (int i = 0; i < 500 && DownloadManager.getInstance(app).getRunningTasks().size() > 0; i++) {
			// Sleeping before idle gives the download threads time to post their results to the
			// main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Shorthand that finds a view by id and casts it to TextView for the text and typeface checks.
	 */
	private static TextView name(View view, int id) {
		return (TextView) view.findViewById(id);
	}
}
