/*
 * Drives the main screen's side menu under Robolectric. Helpers find the ListFragment in
 * R.id.menu_frame, click one row, drain the main looper and return the next started Intent.
 * checkRows walks the rows both menu variants share, starting from a given first index. The
 * default-locale StyleMenuFragment has those rows one place lower than the OriginalMenuFragment
 * used under Locale.CHINA, so tests pass 1 or 0 as first. The menu variant depends on
 * Locale.getDefault(), and that JVM-wide value outlives a test, so the @After hook puts it back.
 */
package com.dorvivio.kapp.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.dorvivio.kapp.dev.fragment.OnlineFontListFragment;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
	/**
	 * Captured when the test instance is built, before any test body runs, so restoreLocale can
	 * undo a Locale.setDefault call made in a test.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Both menu variants sit in the same frame, so this casts to their common ListFragment and
	 * tests check the subtype separately.
	 */
	public static ListFragment menu(MainActivity activity) {
		return (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	/**
	 * Clicks with a null view and row as both position and id. The looper is idled so posted work
	 * runs before the started queue is read. getNextStartedActivity removes the intent it returns,
	 * so the next click reads a fresh one.
	 */
	public static Intent click(ListFragment menu, int row) {
		menu.getListView().performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(menu.getActivity()).getNextStartedActivity();
	}

	/**
	 * Wraps a bare RoboMenuItem so the ActionBarSherlock onOptionsItemSelected handlers receive an
	 * item that carries only the id.
	 */
	static MenuItemWrapper item(int id) {
		return new MenuItemWrapper(new RoboMenuItem(id));
	}

	/** The rows from custom font to About, and reader apps after share, in the order both menus keep them (first = custom font's row). */
	static AlertDialog checkRows(MainActivity activity, int first) {
		// Offsets from first: +0 custom font, +1 font size, +2 market rating, +3 mail chooser, +4
		// help, +5 About and +7 reader apps. +6 is not clicked here; in the default menu it is the
		// share row (row 7 when first is 1).
		ListFragment menu = menu(activity);
		assertEquals(CustomFontActivity.class.getName(), click(menu, first).getComponent().getClassName());
		assertEquals(ChangeFontSizeActivity.class.getName(), click(menu, first + 1).getComponent().getClassName());
		// The rate row is checked on both its outputs from one click: the market URI built from
		// this package name, and the en_rate toast.
		Intent rate = click(menu, first + 2);
		assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
		assertEquals(activity.getString(R.string.en_rate), ShadowToast.getTextOfLatestToast());
		Intent mail = click(menu, first + 3);
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		// The chooser wraps the mail intent in EXTRA_INTENT, so the rfc822 type is read from that
		// inner intent, not from the chooser.
		assertEquals("message/rfc822", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		assertEquals(HelpActivity.class.getName(), click(menu, first + 4).getComponent().getClassName());
		assertEquals(SupportSoftwareActivity.class.getName(), click(menu, first + 7).getComponent().getClassName());
		// About is clicked last so the dialog returned is the latest one and no later click
		// replaces it before callers inspect its buttons.
		click(menu, first + 5);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version 1.0", shadowOf(about).getMessage().toString());
		return about;
	}

	/** Menu key, action bar item and back open/close the menu; each row does its job. */
	@Test
	public void sideMenuOpensClosesAndEachRowWorks() throws Exception {
		MainActivity activity = Fixtures.start();
		assertTrue(menu(activity) instanceof StyleMenuFragment);
		// The assertions on g() must read true after the menu key, false after the first main_menu
		// selection, and false again after back.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(activity.getSideMenu().g());
		activity.onOptionsItemSelected(item(R.id.main_menu));
		assertFalse(activity.getSideMenu().g());
		// A second main_menu selection comes before back, so back is checked against the state
		// after two selections; isFinishing must stay false.
		activity.onOptionsItemSelected(item(R.id.main_menu));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.getSideMenu().g());
		assertFalse(activity.isFinishing());

		activity.getSideMenu().e();
		// The default menu has one row above custom font, so checkRows starts at 1.
		AlertDialog about = checkRows(activity, 1);
		assertFalse(activity.getSideMenu().g());
		// no IS_FIRST: no download button
		assertEquals(View.GONE, about.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

		// The screenshot file is deleted first, so the length check below proves the share row
		// wrote it anew.
		File shot = new File(Environment.getExternalStorageDirectory(), "myfont_temp.png");
		shot.delete();
		// Row 7 is first + 6 for this menu, the share row. It must send that file as EXTRA_STREAM
		// with ACTION_SEND.
		Intent share = click(menu(activity), 7);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Uri.fromFile(shot), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(shot.length() > 0);
	}

	/** OriginalMenuFragment (not English): the same rows one place up; About offers the download with IS_FIRST. */
	@Test
	public void originalMenuRowsAndAboutDownload() throws Exception {
		// A non-English default locale makes the main screen build OriginalMenuFragment;
		// restoreLocale resets it after the test.
		Locale.setDefault(Locale.CHINA);
		MainActivity activity = Fixtures.start();
		assertTrue(menu(activity) instanceof OriginalMenuFragment);
		// IS_FIRST goes into the app's manifest metadata through the shadow package manager before
		// About opens, so the dialog is built with it set.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putBoolean("IS_FIRST", true);
		// first is 0 because this menu's rows start one place higher.
		AlertDialog about = checkRows(activity, 0);
		// The button's work is posted, so the looper is idled before the VIEW intent is read.
		about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	/**
	 * With the catalog shown, the language/style row flips tabIndex and its label and rebuilds the
	 * online tab: the language list, then the style grid again.
	 */
	@Test
	public void languageRowSwitchesOnlineTab() throws Exception {
		MainActivity activity = Fixtures.start();
		ListFragment menu = menu(activity);
		// In the default menu row 0 is the language/style row; one click must set tabIndex to 1.
		click(menu, 0);
		assertEquals(1, FontApplication.getInstance().tabIndex);
		// The adapter's getView is called directly so the row label is read as rebuilt after the
		// click; it must now be en_style.
		View row = menu.getListAdapter().getView(0, null, menu.getListView());
		assertEquals(activity.getString(R.string.en_style), ((TextView) row.findViewById(R.id.tv_menu_item)).getText().toString());
		assertTrue(activity.pagerAdapter.getItem(0) instanceof OnlineFontListFragment);
		// With tabIndex 1 the online tab is the language list lv_original with three entries. A
		// second click must give tabIndex 0 and the style grid gv_style with two entries.
		assertEquals(3, ((ListView) activity.findViewById(R.id.lv_original)).getAdapter().getCount());
		click(menu, 0);
		assertEquals(0, FontApplication.getInstance().tabIndex);
		assertEquals(2, ((GridView) activity.findViewById(R.id.gv_style)).getAdapter().getCount());
	}

	/** On a preview screen the share item saves and sends the screenshot; home closes it. */
	@Test
	public void shareMenuSharesScreenshotAndHomeCloses() {
		// pos 0 opens the first preview page; the share fragment is looked up by its "menu" tag.
		Intent intent = new Intent().putExtra("pos", 0);
		OnlinePreviewActivity activity = Robolectric.buildActivity(OnlinePreviewActivity.class, intent).setup().visible().get();
		SherlockFragment share = (SherlockFragment) activity.getSupportFragmentManager().findFragmentByTag("menu");
		File shot = new File(Environment.getExternalStorageDirectory(), "myfont_temp.png");
		shot.delete();
		// The pic item is handled by the fragment itself and must write the file and start an
		// image/png send carrying it.
		share.onOptionsItemSelected(item(R.id.pic));
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("image/png", sent.getType());
		assertEquals(Uri.fromFile(shot), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(shot.length() > 0);
		// android.R.id.home sent to the same fragment must finish the preview activity.
		share.onOptionsItemSelected(item(android.R.id.home));
		assertTrue(activity.isFinishing());
	}
}
