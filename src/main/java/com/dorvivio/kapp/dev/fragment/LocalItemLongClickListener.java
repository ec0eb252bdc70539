/*
 * Handles a long press on the local font list. A downloaded font other than the preset opens a
 * delete confirmation wired to DeleteLocalFontListener. The preset is passed on unconsumed, and
 * rows past the downloaded section get a cannot-delete toast.
 */
package com.dorvivio.kapp.dev.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

final class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final LocalFontListFragment localFontListFragment;



	
	LocalItemLongClickListener(LocalFontListFragment localFontListFragment) {
		super();
		this.localFontListFragment = localFontListFragment;
	}


	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		
		localFontListFragment.localFonts = FontApplication.getInstance().getLocalFonts();
		
			// Rows up to localFonts.size() belong to the downloaded section after its header. So
			// the inner test always takes its first branch and realPos is position minus 1; with 2
			// downloaded fonts, position 2 gives index 1.
			if (position <= localFontListFragment.localFonts.size()) {
				int realPos = -1;

				if (position <= localFontListFragment.localFonts.size()) {
					realPos = position - 1;
				} else {
					realPos = position - 2;
				}

				FontInfo font = (FontInfo) localFontListFragment.localFonts.get(realPos);

				// 预设字体不能删除
				if (font.getFontId() != -1) {
					// 提示删除
					AlertDialog.Builder builder = localFontListFragment.buildDialog(
							localFontListFragment.getString(R.string.en_title),
							localFontListFragment.getString(R.string.en_tip_delete));

					// OK hands this font to DeleteLocalFontListener. Cancel only dismisses the dialog.
					builder.setPositiveButton(R.string.en_ok, new DeleteLocalFontListener(this,
							font)).setNegativeButton(R.string.en_cancel,
							null);
					builder.show();
				} else {
					// Not consumed, so the list goes on to its ordinary click handling.
					return false;
				}
			} else {
				// Installed fonts cannot be deleted from here.
				Toast.makeText(localFontListFragment.getSherlockActivity(),
						R.string.en_delete_cannot, Toast.LENGTH_LONG).show();
				return true;
			}
			// The delete dialog shows: consumed, so the tap that ends the long press opens no
			// preview behind it.
			return true;
		}
	
	
	
	}
