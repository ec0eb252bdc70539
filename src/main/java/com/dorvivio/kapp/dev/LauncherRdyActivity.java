/*
 * First launcher step: sets FontApplication's static language, then hands over to LauncherActivity
 * and finishes, so the back stack skips it.
 */
package com.dorvivio.kapp.dev;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvivio.wodecai.R;

public class LauncherRdyActivity extends Activity
{
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.en_layout_launcher);
    // The returned instance is not used; the line only reads the static field.
    FontApplication.getInstance();
    FontApplication.detectLanguage();
    startActivity(new Intent(this, LauncherActivity.class));
    finish();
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
