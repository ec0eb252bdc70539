/*
 * Caches the button of a grid cell so recycled views skip findViewById.
 */
package com.dorvivio.kapp.dev.adapter;

import android.widget.Button;

final class ViewHolder {
    Button button;
}
