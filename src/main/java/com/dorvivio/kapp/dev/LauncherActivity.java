/*
 * Entry step that loads the native datacenter library when the class loads. It runs a root probe
 * on the first start, or only device detection otherwise, and starts FontLoadRunnable on a new
 * thread. It then opens MainActivity and finishes itself.
 */
package com.dorvivio.kapp.dev;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvivio.wodecai.R;

public class LauncherActivity extends Activity
{
  static
  {
    // If the library is missing, the class fails to load, so the activity cannot start.
    System.loadLibrary("datacenter");
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.en_layout_launcher);
    com.umeng.fb.b_2.a(this, com.umeng.fb.a_2.AlertDialog);
    com.umeng.a.a_2.c(this);
    // startNum 0, the default when unset, triggers checkRoot, which also runs detectDevice.
    if (getSharedPreferences("startCount", MODE_PRIVATE).getInt("startNum", 0) == 0)
      FontApplication.getInstance().checkRoot();
    else
      FontApplication.getInstance().detectDevice();
    new Thread(new FontLoadRunnable(this)).start();
    startActivity(new Intent(this, MainActivity.class));
    // finish removes the launcher, so back from MainActivity does not return here; the
    // font-loading thread keeps running.
    finish();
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
