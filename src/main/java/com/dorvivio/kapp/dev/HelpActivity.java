/*
 * Shows a localized help page from the bundled html assets in a WebView built in code. The page is
 * chosen from the default locale, and the screen has the standard action bar and an up button that
 * closes it.
 */
package com.dorvivio.kapp.dev;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dorvivio.wodecai.R;

import java.util.Locale;

public class HelpActivity extends SherlockFragmentActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    WebView localWebView = new WebView(this);
    ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    // A 7 dp left inset converted to pixels: at density 2.0 it is 14 px.
    localWebView.setPadding((int)(7.0F * localDisplayMetrics.density), 0, 0, 0);
    localWebView.setLayoutParams(localLayoutParams);
    localWebView.setBackgroundDrawable(getResources().getDrawable(R.drawable.en_actionbar_bg));
    setContentView(localWebView);
    String language = Locale.getDefault().getLanguage();
    // The language checks run before the country check, so a Chinese locale in Taiwan gets
    // help_zh.html. help_tw.html is reached only when the language is none of zh, ja or ko but the
    // country is Taiwan's. Anything else gets help.html.
    if ("zh".equals(language))
    {
      localWebView.loadUrl("file:///android_asset/html/help_zh.html");
    }
    else if ("ja".equals(language))
    {
      localWebView.loadUrl("file:///android_asset/html/help_ja.html");
    }
    else if ("ko".equals(language))
    {
      localWebView.loadUrl("file:///android_asset/html/help_ko.html");
    }
    else if (Locale.getDefault().getCountry().equals(Locale.TAIWAN.getCountry()))
    {
      localWebView.loadUrl("file:///android_asset/html/help_tw.html");
    }
    else
    {
      localWebView.loadUrl("file:///android_asset/html/help.html");
    }
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.en_actionbar_bg));
  }

  public boolean onMenuItemSelected(int featureId, MenuItem item)
  {
    if (item.getItemId() == android.R.id.home) {
        finish();
    }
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
