/*
 * List adapter for StyleMenuFragment's menu that reads the fragment's menuItems array on every
 * call, so editing an entry and calling notifyDataSetChanged updates the shown label.
 */
package com.dorvivio.kapp.dev;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivio.wodecai.R;

final class MenuAdapter extends BaseAdapter {
	
	Context context;
	LayoutInflater inflater;
	StyleMenuFragment fragment;
	public MenuAdapter(StyleMenuFragment fragment,Context context) {
		this.fragment = fragment;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reads the fragment field each time, so menuItems must be set before the list first asks
		// for a count.
		return fragment.menuItems.length;
	}

	@Override
	public Object getItem(int position) {
		// The position itself serves as the item; the fragment handles clicks by position.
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
