/*
 * Serves a caller-supplied list of fragments to a view pager, one page per entry in list order.
 * The constructor keeps the caller's list reference, so later changes to that list show up once
 * the pager is told its data changed.
 */
package com.dorvivio.kapp.dev.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class SupportSoftwarePagerAdapter extends FragmentPagerAdapter {
    private List fragments = new ArrayList();

    /**
     * 构造
     *
     * @param fm
     * @param fragments
     */
    public SupportSoftwarePagerAdapter(FragmentManager fm, List fragments) {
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
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
        // instead of keeping them in place.
        return POSITION_NONE;
    }

}
