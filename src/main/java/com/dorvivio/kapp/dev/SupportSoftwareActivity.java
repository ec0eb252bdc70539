/*
 * Shows one SupportSoftwareFragment page per folder from FontApplication.getFavoriteFonts in a
 * ViewPager with an underline indicator. It opens at the intent's pos, which defaults to 0. The
 * adapter is refreshed on every resume, so the pages redraw after returning.
 */
package com.dorvivio.kapp.dev;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dorvivio.kapp.dev.adapter.SupportSoftwarePagerAdapter;
import com.dorvivio.kapp.dev.download.FontFolder;
import com.dorvivio.kapp.dev.fragment.ShareMenuFragment;
import com.dorvivio.kapp.dev.fragment.SupportSoftwareFragment;
import com.dorvivio.wodecai.R;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SupportSoftwareActivity extends SherlockFragmentActivity {
	FragmentPagerAdapter adapter;
	ViewPager pager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.en_layout_supportsoftware);

		int pos =  getIntent().getIntExtra("pos", 0);
		
		// The menu is added only when no fragment is tagged "menu", so a recreated activity, whose
		// fragments are restored, gets one share menu.
		if (getSupportFragmentManager().findFragmentByTag("menu") == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(new ShareMenuFragment(), "menu").commit();
		}

		List <FontFolder> folders = FontApplication.getInstance().getFavoriteFonts();
		
		List<Fragment> fragments =new ArrayList<Fragment>();
		for (FontFolder folder : folders) 
			fragments.add(new SupportSoftwareFragment(folder));
		
		adapter = new SupportSoftwarePagerAdapter(getSupportFragmentManager(), fragments);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);  
		
		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // The indicator is attached before the jump to pos, so it follows the change; with no
        // folders the pager is empty.
        pager.setCurrentItem(pos);
        
        indicator.setFades(false);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    // adapter is set in onCreate, which always runs before onResume.
	    adapter.notifyDataSetChanged();
	    MobclickAgent.onResume(this);
	}
}
