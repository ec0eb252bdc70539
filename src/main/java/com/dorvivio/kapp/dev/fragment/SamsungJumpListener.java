/*
 * Positive action of the dialog that FontItemClickListener shows when the DataCenter text contains
 * "default". It closes the dialog, opens the display settings through ThemeLauncher and shows the
 * en_samsung_select_jump toast.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dorvivio.kapp.dev.download.ThemeLauncher;
import com.dorvivio.wodecai.R;

final class SamsungJumpListener implements DialogInterface.OnClickListener {
    final FontItemClickListener listener;

    SamsungJumpListener(
            FontItemClickListener fontItemClickListener) {
        listener = fontItemClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ThemeLauncher.openDisplaySettings(listener.fragment.getSherlockActivity());
        Toast.makeText(listener.fragment.getSherlockActivity(), R.string.en_samsung_select_jump, Toast.LENGTH_LONG).show();
    }
}
