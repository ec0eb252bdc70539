/*
 * Opens a delete confirmation for the long-pressed font. Its OK button runs DeleteFontListener
 * with the same position, and cancel does nothing.
 */
package com.dorvivio.kapp.dev.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dorvivio.wodecai.R;

final class FontItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final CustomFontFragment fragment;

	FontItemLongClickListener(
			CustomFontFragment customFontFragment) {
		fragment = customFontFragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {

		AlertDialog.Builder builder;

		if (position >= 0) {
			builder = CustomFontFragment
					.createDialogBuilder(fragment,
							fragment.getSherlockActivity().getString(
									R.string.en_title),
							fragment.getSherlockActivity().getString(
									R.string.en_confirm_delete));

			builder.setPositiveButton(R.string.en_ok,
					new DeleteFontListener(this, position))
					.setNegativeButton(R.string.en_cancel, null);
			builder.show();
		}

		// Returning true consumes the long press, so the list does not also fire a normal item
		// click and start an install.
		return true;
	}
}
