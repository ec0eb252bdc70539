/*
 * Hosts the custom font screen. onCreate sets the layout and action bar and adds one
 * CustomFontFragment into R.id.ll_custom unless it already exists. On the first visit it opens
 * LeadCustomActivity on top, and the "first_custom" flag in the "config" preferences records that
 * visit.
 */
package com.dorvivio.kapp.dev;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dorvivio.kapp.dev.fragment.CustomFontFragment;
import com.dorvivio.wodecai.R;

public class CustomFontActivity extends SherlockFragmentActivity
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.en_layout_activity_custom_font);
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.en_actionbar_bg));
    // The tag "custom_fragment" lets the fragment be found later with findFragmentByTag; a
    // recreated activity keeps the one its fragment manager restores.
    if (getSupportFragmentManager().findFragmentByTag("custom_fragment") == null)
    {
      FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
      localFragmentTransaction.add(R.id.ll_custom, CustomFontFragment.newInstance(), "custom_fragment");
      // The open transition animates the fragment in when it is first added.
      localFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      localFragmentTransaction.commit();
    }
    // The guide shows over this screen the first time custom fonts is opened.
    SharedPreferences localSharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
    if (localSharedPreferences.getBoolean("first_custom", true))
    {
      // The flag is written with a synchronous commit before the guide starts, so even if the
      // guide is left at once it is not shown again.
      localSharedPreferences.edit().putBoolean("first_custom", false).commit();
      startActivity(new Intent(this, LeadCustomActivity.class));
    }
  }

  public boolean onMenuItemSelected(int featureId, MenuItem item)
  {
    // Up closes the screen; all items report handled.
    if (item.getItemId() == android.R.id.home)
      finish();
    return true;
  }

  protected void onPause()
  {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPause(this);
  }

  protected void onResume()
  {
    super.onResume();
    com.umeng.analytics.MobclickAgent.onResume(this);
  }
}
