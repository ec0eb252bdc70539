/*
 * Dialog button listener that opens HelpActivity from LocalFontPreviewActivity. It does not look
 * at the dialog or the button index, so any button wired to it does the same.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;
import android.content.Intent;

final class HelpClickListener implements DialogInterface.OnClickListener {
    final LocalFontPreviewActivity activity;

    HelpClickListener(LocalFontPreviewActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, HelpActivity.class);
        this.activity.startActivity(intent);
    }
}
