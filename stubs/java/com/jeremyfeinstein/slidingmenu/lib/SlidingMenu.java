// Stand-in for the SlidingMenu library's side menu view (plain, no sliding or animation).
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * The screen's root: the content below, and above it the side menu, the container with id
 * menu_frame, shown when open and gone when closed.
 */
public class SlidingMenu extends FrameLayout {
	private final FrameLayout menu;
	private int width = LayoutParams.MATCH_PARENT;
	private int gravity = Gravity.LEFT;

	public SlidingMenu(Context context) {
		super(context);
		menu = new FrameLayout(context);
		menu.setId(context.getResources().getIdentifier("menu_frame", "id", context.getPackageName()));
		menu.setVisibility(GONE);
		// the menu takes the touches over its area and hides the content below it
		menu.setClickable(true);
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		menu.setBackgroundDrawable(a.getDrawable(0));
		a.recycle();
		addView(menu, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
	}

	/** Side of the menu: 0 left, 1 right. */
	public void a(int mode) {
		gravity = mode == 1 ? Gravity.RIGHT : Gravity.LEFT;
		menu.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
	}

	/** Width of the menu in pixels. */
	public void b(int px) {
		width = px;
		menu.setLayoutParams(new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
	}

	// Fade degree, touch mode, shadow drawable, behind offset and shadow width shape the sliding,
	// which this stand-in does not do.
	public void a(float fade) {
	}

	public void c(int touchMode) {
	}

	public void d(int shadowRes) {
	}

	public void i() {
	}

	public void j() {
	}

	/** Opens the menu when closed, closes it when open. */
	public void e() {
		menu.setVisibility(g() ? GONE : VISIBLE);
	}

	/** Whether the menu is open. */
	public boolean g() {
		return menu.getVisibility() == VISIBLE;
	}

	/** Closes the menu. */
	public void hide() {
		menu.setVisibility(GONE);
	}
}
