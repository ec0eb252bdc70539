/*
 * Multi-choice dialog listener that stores each row's checked state at that row's index in
 * checkedItems, keeping the array in step with the dialog.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;

final class IndexedChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final LocalFontPreviewActivity activity;
    private final boolean[] checkedItems;

    IndexedChoiceListener(LocalFontPreviewActivity activity,
    		boolean[] checkedItems) {
		this.activity = activity;
		this.checkedItems = checkedItems;
	}



    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    	// An index past the array's end throws, so the array needs one slot per row.
    	checkedItems[which] = isChecked;
    }

}
