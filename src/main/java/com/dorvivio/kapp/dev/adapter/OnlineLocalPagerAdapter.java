/*
 * Two-tab pager whose page count and titles come from the fixed titles array of online and local
 * string resources. setFragments must supply at least two fragments before the pager asks for a
 * page. Because getItemPosition always returns POSITION_NONE, a data-set change makes the pager
 * drop every existing page and rebuild all of them from the current list.
 */
package com.dorvivio.kapp.dev.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.dorvivio.wodecai.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class OnlineLocalPagerAdapter extends FragmentPagerAdapter {

	private Context context;

	private int[] titles = { R.string.en_online, R.string.en_local };

	private ArrayList fragments;
	private FragmentManager fragmentManager;
	
	public OnlineLocalPagerAdapter(FragmentManager fragmentManager,
			Context context) {
		super(fragmentManager);
		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	public final void setFragments(ArrayList fragments) {
		// The first call has no old fragments to remove, so it only stores the list.
		if (this.fragments != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (Iterator iterator = this.fragments.iterator(); iterator
					.hasNext();) {
				Fragment f = (Fragment) iterator.next();
				ft.remove(f);
			}
			ft.commit();
			// Runs the removal at once, so old fragments are detached from the manager before new
			// ones are added.
			fragmentManager.executePendingTransactions();
		}
		this.fragments = fragments;
	}

	public final int getCount() {
		return titles.length;
	}

	/**
	 * Throws if called before setFragments has stored a list.
	 */
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	public final int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public final CharSequence getPageTitle(int position) {
		return context.getText(titles[position]);
	}

}
