/*
 * Handles OK on the install confirmation built in FontItemClickListener's isSamsung() branch. It
 * shows the progress dialog and starts one background copy task for the selected font.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.DialogInterface;

import com.dorvivio.wodecai.R;

import java.io.File;

final class InstallConfirmListener implements DialogInterface.OnClickListener {
    final FontItemClickListener listener;
    private final int position;

    InstallConfirmListener(
            FontItemClickListener fontItemClickListener, int pos) {
        listener = fontItemClickListener;
        position = pos;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.fragment.progressDialog.setMessage(listener.fragment.getString(R.string.en_wait_mes));
        listener.fragment.progressDialog.show();

        File zhfile = new File(listener.fragment.fontList.get(position).getZhLocalPath());
        // The zh file decides the task: if it exists, LocalInstallTask copies it; otherwise
        // FontInstallTask copies the en file, which is not checked here.
        if (zhfile.exists()) {
            (new Thread(new LocalInstallTask(this,
                    position)))
                    .start();
        } else {
            (new Thread(new FontInstallTask(this, position))).start();
        }
    }
}
