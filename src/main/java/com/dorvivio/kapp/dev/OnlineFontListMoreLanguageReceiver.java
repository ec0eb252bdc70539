/*
 * Reacts to broadcasts for OnlineFontListActivity_More_Language. Info and thumbnail updates only
 * redraw the list, and a finished font load swaps in the group at langPos, then either redraws or
 * shows an error toast; "downloadFontFinish" does nothing.
 */
package com.dorvivio.kapp.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.wodecai.R;

final class OnlineFontListMoreLanguageReceiver extends BroadcastReceiver {
    final OnlineFontListActivity_More_Language activity;

    OnlineFontListMoreLanguageReceiver(OnlineFontListActivity_More_Language activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // getAction() is compared directly, so each broadcast sent here must carry an action.
        if (intent.getAction().equals("com.update.info")) {
            this.activity.listAdapter.notifyDataSetChanged();
        } else if (intent.getAction().equals("loadThumbnailFinish")) {
            this.activity.listAdapter.notifyDataSetChanged();
        } else if (intent.getAction().equals("loadFontFinish")) {
            // This screen always reads online groups by langPos, whatever the current
            // language.
            this.activity.fonts = ((FontGroup) FontApplication.getInstance().getOnlineFonts().get(this.activity.langPos)).getFonts();
            // An empty group shows a long error toast and skips refreshFontList. Since size() is
            // never negative, the else branch covers every non-empty group.
            if (this.activity.fonts.size() == 0) {
                Toast.makeText(this.activity, this.activity.getString(R.string.en_get_data_error), Toast.LENGTH_LONG).show();
            } else if (this.activity.fonts.size() > 0) {
                this.activity.refreshFontList();
            }
        } else if (intent.getAction().equals("downloadFontFinish")) {
        }
    }
}
