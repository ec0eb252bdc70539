/*
 * Holds a row's title and icon for SampleListAdapter; the icon always starts as the system search
 * icon.
 */
package com.dorvivio.kapp.dev;

final class SampleListItem {
    public int iconRes;
    final MenuFragment owner;
    public String title;

    public SampleListItem(MenuFragment owner, String tag) {
        this.owner = owner;
        this.title = tag;
        this.iconRes = android.R.drawable.ic_menu_search;
    }
}
