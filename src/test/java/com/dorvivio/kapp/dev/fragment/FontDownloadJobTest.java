/*
 * Follows a font download started from the online preview's download button. The tests check the
 * extracted -zh and -en fonts, the .meta file, the notification under the font id, the task in
 * FontApplication's font map and the move on to the local preview. They also cover a primary URL
 * that fails and is retried once from the backup URL, a backup that fails too, and a cancel while
 * a slow server stalls. setUp runs the start's font loading through Fixtures.loadFonts, and
 * tearDown empties fontDir, because that path is fixed for the whole JVM. open() builds the
 * preview activity at a font and keeps it in the preview field, and await() pumps the main looper,
 * where the downloads report, until a condition holds. The last test calls
 * NotificationHelper.onDownloadSuccess directly and reads the .meta back through
 * FontManager.getLocalFonts.
 */
package com.dorvivio.kapp.dev.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvivio.kapp.dev.Fixtures;
import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.LocalFontPreviewActivity;
import com.dorvivio.kapp.dev.OnlinePreviewActivity;
import com.dorvivio.kapp.dev.common.FileUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.download.FontManager;
import com.dorvivio.kapp.dev.download.NotificationHelper;
import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** A font downloaded from the online preview's download button. */
@RunWith(RobolectricTestRunner.class)
public class FontDownloadJobTest {
	/**
	 * Font file used as the ttf inside the packages. It is under 1 MB, so FileUtil.createFontFile
	 * extracts it as the -en font.
	 */
	private static final String DEJAVU = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
	/**
	 * Set by open(). The await lambdas read the activity that the download's end starts from it.
	 */
	private OnlinePreviewActivity preview;

	@Before
	public void setUp() throws Exception {
		// Fonts have to be loaded before open(), which searches FontApplication's system font
		// groups.
		Fixtures.loadFonts();
	}

	@After
	public void tearDown() {
		// StoragePaths.fontDir is fixed once per JVM: leave it empty for the next test.
		FileUtil.deleteFile(new File(StoragePaths.fontDir));
	}

	@Test
	public void downloadExtractsFontsWritesMetaAndMovesOnToLocalPreview() throws Exception {
		// Font 201 is found by id in the loaded style groups.
		OnlinePreviewFragment fragment = open(201);
		click(fragment, R.id.btn_download_online);
		// The progress layout shows as soon as the button is clicked, before any bytes arrive.
		assertEquals(View.VISIBLE, fragment.downloadProgressLayout.getVisibility());
		// The task is stored under the font id as a Long, hence 201L, and holds the fragment's own
		// FontInfo.
		assertEquals(fragment.font, fontMap().get(201L).getFontInfo());

		// The download runs off the main thread, so the test waits until the preview starts the
		// next screen.
		Intent next = await(() -> shadowOf(preview).getNextStartedActivity());
		assertEquals(LocalFontPreviewActivity.class.getName(), next.getComponent().getClassName());
		// only the finished font's page moves on, not its resumed neighbour
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(preview).getNextStartedActivity());
		// After starting the local preview, the online preview finishes itself.
		assertTrue(preview.isFinishing());
		assertEquals("100%", fragment.percentText.getText().toString());
		assertEquals(100, fragment.downloadProgress.getProgress());
		// The notification id is the font id, 201, and its ticker tells of success.
		assertEquals(preview.getString(R.string.en_client_download_success), notifications().getNotification(201).tickerText);
		// A finished task leaves the font map.
		assertNull(fontMap().get(201L));
		String dir = StoragePaths.fontDir;
		// At least 1048576 bytes, per the size rule FileUtil.createFontFile uses to pick the -zh
		// name.
		assertTrue(new File(dir + "201-zh.ttf").length() >= 1048576L);
		assertEquals(new File(DEJAVU).length(), new File(dir + "201-en.ttf").length());
		assertTrue(new File(dir + "201.meta").exists());
		// The "pos" extra indexes FontApplication's local font list and must point at font 201.
		int pos = next.getIntExtra("pos", -1);
		assertEquals(201, ((FontInfo) FontApplication.getInstance().getLocalFonts().get(pos)).getFontId());

