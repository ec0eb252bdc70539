/*
 * Multi-choice dialog listener that writes the checked state of whichever row was tapped into slot
 * 1 of the shared checkedItems array.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;

final class SecondItemChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final LocalFontPreviewActivity activity;
    private final boolean[] checkedItems;

    SecondItemChoiceListener(LocalFontPreviewActivity activity,
    		boolean[] checkedItems) {
		this.activity = activity;
		this.checkedItems = checkedItems;
	}



    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The which index is ignored, so every row drives slot 1 and the array needs at least two
        // elements.
        checkedItems[1] = isChecked;
    }

    
}
