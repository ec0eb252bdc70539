/*
 * Checks ChangeFontSizeActivity's seek bar, size label, preview and the scale saved in the
 * "config" preferences under "save_size". Bar progress p maps to scale p / 200 + 0.5, and back as
 * (scale - 0.5) * 200. On release the preview is set to its first size times the new scale divided
 * by the saved one. Each open builds a fresh screen, so the saved scale is read again.
 */
package com.dorvivio.kapp.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;


import com.dorvivio.wodecai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FontSizeTest {

	/**
	 * setup runs through resume, so views and the saved scale are in place on return.
	 */
	private static ChangeFontSizeActivity open() {
		return Robolectric.buildActivity(ChangeFontSizeActivity.class).setup().get();
	}

	/** Drag, release, OK, confirm: saved, the refused system call toasts, the screen closes. */
	@Test
	public void confirmedScaleIsSavedAndReopened() throws Exception {
		ChangeFontSizeActivity activity = open();
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_size);
		TextView rate = (TextView) activity.findViewById(R.id.cur_rate);
		TextView preview = (TextView) activity.findViewById(R.id.tv_change);
		// 100 is scale 1.0: (1.0 - 0.5) * 200.
		assertEquals(100, bar.getProgress());
		bar.setProgress(150);
		// The label follows the progress at once, before any release.
		assertEquals("150%", rate.getText().toString());
		float before = preview.getTextSize();
		// setProgress does not fire tracking callbacks, so the release is called on the listener
		// directly.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// 150 / 200 + 0.5 = 1.25, and with 1.0 saved the preview grows by exactly that factor.
		assertEquals(before * 1.25F, preview.getTextSize(), 0.01F);

		activity.findViewById(R.id.btn_ok).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted to the main looper by the dialog's button.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1.25F, activity.getSharedPreferences("config", Context.MODE_PRIVATE).getFloat("save_size", 0), 0);
		// Polls up to 100 times, 50 ms apart (about 5 s), idling each round until the screen
		// finishes.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.en_change_font_size_error), ShadowToast.getTextOfLatestToast());
		activity = open();
		// The reopened screen reads 1.25 back: (1.25 - 0.5) * 200 = 150.
		assertEquals(150, ((SeekBar) activity.findViewById(R.id.sb_size)).getProgress());

		// OK and confirm without moving the bar keep the saved scale
		activity.findViewById(R.id.btn_ok).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1.25F, activity.getSharedPreferences("config", Context.MODE_PRIVATE).getFloat("save_size", 0), 0);
	}

	/** The mapping both ways: a saved scale puts the bar at (scale - 0.5) * 200, release maps back. */
	@Test
	public void seekBarMapsScaleBothWays() {
		// commit writes synchronously, so the value is stored before the screen is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
				.edit().putFloat("save_size", 1.5F).commit();
		ChangeFontSizeActivity activity = open();
		SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_size);
		// (1.5 - 0.5) * 200 = 200, shown as "200%".
		assertEquals(200, bar.getProgress());
		assertEquals("200%", ((TextView) activity.findViewById(R.id.cur_rate)).getText().toString());
		bar.setProgress(0);
		// The activity is called directly here, as it handles the release itself.
		activity.onStopTrackingTouch(bar);
		// 0 / 200 + 0.5 = 0.5.
		assertEquals(0.5F, activity.newSize, 0);
		// the preview divides by the saved scale: 0.5 / 1.5 of the text's first size
		assertEquals(activity.originalTextSize / 3, ((TextView) activity.findViewById(R.id.tv_change)).getTextSize(), 0.01F);
	}
}
