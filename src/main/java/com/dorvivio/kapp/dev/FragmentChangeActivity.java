/*
 * A BaseActivity with the en_changing_fragments title that uses en_content_frame as its content
 * and turns off the up arrow BaseActivity enabled. It also replaces the menu in R.id.menu_frame
 * with a StyleMenuFragment.
 */
package com.dorvivio.kapp.dev;

import android.os.Bundle;

import com.dorvivio.wodecai.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class FragmentChangeActivity extends BaseActivity
{
  public FragmentChangeActivity()
  {
    super(R.string.en_changing_fragments);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.en_content_frame);
    // Runs after BaseActivity.onCreate, so it overrides the true set there.
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    c();
    // Swaps the MenuFragment that BaseActivity placed in R.id.menu_frame for StyleMenuFragment. This
    // happens on every create, including recreation.
    getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new StyleMenuFragment()).commit();
    SlidingMenu localSlidingMenu = d();
    localSlidingMenu.a(1);
    localSlidingMenu.d(R.drawable.en_shadowright);
  }

  protected void onPause()
  {
    com.umeng.analytics.MobclickAgent.onPause(this);
    super.onPause();
  }

  protected void onResume()
  {
    com.umeng.analytics.MobclickAgent.onResume(this);
    super.onResume();
  }
}
