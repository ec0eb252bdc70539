/*
 * Pages through font previews, one OnlinePreviewFragment per font, starting at the font picked on
 * the previous screen. onCreate reads pos, style_pos, lang_pos and msg from the intent and picks a
 * font list from FontApplication by language and tab. It swaps in the search results when msg is
 * "search", then builds the pager from that list. Back in the action bar finishes the screen, and
 * resume and pause are reported to Umeng analytics.
 */
package com.dorvivio.kapp.dev;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dorvivio.kapp.dev.adapter.FontPagerAdapter;
import com.dorvivio.kapp.dev.fragment.OnlinePreviewFragment;
import com.dorvivio.kapp.dev.fragment.ShareMenuFragment;
import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线字体预览
 * 
 */
public class OnlinePreviewActivity extends SherlockFragmentActivity implements ViewPager.OnPageChangeListener{

	ViewPager pager;
	int pos,stylePos,langPos;
	ProgressDialog progressDialog;
	String msg = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.en_layout_onlinefontpreview);
		
		progressDialog=new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMax(100);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.en_actionbar_bg));
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );

		// The share menu fragment is added only when none is tagged "menu", so a recreated
		// activity, whose fragments the manager restores, does not get a second one.
		if (getSupportFragmentManager().findFragmentByTag("menu") == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(new ShareMenuFragment(), "menu").commit();
		}

		Intent intent = getIntent();
		// getExtras() must be non-null, so the starter has to put at least one extra; missing int
		// keys read as 0.
		pos= intent.getExtras().getInt("pos");
		stylePos= intent.getExtras().getInt("style_pos");
		langPos= intent.getExtras().getInt("lang_pos");
		msg = intent.getExtras().getString("msg");
		
		// English with the first tab shows system font groups chosen by stylePos. Every other case
		// shows online groups chosen by langPos.
		if(FontApplication.currentLanguage==FontApplication.LANGUAGE_ENGLISH 
				&& FontApplication.getInstance().tabIndex ==0){
			fontGroups = FontApplication.getInstance().getSystemFonts();

			if (fontGroups != null && fontGroups.size() > 0)
				fonts = fontGroups.get(stylePos).getFonts();
		}else{
			fontGroups = FontApplication.getInstance().getOnlineFonts();
			
			if (fontGroups != null && fontGroups.size() > 0)
				fonts = fontGroups.get(langPos).getFonts();

		}
		// A search start overrides the group list. SearchResultActivity sends only pos and msg, so
		// style_pos and lang_pos read 0 and getFontList() replaces the group chosen above.
		if (msg != null) {
			if ("search".equals(msg)) {
				fonts = FontApplication.getInstance().getFontList();
			}
		}
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(this);
		// ViewPager raises a limit below 1 to 1, so one page on each side of the current one is
		// kept.
		pager.setOffscreenPageLimit(0);
		
		pages.clear();	
		// If no group was loaded, fonts is still the empty list from its field initializer and the
		// pager gets no pages.
		for (int i = 0; i < fonts.size(); i++) {
			OnlinePreviewFragment fragment = OnlinePreviewFragment.newInstance(fonts.get(i));
			pages.add(fragment);
		}

		// Add tab pages and set Adapter to ViewPager.
		FontPagerAdapter pagerAdapter = new FontPagerAdapter(getSupportFragmentManager(), pages);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// pos indexes fonts: for example, a search click on row 3 opens the fourth search result.
		pager.setCurrentItem(pos);
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private List<FontGroup> fontGroups = new ArrayList<FontGroup>();
	private List<FontInfo> fonts = new ArrayList<FontInfo>();
	List<Fragment> pages = new ArrayList<Fragment>();
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	protected void onResume() {
	    MobclickAgent.onResume(this);
	    super.onResume();
	}

	@Override
	protected void onPause() {
	    MobclickAgent.onPause(this);
	    super.onPause();
	}
}
