// Stand-in for the SlidingMenu library's SlidingFragmentActivity.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/** An activity whose window holds a SlidingMenu: its content plus the menu_frame side menu. */
public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu menu;

	/** Puts the SlidingMenu, with its menu_frame container, in the window (once). */
	public void c() {
		if (menu == null) {
			menu = new SlidingMenu(this);
			super.setContentView(menu);
		}
	}

	public SlidingMenu d() {
		c();
		return menu;
	}

	/** Opens or closes the menu. */
	public void e() {
		d().e();
	}

	/** Shows the content: closes the menu. */
	public void f() {
		d().hide();
	}

	/** The layout becomes the content below the side menu. */
	@Override
	public void setContentView(int layoutResId) {
		setContentView(getLayoutInflater().inflate(layoutResId, d(), false));
	}

	@Override
	public void setContentView(View view) {
		SlidingMenu root = d();
		// child 0 is the earlier content, the last child the menu
		if (root.getChildCount() > 1) {
			root.removeViewAt(0);
		}
		root.addView(view, 0);
	}
}
