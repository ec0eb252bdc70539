package com.dorvivio.kapp.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import fontservice.FontService;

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

	/** Robolectric reports external storage as removed, and no free space, until a test says otherwise. */
	public static void storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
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
}
