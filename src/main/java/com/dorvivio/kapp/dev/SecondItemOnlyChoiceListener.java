/*
 * Multi-choice dialog listener that copies the tapped row's checked state into slot 1 of
 * checkedItems, no matter which row it was.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;

final class SecondItemOnlyChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final LocalFontPreviewActivity activity;
    private final boolean[] checkedItems;

    SecondItemOnlyChoiceListener(LocalFontPreviewActivity activity,
    		boolean[] checkedItems) {
		this.activity = activity;
		this.checkedItems = checkedItems;
	}



    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Slot 1 is written for every row, so the array needs at least two elements.
        checkedItems[1] = isChecked;
    }

   
}
