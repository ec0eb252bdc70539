/*
 * List adapter for OriginalMenuFragment's menu that reads the fragment's menuItems array on every
 * call, so the row count and labels always follow that array.
 */
package com.dorvivio.kapp.dev;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivio.wodecai.R;

final class OriginalMenuAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater inflater;
	OriginalMenuFragment fragment;
	public OriginalMenuAdapter(OriginalMenuFragment fragment,Context context) {
		this.fragment = fragment;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reads the fragment field each time, so menuItems must be assigned before the list first
		// asks for a count.
		return fragment.menuItems.length;
	}

	@Override
	public Object getItem(int position) {
		// The position itself serves as the item; the fragment acts on clicks by position alone.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.en_menu_listitem, null);
		TextView v = (TextView) view.findViewById(R.id.tv_menu_item);
		v.setText(fragment.menuItems[position]);
		return view;
	}

}
