/*
 * Pager adapter that shows the given fragment list one page per fragment, in list order, with
 * every page titled with the literal string "title".
 */
package com.dorvivio.kapp.dev.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TabPagerAdapter extends FragmentPagerAdapter {
	List fragments = new ArrayList();
	public TabPagerAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}
	public final int getCount() {
		return fragments.size();
	}
	public final Fragment getItem(int position) {
		return (Fragment) this.fragments.get(position);
	}

	public final CharSequence getPageTitle(int position) {
		return "title";
	}
}
