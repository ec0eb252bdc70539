/*
 * Renders SampleListItem rows from the en_row layout, setting each row's icon and title from its
 * item.
 */
package com.dorvivio.kapp.dev;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivio.wodecai.R;

public final class SampleListAdapter extends ArrayAdapter<SampleListItem> {
    final MenuFragment owner;

    public SampleListAdapter(MenuFragment owner, Context context) {
        // ArrayAdapter never inflates resource id 0 here, because getView is overridden.
        super(context, 0);
        this.owner = owner;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so both the icon and the title are set on every
        // call to overwrite the previous item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.en_row, null);
        }
        ((ImageView) convertView.findViewById(R.id.row_icon)).setImageResource(getItem(position).iconRes);
        ((TextView) convertView.findViewById(R.id.row_title)).setText(getItem(position).title);
        return convertView;
    }
}
