/*
 * Dialog button action that reboots the device by running reboot as a root command through
 * FontInstaller; the dialog itself is not dismissed.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.DialogInterface;

import com.dorvivio.kapp.dev.download.FontInstaller;

final class RebootListener implements DialogInterface.OnClickListener {
    final CustomFontFragment fragment;

    RebootListener(CustomFontFragment customFontFragment) {
        fragment = customFontFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FontInstaller.runRootCommand("reboot \n");
    }
}
