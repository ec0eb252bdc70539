/*
 * Closes the alert that InstallHandler shows for result code 14 when its OK button is pressed.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final InstallHandler handler;

    DismissDialogListener(
            InstallHandler installHandler) {
        handler = installHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
