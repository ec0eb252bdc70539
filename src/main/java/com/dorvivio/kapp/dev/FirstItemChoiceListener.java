/*
 * Multi-choice dialog listener that copies the checked state of whichever row was tapped into slot
 * 0 of the shared checkedItems array.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;

final class FirstItemChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final LocalFontPreviewActivity activity;
    private final boolean[] checkedItems;

    FirstItemChoiceListener(
    		LocalFontPreviewActivity activity,
    		boolean[] checkedItems) {
		this.activity = activity;
		this.checkedItems = checkedItems;
	}



    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The which index is ignored, so every row drives slot 0 and the array needs at least one
        // element.
        checkedItems[0] = isChecked;
    }
    
  
}
