package com.dorvivio.kapp.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import fontservice.FontService;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** What the tests share: the font service stand-in, storage space and the start's font loading. */
public final class Fixtures {
	private static FontService service;

	/** Starts the font service stand-in once and points the app's service URL at it. */
	public static synchronized FontService fontService() throws Exception {
		if (service == null) {
			service = FontService.start();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(service.port()));
		}
		service.reply = FontService.Reply.CATALOG;
		return service;
	}

	/**
	 * Robolectric reports external storage as removed, and no free space, until a test says otherwise.
	 * The su stand-in's phone gets that storage as its /mnt/sdcard.
	 */
	public static void storage() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
		Path sdcard = Paths.get(System.getenv("SU_PHONE_DIR"), "mnt/sdcard");
		Files.createDirectories(sdcard.getParent());
		Files.deleteIfExists(sdcard);
		Files.createSymbolicLink(sdcard, Environment.getExternalStorageDirectory().toPath());
	}

	/** The next activity the given one starts, once the main looper has run the work posted to it. */
	public static Intent awaitStarted(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Runs the start's font loading (FontLoadRunnable) on this thread, as LauncherActivity does on its own. */
	public static void loadFonts() throws Exception {
		fontService();
		storage();
		new FontLoadRunnable(Robolectric.buildActivity(LauncherActivity.class).get()).run();
	}

	/**
	 * The README's start: LauncherRdyActivity, LauncherActivity (its font loading on its own thread)
	 * and MainActivity, returned once the loading's last list is in and the screen has taken its
	 * broadcasts.
	 */
	public static MainActivity start() throws Exception {
		fontService();
		storage();
		final boolean[] loaded = { false };
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loaded[0] = true;
			}
		}, new IntentFilter("loadSdFontFinish"));
		LauncherRdyActivity rdy = Robolectric.buildActivity(LauncherRdyActivity.class).setup().get();
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
				shadowOf(rdy).getNextStartedActivity()).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().visible().get();
		for (int i = 0; i < 300 && !loaded[0]; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return main;
	}
}
