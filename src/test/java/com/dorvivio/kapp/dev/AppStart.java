/*
 * Single Robolectric test that boots the main activity through Fixtures.start and prints, in
 * order, the title, each pager tab title, each side-menu row label and the sizes of the catalog
 * and local font lists. It then renders the decor view into a bitmap and writes it out as PNG.
 */
package com.dorvivio.kapp.dev;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorvivio.wodecai.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app under Robolectric, its host here, with the font service stand-in.
 * Prints what the main screen shows and writes its screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivity activity = Fixtures.start();

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		System.out.println("Main screen: " + activity.getTitle());
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			System.out.println("  tab: " + pager.getAdapter().getPageTitle(i));
		}
		ListFragment menu = (ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		ListAdapter rows = menu.getListAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows are inflated through the adapter directly, so their labels print even though
			// the side menu is never opened.
			View row = rows.getView(i, null, menu.getListView());
			System.out.println("  side menu row: " + ((TextView) row.findViewById(R.id.tv_menu_item)).getText());
		}
		// Both global lists must be set by the start, or size throws here.
		System.out.println("  catalog groups: " + FontApplication.getInstance().getOnlineFonts().size()
				+ ", local fonts: " + FontApplication.getInstance().getLocalFonts().size());

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode is what
		// makes draw put real pixels into it.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, and the target folder must already exist
		// or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/main-screen.png");
	}
}
