/*
 * Rebuilds MainActivity's two pager pages when the "com.dorvivio.kapp.dev.more" broadcast arrives;
 * any other action is ignored. The first page is an online fragment whose kind follows
 * FontApplication.tabIndex, and the second is a fresh local font list.
 */
package com.dorvivio.kapp.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorvivio.kapp.dev.fragment.LocalFontListFragment;
import com.dorvivio.kapp.dev.fragment.OnlineFontFragment;
import com.dorvivio.kapp.dev.fragment.OnlineFontListFragment;

import java.util.ArrayList;

final class MainActivityMoreReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainActivityMoreReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.dorvivio.kapp.dev.more".equals(intent.getAction())) {
            ArrayList fragments = new ArrayList<>();
            // tabIndex 0 picks OnlineFontFragment; any other value, such as 1, picks
            // OnlineFontListFragment.
            SherlockFragment fragment = FontApplication.getInstance().tabIndex == 0 ? OnlineFontFragment.newInstance() : OnlineFontListFragment.newInstance();
            LocalFontListFragment list = LocalFontListFragment.newInstance();
            fragments.add(fragment);
            fragments.add(list);
            // The pager moves to page 0 before the adapter gets the new list, and
            // notifyDataSetChanged then makes it redraw the replaced pages.
            this.activity.viewPager.setCurrentItem(0);
            this.activity.pagerAdapter.setFragments(fragments);
            this.activity.pagerAdapter.notifyDataSetChanged();
        }
    }
}
