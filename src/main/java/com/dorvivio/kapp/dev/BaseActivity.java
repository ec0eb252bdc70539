/*
 * Base screen for activities with a sliding menu. A subclass passes a title string resource to the
 * constructor, and onCreate applies it and fills R.id.menu_frame with a MenuFragment. The fragment
 * field holds that same fragment across recreation. Pause and resume are reported to the Umeng
 * MobclickAgent.
 */
package com.dorvivio.kapp.dev;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;

import com.dorvivio.wodecai.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity
{
  protected ListFragment fragment;
  private int titleResId;

  public BaseActivity(int titleResId)
  {
    this.titleResId = titleResId;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitle(this.titleResId);
    c();
    // Only a fresh start creates the menu fragment. On recreation the fragment manager has already
    // restored it, so adding another would put a second copy in the frame.
    if (savedInstanceState == null)
    {
      FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
      this.fragment = new MenuFragment();
      localFragmentTransaction.replace(R.id.menu_frame, this.fragment);
      localFragmentTransaction.commit();
    }
    else
    {
      // The cast requires the fragment restored in menu_frame to be a ListFragment.
      this.fragment = ((ListFragment)getSupportFragmentManager().findFragmentById(R.id.menu_frame));
    }
    SlidingMenu localSlidingMenu = d();
    localSlidingMenu.j();
    localSlidingMenu.d(R.drawable.en_shadow);
    localSlidingMenu.i();
    localSlidingMenu.a(0.35F);
    localSlidingMenu.c(1);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
