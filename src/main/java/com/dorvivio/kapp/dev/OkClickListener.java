/*
 * Button click that asks ChangeFontSizeActivity for its managed dialog with id 1, which
 * Activity.showDialog builds through onCreateDialog on first use.
 */
package com.dorvivio.kapp.dev;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final ChangeFontSizeActivity activity;

    OkClickListener(ChangeFontSizeActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.showDialog(1);
    }
}
