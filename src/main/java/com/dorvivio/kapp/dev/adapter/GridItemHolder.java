/*
 * Holds the views looked up once for a grid cell, so recycled cells avoid repeated findViewById
 * calls.
 */
package com.dorvivio.kapp.dev.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class GridItemHolder {
	TextView name;
	TextView size;
	ImageView status;
	Button styleButton;
}
