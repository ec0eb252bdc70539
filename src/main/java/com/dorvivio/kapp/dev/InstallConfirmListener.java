/*
 * Positive-button handler for the install dialog: it requires at least one of two choices, blanks
 * the path of each unchecked choice, shows the activity's progress dialog and starts an
 * InstallRunnable on a new thread. Slot 0 of checkedItems selects the zh file and slot 1 the en
 * file, so the array needs at least two slots.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
    private final boolean[] checkedItems;
    private final FontInfo fontInfo;
    private final FontApplication application;
    final LocalFontPreviewActivity activity;

    InstallConfirmListener(
    		LocalFontPreviewActivity activity,
    		boolean[] checkedItems, FontInfo fontInfo, FontApplication application) {
		this.activity = activity;
		this.checkedItems = checkedItems;
		this.fontInfo = fontInfo;
		this.application = application;
		
	}



    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With neither box checked nothing is installed: a toast appears and the method returns
        // before dismiss and before any thread starts.
        if (!checkedItems[0] && !checkedItems[1]) {
            Toast.makeText(activity, R.string.string_choose_none_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        dialog.dismiss();
        String zhFilename = fontInfo.getZhLocalPath();
        String enFilename = fontInfo.getEnLocalPath();
        // An empty string marks a skipped file; for example, zh checked and en unchecked passes
        // the zh local path and "" to the worker.
        if(!checkedItems[0]) {
            zhFilename = "";
        }
        if(!checkedItems[1]) {
            enFilename = "";
        }
        // The wait text is picked by a device check on the application singleton; both branches
        // set the same progressDialog before it is shown.
        if (FontApplication.getInstance().isLenovo()) {
			activity.progressDialog
					.setMessage(activity
							.getResources()
							.getString(
									R.string.installing_wait_mes_lenovo));
		} else {
			activity.progressDialog.setMessage(activity.getString(R.string.installing_wait_mes));
		}
        // Shown before the worker starts. The worker reports through refreshHandler when it is
        // done.
        activity.progressDialog.show();
        new Thread(new InstallRunnable(this, zhFilename, enFilename, application)).start();
    }
}
