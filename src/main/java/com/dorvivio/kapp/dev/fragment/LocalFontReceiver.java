/*
 * Refreshes the local font list when one of the fragment's registered broadcasts arrives. On first
 * use it builds and attaches the adapter; otherwise it replaces the adapter's sections.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvivio.kapp.dev.adapter.LocalFontAdapter;

final class LocalFontReceiver extends BroadcastReceiver {


final LocalFontListFragment  localFontListFragment;

		
		LocalFontReceiver(LocalFontListFragment localFontListFragment) {
			super();
			this.localFontListFragment = localFontListFragment;
		}


		@Override
		public final void onReceive(Context context, Intent intent) {
			
			// Any failure, such as a null list from the application or a list view not yet
			// inflated, is printed, and the list stays as it was.
			try {
				
				if (localFontListFragment.adapter==null) {
					localFontListFragment.adapter = new LocalFontAdapter(localFontListFragment.getActivity(), localFontListFragment.buildFontSections());
					localFontListFragment.listView.setAdapter(localFontListFragment.adapter);
				}else{
					
					localFontListFragment.adapter.setSections(localFontListFragment.buildFontSections());
					localFontListFragment.adapter.notifyDataSetChanged();
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
