/*
 * Binds a list of FontGroup objects to grid cells that each show one styled button. getView
 * inflates a cell only once and keeps its button in a ViewHolder tag so the cell can be reused. On
 * each bind it sets the group title as the button text, a typeface loaded from the app's
 * "style_font" assets and, when a matching drawable exists, a background named after the title.
 */
package com.dorvivio.kapp.dev.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.wodecai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体分组按钮的网格适配器
 */
public final class FontGridAdapter extends BaseAdapter {

    /**
     * A raw list whose elements are cast to FontGroup in getView; setItems replaces it as a whole.
     */
    List items = new ArrayList();
    LayoutInflater inflater;
    Context context;
    /**
     * Asset base names indexed by grid position, so each of the first ten cells always gets the
     * same font.
     */
    String[] styleFontNames = {"ganster", "clean", "jefferson", "agencyfb",
            "lovely", "specialElite", "calligraphic", "comic", "rosemary",
            "porkys"};

    public FontGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 设置items
     *
     * @param items
     */
    public final void setItems(List items) {
        // The list is swapped without calling notifyDataSetChanged, so a grid already on screen
        // refreshes only when the caller triggers it.
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout params of the item's root are not resolved
            // against the grid.
            convertView = inflater.inflate(R.layout.en_layout_grid_item, null);
            holder.button = (Button) convertView.findViewById(R.id.btn_style);
            // 标记
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 分组的名称
        String styleTitle = ((FontGroup) items.get(position)).getTitle();
        // 设置按钮名
        holder.button.setText(styleTitle);

        Typeface typeface = null;
        // 设置按钮的字体
        if (position < styleFontNames.length) {
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "style_font/" + styleFontNames[position] + ".ttf");
        } else {
            // Math.random() lies in [0,1), so the index runs from 0 to length-1. A cell past the
            // tenth may therefore show a different font each time it is rebound.
            int random = (int) (Math.random() * styleFontNames.length);
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "style_font/" + styleFontNames[random] + ".ttf");
        }
        holder.button.setTypeface(typeface);

        // 分组的背景
        int id = context.getResources().getIdentifier(
                "style_" + ((FontGroup) items.get(position)).getTitle().toLowerCase()
                        + "_selector", "drawable", context.getPackageName());
        // getIdentifier returns 0 when no drawable matches; for example, the title "Lovely" looks
        // up style_lovely_selector. On a miss, a recycled cell keeps the background set for its
        // previous item.
        if (id != 0) {
            holder.button.setBackgroundResource(id);
        }
        // 设置按钮文字色
        holder.button.setTextColor(Color.BLACK);

        return convertView;
    }

}
