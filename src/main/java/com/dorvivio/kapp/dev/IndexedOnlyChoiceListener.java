/*
 * Multi-choice dialog listener that records each toggle into checkedItems at the tapped row's
 * index, so the array mirrors the dialog's rows.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;

final class IndexedOnlyChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final LocalFontPreviewActivity activity;
    private final boolean[] checkedItems;

    IndexedOnlyChoiceListener(LocalFontPreviewActivity activity,
    		boolean[] checkedItems) {
		this.activity = activity;
		this.checkedItems = checkedItems;
	}



    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    	// The array must have a slot for every row index, or a tap on a later row throws.
    	checkedItems[which] = isChecked;
    }

}
