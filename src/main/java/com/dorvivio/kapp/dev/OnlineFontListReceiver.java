/*
 * Routes broadcasts to OnlineFontListActivity's grid. Info and thumbnail updates redraw the grid,
 * a finished font load picks the font list for the current language and redraws it, and
 * "downloadFontFinish" does nothing. For English the action bar's navigation list is rebuilt as
 * well.
 */
package com.dorvivio.kapp.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.wodecai.R;

final class OnlineFontListReceiver extends BroadcastReceiver {
    final OnlineFontListActivity activity;

    OnlineFontListReceiver(OnlineFontListActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.update.info")) {
            this.activity.gridAdapter.notifyDataSetChanged();
        } else if (intent.getAction().equals("loadThumbnailFinish")) {
            this.activity.gridAdapter.notifyDataSetChanged();
        } else if (intent.getAction().equals("loadFontFinish")) {
            // Other and Chinese read online groups by langPos. Any other language reads system
            // groups by stylePos.
            if (FontApplication.currentLanguage == FontApplication.LANGUAGE_OTHER || FontApplication.currentLanguage == FontApplication.LANGUAGE_CHINESE) {
                this.activity.fonts = ((FontGroup) FontApplication.getInstance().getOnlineFonts().get(this.activity.langPos)).getFonts();
            } else {
                // For example, English with stylePos 2 reads system group 2. Any language other
                // than the three named constants also lands here but skips the navigation rebuild.
                this.activity.fonts = ((FontGroup) FontApplication.getInstance().getSystemFonts().get(this.activity.stylePos)).getFonts();
                if (FontApplication.currentLanguage == FontApplication.LANGUAGE_ENGLISH) {
                    // Clearing first keeps each group title once. The titles come from the
                    // activity's fontGroups, not from the list just read.
                    this.activity.navItems.clear();
                    for (FontGroup item : this.activity.fontGroups) {
                        this.activity.navItems.add(item.getTitle());
                    }
                    this.activity.navAdapter.notifyDataSetChanged();
                    // This runs after the adapter is notified and reselects stylePos, so the
                    // dropdown matches the group being shown.
                    this.activity.getSupportActionBar().setSelectedNavigationItem(this.activity.stylePos);
                }
            }
            // An empty group shows a long toast instead of redrawing the grid.
            if (this.activity.fonts.size() == 0) {
                Toast.makeText(this.activity, this.activity.getString(R.string.en_get_data_error), Toast.LENGTH_LONG).show();
            } else if (this.activity.fonts.size() > 0) {
                this.activity.refreshFontGrid();
            }
        } else if (intent.getAction().equals("downloadFontFinish")) {
        }
    }
}
