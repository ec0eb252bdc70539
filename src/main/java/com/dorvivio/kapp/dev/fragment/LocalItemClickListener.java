/*
 * Opens the preview activity for a tapped row of the local font list, passing one index that
 * counts the downloaded fonts first and then the installed fonts.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.LocalFontPreviewActivity;
import com.dorvivio.wodecai.R;

final class LocalItemClickListener implements AdapterView.OnItemClickListener {


	final LocalFontListFragment localFontListFragment;
		
		LocalItemClickListener(LocalFontListFragment localFontListFragment) {
			super();
			this.localFontListFragment = localFontListFragment;
		}


		@Override
		public final void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			
			
			// Reloaded first so the mapping below uses the current list sizes.
			localFontListFragment.localFonts = FontApplication.getInstance().getLocalFonts();
			localFontListFragment.installedFonts = FontApplication.getInstance().getThemeFonts();
			
				int realPos = -1;
				// One header row comes before each section. With 3 downloaded fonts, position 2
				// gives 1, and position 5, the first installed row, gives 3; position 0 gives -1.
				if (position <= localFontListFragment.localFonts.size()) {
					realPos = position - 1;
					String title = localFontListFragment.getResources().getString(R.string.local_download);
				} else {
					realPos = position - 2;
					String title = localFontListFragment.getResources().getString(R.string.local_installed);
				}
				
				Intent intent = new Intent();
				// The index travels as the pos extra.
				intent.putExtra("pos", realPos);
				intent.setClass(localFontListFragment.getSherlockActivity(), LocalFontPreviewActivity.class);
				localFontListFragment.getSherlockActivity().startActivity(intent);
			
		}
		
		
	}
