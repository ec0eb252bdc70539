/*
 * Positive-button handler for a two-choice install dialog: unless both choices are off it
 * dismisses the dialog, blanks the path of each unchecked choice, shows the progress dialog with
 * the standard wait text and starts an InstallSelectionRunnable on a new thread.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

final class InstallSelectionListener implements DialogInterface.OnClickListener {
    private final boolean[] checkedItems;
    private final FontInfo fontInfo;
    private final FontApplication application;
    final LocalFontPreviewActivity activity;

    InstallSelectionListener(
    		LocalFontPreviewActivity activity,
    		boolean[] checkedItems, FontInfo fontInfo, FontApplication application) {
		this.activity = activity;
		this.checkedItems = checkedItems;
		this.fontInfo = fontInfo;
		this.application = application;
		
	}



    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the zh choice and index 1 the en choice; with neither set, only a toast is
        // shown and nothing starts.
        if (checkedItems[0] || checkedItems[1]) {
            dialog.dismiss();
        } else {
            Toast.makeText(activity, R.string.string_choose_none_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        String zhFilename = fontInfo.getZhLocalPath();
        String enFilename = fontInfo.getEnLocalPath();
        // Example: only en checked gives zhFilename "" and enFilename from getEnLocalPath, so the
        // installer receives an empty zh path.
        if(!checkedItems[0]) {
            zhFilename = "";
        }
        if(!checkedItems[1]) {
            enFilename = "";
        }
        // This handler always uses the standard wait message, with no device-specific variant.
        activity.progressDialog.setMessage(activity.getString(R.string.installing_wait_mes));
        // Shown before the worker thread starts. The result arrives later through refreshHandler.
        activity.progressDialog.show();
        new Thread(new InstallSelectionRunnable(this, zhFilename, enFilename, application)).start();
    }
}
