package com.dorvivio.kapp.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.webkit.WebView;

import com.dorvivio.wodecai.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	/** The help page by language; Taiwan only for a language other than zh, ja, ko. */
	@Test
	public void helpPageFollowsLanguage() {
		Locale saved = Locale.getDefault();
		Locale[] locales = { Locale.CHINA, Locale.JAPAN, Locale.KOREA, new Locale("en", "TW"), Locale.US };
		String[] pages = { "help_zh", "help_ja", "help_ko", "help_tw", "help" };
		try {
			for (int i = 0; i < locales.length; i++) {
				Locale.setDefault(locales[i]);
				HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
				WebView web = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
				assertEquals("file:///android_asset/html/" + pages[i] + ".html", shadowOf(web).getLastLoadedUrl());
			}
		} finally {
			Locale.setDefault(saved);
		}
	}

	/**
	 * Back twice within 5 s leaves (tabIndex reset); after the timer a back only warns again.
	 * A second start in the same process shows the main screen again.
	 */
	@Test
	public void backTwiceLeavesWithinFiveSeconds() throws Exception {
		MainActivity main = Fixtures.start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.en_back_confirm), ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 70 && main.backPressCount != 0; i++) {
			Thread.sleep(100);
		}
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		FontApplication.getInstance().tabIndex = 1;
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		assertEquals(0, FontApplication.getInstance().tabIndex);

		main = Fixtures.start();
		assertEquals(2, ((GridView) main.findViewById(R.id.gv_style)).getAdapter().getCount());
	}

	/**
	 * The first open of custom fonts shows the guide over it, a tap closes it, later opens
	 * don't show it; FragmentChangeActivity's side menu is StyleMenuFragment.
	 */
	@Test
	public void leadClosesOnTapAndFragmentChangeHasMenu() {
		CustomFontActivity custom = Robolectric.buildActivity(CustomFontActivity.class).setup().get();
		Intent guide = shadowOf(custom).getNextStartedActivity();
		assertEquals(LeadCustomActivity.class.getName(), guide.getComponent().getClassName());
		LeadCustomActivity lead = Robolectric.buildActivity(LeadCustomActivity.class, guide).setup().get();
		lead.findViewById(R.id.rl_lead_custom).performClick();
		assertTrue(lead.isFinishing());
		custom = Robolectric.buildActivity(CustomFontActivity.class).setup().get();
		assertNull(shadowOf(custom).getNextStartedActivity());
		FragmentChangeActivity screen = Robolectric.buildActivity(FragmentChangeActivity.class).setup().get();
		assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof StyleMenuFragment);
		assertEquals(9, ((StyleMenuFragment) screen.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListAdapter().getCount());
	}
}
