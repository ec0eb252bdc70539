/*
 * Records the check state of a multi-choice dialog into a one-slot array that it shares with
 * LocalFontPreviewActivity.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;

final class FontChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {
    final LocalFontPreviewActivity activity;
    private final boolean[] checked;

    FontChoiceClickListener(LocalFontPreviewActivity activity, boolean[] checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override // android.content.DialogInterface.OnMultiChoiceClickListener
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Every item writes slot 0, so with several items the last toggle wins.
        this.checked[0] = isChecked;
    }
}
