/*
 * Holds an online-font row's name, status and badge views for reuse.
 */
package com.dorvivio.kapp.dev.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class OnlineItemHolder {
	TextView name;
	TextView status;
	ImageView hotNew;
}
