/*
 * Full-screen translucent guide screen shown over the custom font screen; a tap anywhere on its
 * root layout goes to CloseClickListener.
 */
package com.dorvivio.kapp.dev;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.dorvivio.wodecai.R;

public class LeadCustomActivity extends SherlockActivity
{
  RelativeLayout leadLayout;

  protected void onCreate(Bundle savedInstanceState)
  {
    // The theme and window feature are set before super.onCreate and setContentView, since window
    // features cannot be requested once content exists.
    setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    requestWindowFeature(1L);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.en_layout_custom);
    this.leadLayout = ((RelativeLayout)findViewById(R.id.rl_lead_custom));
    this.leadLayout.setOnClickListener(new CloseClickListener(this));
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
