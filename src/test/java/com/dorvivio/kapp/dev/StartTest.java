/*
 * Follows the app's start chain. LauncherRdyActivity's started intent builds LauncherActivity,
 * whose started intent must name MainActivity. That intent then builds MainActivity, whose pager
 * titles and side menu row count are checked. su.log under SU_PHONE_DIR is deleted first, so
 * finding "exit" in it afterwards shows it was written during this start.
 */
package com.dorvivio.kapp.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;

import com.dorvivio.wodecai.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherLeadsToMainActivityWithTabsAndSideMenu() throws Exception {
		File suLog = new File(System.getenv("SU_PHONE_DIR"), "su.log");
		suLog.delete();
		// Each screen is built from the intent its predecessor started, so whatever the previous
		// screen put in that intent reaches the next one.
		LauncherRdyActivity rdy = Robolectric.buildActivity(LauncherRdyActivity.class).setup().get();
		Intent next = shadowOf(rdy).getNextStartedActivity();
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
		Intent main = shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The root probe went through the su stand-in.
		assertTrue(new String(Files.readAllBytes(suLog.toPath())).contains("exit"));

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Titles are compared as English text, the resources Robolectric's default locale picks.
		assertEquals("Online", pager.getAdapter().getPageTitle(0).toString());
		assertEquals("Local", pager.getAdapter().getPageTitle(1).toString());
		ListFragment menu = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		// Nine rows in the default-locale menu. The last of them, row 8 (first 1 + 7), is the
		// reader apps row ReaderAppsTest opens.
		assertEquals(9, menu.getListAdapter().getCount());
	}
}
