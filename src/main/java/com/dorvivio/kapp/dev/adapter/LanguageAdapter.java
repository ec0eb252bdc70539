/*
 * List adapter for font groups. Each row shows a group's display name and its font count. The
 * display name is read from the application's manifest meta-data, using the group's name as the
 * key.
 */
package com.dorvivio.kapp.dev.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.wodecai.R;

import java.util.ArrayList;
import java.util.List;

public final class LanguageAdapter extends BaseAdapter {

	List items = new ArrayList();
	Context context;
	LayoutInflater inflater;

	public LanguageAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public final void setItems(List items) {
		this.items = items;
	}
	public final int getCount() {
		return items.size();
	}
	/**
	 * Returns the position itself, not the FontGroup; callers must read the group from the list
	 * they supplied.
	 */
	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LanguageHolder holder = null;
		if (convertView == null) {
			holder = new LanguageHolder();
			convertView = inflater.inflate(R.layout.en_layout_list_item, null);
			holder.languageName = (TextView) convertView
					.findViewById(R.id.tv_font_languge);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		}else{
			holder = (LanguageHolder) convertView.getTag();
		}
		FontGroup group = (FontGroup) items.get(position);
		String key = group.getName();
		ApplicationInfo info = null;
		try {
			// Fetches the application info with its meta-data on every getView call, once per row
			// bound.
			info = context.getPackageManager().getApplicationInfo(context
					.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String languageName = info.metaData.getString(key);
		int count = group.getCount();
		holder.languageName.setText(languageName);
		holder.languageName.setTextColor(Color.BLACK);
		// The int count is widened to long only for formatting.
		holder.count.setText(Long.toString(count));
		return convertView;
	}
}