		LocalFontPreviewActivity local = Robolectric.buildActivity(LocalFontPreviewActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) local.findViewById(R.id.pager);
		// The local preview sets its adapter later, so await polls until it is there.
		FragmentPagerAdapter pages = await(() -> (FragmentPagerAdapter) pager.getAdapter());
		assertEquals(pos, pager.getCurrentItem());
		assertEquals(201, ((FontPreviewFragment) pages.getItem(pos)).getFont().getFontId());
	}

	@Test
	public void failedPrimaryUrlIsRetriedOnceFromBackupIntoTheSameFile() throws Exception {
		OnlinePreviewFragment fragment = open(203);
		// Font 203 comes with a failing primary URL, so the download has to use its backup.
		assertTrue(fragment.font.getDownloadUrl().contains("/missing/"));
		click(fragment, R.id.btn_download_online);
		await(() -> shadowOf(preview).getNextStartedActivity());
		// The backup URL is cleared once it has been used, which allows only one retry.
		assertNull(fragment.font.getBackUpUrl());
		// The backup download is written to the same 203.apk file name, and its length matches the
		// font's declared size.
		assertEquals(fragment.font.getFontSize(), new File(StoragePaths.fontDir + "203.apk").length());
		assertTrue(new File(StoragePaths.fontDir + "203-zh.ttf").exists());
		assertTrue(new File(StoragePaths.fontDir + "203-en.ttf").exists());
	}

	@Test
	public void failureOfTheBackupShowsFailedToastNotificationAndButton() throws Exception {
		OnlinePreviewFragment fragment = open(203);
		// The backup is set to the failing primary, so the retry fails as well.
		fragment.font.setBackUpUrl(fragment.font.getDownloadUrl());
		click(fragment, R.id.btn_download_online);
		// The download button shows again once both attempts have failed.
		await(() -> fragment.downloadButton.getVisibility() == View.VISIBLE);
		assertNull(fragment.font.getBackUpUrl());
		// The failure toast is the font name, a space, and the failed string.
		assertEquals("Mono Type " + preview.getString(R.string.en_client_download_failed), ShadowToast.getTextOfLatestToast());
		// The failure is shown as the interrupted ticker on notification 203.
		assertEquals(preview.getString(R.string.en_client_download_interupter), notifications().getNotification(203).tickerText);
		assertEquals(View.GONE, fragment.downloadProgress.getVisibility());
		assertNull(fontMap().get(203L));
		// Nothing is started after a failure.
		assertNull(shadowOf(preview).getNextStartedActivity());
	}

	@Test
	public void cancelStopsTheDownloadRemovesItsNotificationAndShowsTheButton() throws Exception {
		// A server that sends a quarter of its 1000 bytes and then waits.
		CountDownLatch release = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Declares 1000 bytes but writes 250, then blocks until released or 30 s pass, so the
			// download is stuck at 25%.
			exchange.sendResponseHeaders(200, 1000);
			exchange.getResponseBody().write(new byte[250]);
			exchange.getResponseBody().flush();
			try {
				release.await(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			exchange.close();
		});
		server.start();
		try {
			OnlinePreviewFragment fragment = open(202);
			// The URL is swapped before the click, so this download goes to the slow server.
			fragment.font.setDownloadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/slow/202.zip");
			click(fragment, R.id.btn_download_online);
			// await returns the first progress above zero as an Integer; 0 counts as not there
			// yet.
			int percent = await(() -> fragment.downloadProgress.getProgress() > 0 ? fragment.downloadProgress.getProgress() : null);
			// At most 250 of 1000 bytes can have arrived, so the progress can't be above 25.
			assertTrue(percent <= 25);
			assertEquals(percent + "%", fragment.percentText.getText().toString());
			// While the download runs, its notification uses the system download icon.
			assertEquals(android.R.drawable.stat_sys_download, notifications().getNotification(202).icon);

			click(fragment, R.id.btn_download_cancel);
			assertNull(notifications().getNotification(202));
			assertEquals(View.VISIBLE, fragment.downloadButton.getVisibility());
			assertEquals(View.INVISIBLE, fragment.downloadProgressLayout.getVisibility());
			// Releasing the server lets the stalled read end, so the stopped thread can wind down.
			release.countDown();
			// The stopped download ends as "user stop download thread": its task leaves the map.
			await(() -> fontMap().get(202L) == null);
			assertNull(notifications().getNotification(202));
			// A cancelled download shows no failure toast.
			assertFalse(ShadowToast.showedToast("Serif Note " + preview.getString(R.string.en_client_download_failed)));
		} finally {
			release.countDown();
			server.stop(0);
		}
	}

	@Test
	public void metaIsReadBackByGetLocalFontsWhileItsFontsExist() throws Exception {
		Context context = FontApplication.getInstance();
		// Font 102 comes from the online groups, not the style groups that open() searches.
		FontInfo font = find(102);
		// FileNameUtil.encodeFileName turns this URL into "102", the same name as the package, so
		// the .meta matches the font's files.
		font.setBackUpUrl("http://127.0.0.1/b/102.zip");
		new File(StoragePaths.fontDir).mkdirs();
		// A package 102.apk made by hand, with one ttf entry taken from DEJAVU.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(StoragePaths.fontDir + "102.apk"))) {
			zip.putNextEntry(new ZipEntry("a.ttf"));
			Files.copy(Paths.get(DEJAVU), zip);
		}
		// Called directly, as the end of a download would be; the local list is updated later, so
		// the test waits for it.
		NotificationHelper.onDownloadSuccess(font, context);
		await(() -> FontApplication.getInstance().getLocalFonts().contains(font));

		// Read back from the .meta on disk, not from memory, and compared field by field with the
		// FontInfo.
		FontInfo read = byId(FontManager.getLocalFonts(context), 102);
		assertEquals(font.getFontName(), read.getFontName());
		assertEquals(font.getUserName(), read.getUserName());
		assertEquals(font.getFontSize(), read.getFontSize());
		assertEquals(font.getDownloadUrl(), read.getDownloadUrl());
		assertEquals(font.getBackUpUrl(), read.getBackUpUrl());
		assertEquals(font.getThumbnailUrl(), read.getThumbnailUrl());
		assertEquals("zh", read.getPreviewPath());
		assertEquals(font.isHot(), read.isHot());
		assertEquals(font.isNew(), read.isNew());
		assertEquals(font.getDownloadDate(), read.getDownloadDate());
		assertEquals(StoragePaths.fontDir + "102.apk", read.getFontLocalPath());
		assertEquals(StoragePaths.fontDir + "102-zh.ttf", read.getZhLocalPath());
		assertEquals(StoragePaths.fontDir + "102-en.ttf", read.getEnLocalPath());
		assertEquals(font.getThumbnailLocalPath(), read.getThumbnailLocalPath());
		// Without its font files the .meta no longer counts.
		new File(read.getEnLocalPath()).delete();
		assertNull(byId(FontManager.getLocalFonts(context), 102));
	}

	/** Opens the online preview at the font, with the extras OnlineFontListActivity gives for a style. */
	private OnlinePreviewFragment open(int fontId) {
		// Searches the system font groups by style: s goes into the "style_pos" extra and p into
		// "pos". It returns the fragment on page p and throws AssertionError when no style holds
		// the id.
		List styles = FontApplication.getInstance().getSystemFonts();
		for (int s = 0; s < styles.size(); s++) {
			List fonts = ((FontGroup) styles.get(s)).getFonts();
			for (int p = 0; p < fonts.size(); p++) {
				if (((FontInfo) fonts.get(p)).getFontId() == fontId) {
					Intent intent = new Intent().putExtra("pos", p).putExtra("style_pos", s).putExtra("lang_pos", 0);
					preview = Robolectric.buildActivity(OnlinePreviewActivity.class, intent).setup().get();
					ViewPager pager = (ViewPager) preview.findViewById(R.id.pager);
					return (OnlinePreviewFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(p);
				}
			}
		}
		throw new AssertionError("no font " + fontId);
	}

	private static FontInfo find(int fontId) {
		// Searches each online group in turn and returns null when no group holds the id.
		for (Object group : FontApplication.getInstance().getOnlineFonts()) {
			FontInfo font = byId(((FontGroup) group).getFonts(), fontId);
			if (font != null) {
				return font;
			}
		}
		return null;
	}

	/**
	 * Linear search that returns the first font with the id, or null.
	 */
	private static FontInfo byId(List fonts, int fontId) {
		for (Object font : fonts) {
			if (((FontInfo) font).getFontId() == fontId) {
				return (FontInfo) font;
			}
		}
		return null;
	}

	private static void click(OnlinePreviewFragment fragment, int id) {
		fragment.getView().findViewById(id).performClick();
	}

	/**
	 * Keyed by font id as a Long.
	 */
	private static Map<Long, com.dorvivio.kapp.dev.model.DownloadTask> fontMap() {
		return FontApplication.getInstance().getFontMap();
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) FontApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Runs the main looper (where the downloads report) until the value is there: not null, not false. */
	private static <T> T await(Callable<T> value) throws Exception {
		// A 30 s deadline. A value that is null or Boolean.FALSE keeps the loop going, and the
		// assertTrue fails with "timed out" once the deadline has passed.
		long end = System.currentTimeMillis() + 30000;
		T result;
		while ((result = value.call()) == null || Boolean.FALSE.equals(result)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idle runs the posted download callbacks; without it the value would never change.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result;
	}
}
