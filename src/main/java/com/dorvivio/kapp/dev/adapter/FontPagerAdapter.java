/*
 * Pager adapter that shows the caller's fragment list as one page per fragment, in list order,
 * with every page titled with the literal string "title".
 */
package com.dorvivio.kapp.dev.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final  class FontPagerAdapter extends FragmentPagerAdapter {

	/**
	 * The empty list is replaced by the one passed to the constructor.
	 */
	List fragments = new ArrayList();
	
	public FontPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}
	
	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		return "title";
	}

}
