/*
 * Hosts a two-page pager, with online fonts on page 0 and local fonts on page 1, under a tab
 * indicator, plus a side menu. The online page fragment and the side-menu fragment are both chosen
 * from FontApplication.currentLanguage. A receiver for "com.dorvivio.kapp.dev.more" is registered
 * in onCreate and unregistered in onDestroy. Search queries go to a FontSearchTask that reports
 * back through onResultsReady, which stores the list, and onSearchDone, which opens
 * SearchResultActivity. The back key needs two presses within a 5-second Timer window to finish,
 * with backPressCount carrying the state between them.
 */
package com.dorvivio.kapp.dev;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.dorvivio.kapp.dev.adapter.OnlineLocalPagerAdapter;
import com.dorvivio.kapp.dev.fragment.LocalFontListFragment;
import com.dorvivio.kapp.dev.fragment.OnlineFontFragment;
import com.dorvivio.kapp.dev.fragment.OnlineFontListFragment;
import com.dorvivio.kapp.dev.task.FontSearchTask;
import com.dorvivio.kapp.dev.task.SearchListener;
import com.dorvivio.wodecai.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MainActivity extends BaseActivity implements 
													SearchView.OnQueryTextListener,
													SearchView.OnSuggestionListener,
													SearchListener{
	
		public MainActivity(){
			super(R.string.en_changing_fragments);
		}
		
		MainActivityMoreReceiver moreReceiver;
		
		@SuppressWarnings("rawtypes")
		@Override
		public void onCreate(Bundle savedInstanceState) {
			
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.en_layout_main);
			
			// The order of adds fixes the page order: index 0 is online, index 1 is local.
			ArrayList fragments = new ArrayList();
			//增加在线推荐字体
			SherlockFragment onlineFontFragment = null;
			// For languages other than OTHER and CHINESE, tabIndex 0 gives OnlineFontFragment (by
			// style) and any other value OnlineFontListFragment (by language), as in
			// MainActivityMoreReceiver, StyleMenuFragment and OnlinePreviewActivity.
			if(FontApplication.currentLanguage!=FontApplication.LANGUAGE_OTHER&&FontApplication.currentLanguage!=FontApplication.LANGUAGE_CHINESE){
				onlineFontFragment = FontApplication.getInstance().tabIndex == 0 ? OnlineFontFragment.newInstance() : OnlineFontListFragment.newInstance();
			}else{
				onlineFontFragment = OnlineFontFragment.newInstance();
			}
				
			
			//增加本地字体
			LocalFontListFragment localFontFragment = LocalFontListFragment.newInstance();
			
			fragments.add(onlineFontFragment);
			fragments.add(localFontFragment);
		    
			pagerAdapter = new OnlineLocalPagerAdapter(getSupportFragmentManager(), this);
			pagerAdapter.setFragments(fragments);
			
			viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(pagerAdapter);
			
			// With only two pages, a limit of 4 keeps both fragments attached at all times.
			viewPager.setOffscreenPageLimit(4);
			TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(viewPager);
			
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			
			c();

			FontApplication.getInstance();
			FontApplication.detectLanguage();
			
			
			// This choice reads currentLanguage after detectLanguage has run on the line above.
			if (FontApplication.currentLanguage == FontApplication.LANGUAGE_ENGLISH) {
				getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new StyleMenuFragment()).commit();
				
			} else {
				
				
				getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new OriginalMenuFragment()).commit();
				
			}
			
			SlidingMenu sm = d();
			sm.a(1);
			sm.d(R.drawable.en_shadowright);
			d().c(0);

			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

			// 侧滑菜单宽度为屏幕宽度的三分之二
			float offsetDistance = (float) outMetrics.widthPixels * 2 / 3;
			// Worked numbers: a 1080 px wide screen gives 720.0, and 1000 px gives 666.67, which
			// the int cast truncates to 666.
			d().b((int) offsetDistance);
			
			f();
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.en_actionbar_bg));
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			
			moreReceiver = new MainActivityMoreReceiver(this);
			IntentFilter moreFilter = new IntentFilter();
			moreFilter.addAction("com.dorvivio.kapp.dev.more");
			// This registration must stay paired with the unregisterReceiver in onDestroy, or the
			// receiver outlives the activity.
			registerReceiver(moreReceiver, moreFilter);
		}


		@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Create the search view
	        getSupportMenuInflater().inflate(R.menu.en_menu_fragment, menu);
	        // This activity is both the query and the suggestion listener, so submits reach
	        // onQueryTextSubmit.
	        SearchView searchView = (SearchView) menu.findItem(R.id.search_menu).getActionView();
	        searchView.setOnQueryTextListener(this);
	        searchView.setOnSuggestionListener(this);
	        return super.onCreateOptionsMenu(menu);
	    }

		@Override
		protected void onDestroy() {
			unregisterReceiver(moreReceiver);
			super.onDestroy();
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean handled = false;
			// MENU does not return early; after e() the key falls through to the final else, and
			// super.onKeyDown decides the result.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				e();
			}
			if (keyCode == KeyEvent.KEYCODE_BACK) {
	
				// When d().g() is true, d().e() runs and the method returns false without calling
				// super or touching the exit logic.
				if (d().g()) {
					d().e();
				} else {
	
					// A second press while the count is 1 finishes. It also resets tabIndex to 0,
					// so the next start shows OnlineFontFragment.
					if (backPressCount == 1) {
						finish();
						FontApplication.getInstance().tabIndex=0;
						backPressCount = 0;
					} else {
						Toast.makeText(this, R.string.en_back_confirm, Toast.LENGTH_LONG).show();
						backPressCount++;
						// A new Timer is made on each first press; its task fires after 5000 ms,
						// off the main thread.
						Timer timer = new Timer();
						timer.schedule(new MainActivityTimerTask(this), 5000);
					}
					handled = true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			return handled;
		}
	
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.main_menu:
				e();
				break;
			}
			return super.onOptionsItemSelected(item);
		}
	
		@Override
		protected void onPause() {
			com.umeng.analytics.MobclickAgent.onPause(this);
			super.onPause();
		}
	
		@Override
		public boolean onQueryTextChange(String newText) {
			// Returning false leaves SearchView's default handling in place.
			return false;
		}
	
		/**
		 * Is 0 or 1: the first back press sets it to 1, and either the second press or the timer
		 * puts it back to 0.
		 */
		int backPressCount;
		ViewPager viewPager;
		OnlineLocalPagerAdapter pagerAdapter;
		
		@Override
		public boolean onQueryTextSubmit(String query) {
			// The task gets this activity, which it can call back through onResultsReady and
			// onSearchDone; returning false keeps SearchView's own submit handling.
			FontSearchTask task = new FontSearchTask(MainActivity.this);
			task.execute(query);
			return false;
		}
	
		@Override
		protected void onResume() {
			com.umeng.analytics.MobclickAgent.onResume(this);
			super.onResume();
	
		}
	
		@Override
		public boolean onSuggestionClick(int position) {
			return false;
		}
	
		@Override
		public boolean onSuggestionSelect(int position) {
			return false;
		}
	
		public final void toggleMenu() {
			d().e();
		}

		/** Runs on the Timer thread 5 s after a first back press: the exit window closes. */
		public final void onTimerTick() {
			backPressCount = 0;
		}

		/** A side-menu row was chosen: the menu closes. */
		public final void onMenuItemSelected() {
			d().hide();
		}

		public final SlidingMenu getSideMenu() {
			return d();
		}
		@Override
		public final void onSearchDone() {
			// The intent carries no extras; the only result data this class keeps is the list that
			// onResultsReady puts in FontApplication.
			Intent intent = new Intent(MainActivity.this, SearchResultActivity.class);
			startActivity(intent);
		}
	
		@Override
		public final void onResultsReady(List fontList) {
			FontApplication.getInstance().setFontList(fontList);
		}

	}
