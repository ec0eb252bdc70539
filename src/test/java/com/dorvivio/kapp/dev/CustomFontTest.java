/*
 * Exercises CustomFontActivity under Robolectric. setUp gives each test mounted storage, a fresh
 * phone root from UseFontTest.phone, an emptied MIUI theme folder and a single font, Hand.ttf,
 * copied into external storage's Fonts folder. open runs the start's font loading, builds the
 * screen, drops the guide intent and checks that the list holds just that font. tap clicks the
 * first row and returns the dialog it shows. The tests then follow the install path the screen
 * picks from ShadowBuild's manufacturer, brand and model, and also cover the long-press delete and
 * a recreate.
 */
package com.dorvivio.kapp.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvivio.kapp.dev.common.FileUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** CustomFontActivity's fonts found on storage; a tap installs by phone type; a long press deletes. */
@RunWith(RobolectricTestRunner.class)
public class CustomFontTest {
	/**
	 * The copied Hand.ttf: installs are checked by comparing file lengths against it, and the
	 * delete test checks that it is gone.
	 */
	private File font;
	/**
	 * Root directory from UseFontTest.phone(); the su install is checked at its system/fonts path.
	 */
	private File phone;
	/**
	 * Set by open, so only tests that call open can read strings and started intents from it.
	 */
	private CustomFontActivity activity;

	@Before
	public void setUp() throws Exception {
		// Storage is mounted first because the copy below writes under the external storage
		// directory.
		Fixtures.storage();
		phone = UseFontTest.phone();
		// Emptying the theme folder means the MIUI test reads only the archive that its own tap
		// builds.
		FileUtil.deleteFile(new File(StoragePaths.miuiThemeDir));
		// This single copy is why open expects exactly one row, named Hand.ttf.
		font = UseFontTest.copy(UseFontTest.EN, Environment.getExternalStorageDirectory() + "/Fonts/Hand.ttf");
	}

	/** The start's font loading, then the custom font screen's list. */
	private ListView open() throws Exception {
		Fixtures.loadFonts();
		// setup runs the activity through create, start and resume, so the list is filled before
		// it is read.
		activity = Robolectric.buildActivity(CustomFontActivity.class).setup().get();
		// past the first open's guide, which comes before what the screen starts
		shadowOf(activity).getNextStartedActivity();
		ListView list = (ListView) activity.findViewById(R.id.list);
		// A count of 1 holds only while setUp copies one font and the loading finds nothing else.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Hand.ttf", ((FontInfo) list.getAdapter().getItem(0)).getFontName());
		return list;
	}

	private AlertDialog tap(ListView list) {
		// Position 0 and id 0, with no row view.
		list.performItemClick(null, 0, 0);
		// The latest shown dialog is the one this click opened, or null if the click showed none.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listsStorageFontsAndLongPressDeletes() throws Exception {
		ListView list = open();
		// The listener is called directly because performItemClick covers only plain clicks.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.en_confirm_delete), UseFontTest.message(ask));
		UseFontTest.click(ask, DialogInterface.BUTTON_POSITIVE);
		assertFalse(font.exists());
		// The row leaves the adapter as well as the file leaving storage.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void recreatedScreenKeepsOneList() throws Exception {
		Fixtures.loadFonts();
		// The loading runs here without open, so the guide and the list count are not checked.
		ActivityController<CustomFontActivity> screen = Robolectric.buildActivity(CustomFontActivity.class).setup();
		// as on rotation
		screen.recreate();
		// After the recreate ll_custom must still hold a single child; a second child would mean
		// the list was added twice.
		assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.ll_custom)).getChildCount());
	}

	@Test
	public void samsungCopiesIntoDataCenterFolderOrGoesToSettings() throws Exception {
		// The manufacturer must be set before open so that the tap takes the Samsung path.
		ShadowBuild.setManufacturer("samsung");
		ListView list = open();
		// DataCenter's folder is the phone's default font pack.
		AlertDialog ask = tap(list);
		assertEquals(activity.getString(R.string.en_install_mes_samsungS4_default), UseFontTest.message(ask));
		UseFontTest.click(ask, DialogInterface.BUTTON_POSITIVE);
		// While datacenter.fontdir is unset, the positive button starts the Settings package.
		assertEquals("com.android.settings", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		File pack = new File(activity.getCacheDir(), "pack");
		pack.mkdirs();
		// The property points the DataCenter folder at pack. The finally block clears it so later
		// tests see it unset.
		System.setProperty("datacenter.fontdir", pack.getPath());
		try {
			ask = tap(list);
			UseFontTest.click(ask, DialogInterface.BUTTON_POSITIVE);
			assertEquals(activity.getString(R.string.en_install_mes_samsungS4_success),
					UseFontTest.message(UseFontTest.awaitDialog(ask)));
			// The regular and bold copies both carry EN's full length.
			assertEquals(new File(UseFontTest.EN).length(), new File(pack, "DroidSans.ttf").length());
			assertEquals(new File(UseFontTest.EN).length(), new File(pack, "DroidSans-Bold.ttf").length());
		} finally {
			System.clearProperty("datacenter.fontdir");
		}
	}

	@Test
	public void miuiBuildsThemeAndOpensThemeManager() throws Exception {
		// Brand and model are both set before open, and together they lead the tap to the theme
		// path.
		ShadowBuild.setBrand("Xiaomi");
		ShadowBuild.setModel("MI-ONE Plus");
		tap(open());
		// awaitStarted idles the main looper up to 200 times with 50 ms sleeps, about 10 s in all,
		// and returns null if nothing starts.
		assertEquals("com.android.thememanager", Fixtures.awaitStarted(activity).getComponent().getPackageName());
		assertEquals(activity.getString(R.string.en_string_miui_zip_success), ShadowToast.getTextOfLatestToast());
		// The archive is named after the font file plus .mtz inside the theme folder; its Arial
		// entry must match Hand.ttf's size.
		try (ZipFile mtz = new ZipFile(StoragePaths.miuiThemeDir + "Hand.ttf.mtz")) {
			assertEquals(font.length(), mtz.getEntry("fonts/Arial.ttf").getSize());
			assertNotNull(mtz.getEntry("description.xml"));
		}
	}

	@Test
	public void rootedPhoneInstallsThroughSu() throws Exception {
		// With Build left as Robolectric sets it, the tap asks to install through su.
		AlertDialog ask = tap(open());
		assertEquals(activity.getString(R.string.en_install_font_message), UseFontTest.message(ask));
		UseFontTest.click(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(activity.getString(R.string.en_succes_mes_en), UseFontTest.message(UseFontTest.awaitDialog(ask)));
		// The font lands under the phone root's system/fonts as Roboto-Regular.ttf.
		assertEquals(font.length(), new File(phone, "system/fonts/Roboto-Regular.ttf").length());
	}
}
