/*
 * Grid adapter for online fonts that reuses cells through GridItemHolder. Each cell shows the font
 * name in the font's thumbnail typeface and its formatted size. A hot or new badge is shown, and a
 * downloaded marker replaces both the size text and the badge. When the thumbnail font file is
 * missing, it is queued with DownloadManager.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.download.DownloadManager;
import com.dorvivio.kapp.dev.common.StorageUtil;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final  class GridFontAdapter extends BaseAdapter {

	List fonts = new ArrayList();
	Context context;
	
	public GridFontAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns true whenever the thumbnail file exists, even if it fails to load as a typeface.
	 * When the file is missing, the cell shows the default typeface and a download to the
	 * thumbnail path is queued.
	 */
	private boolean applyFont(FontInfo font, TextView tv) {
		File thumbnailFile = new File(font.getThumbnailLocalPath());
		boolean thumbnailExists = false;
		if (thumbnailFile.exists()) {
			try {
				tv.setTypeface(Typeface.createFromFile(font
						.getThumbnailLocalPath()));
				// Sets the name again only after the typeface loads; otherwise the text set in
				// getView stays.
				tv.setText(font.getFontName());
			} catch (Exception e) {
				tv.setTypeface(Typeface.DEFAULT);
			}
			thumbnailExists = true;
		} else {
			tv.setTypeface(Typeface.DEFAULT);
			DownloadManager.getInstance(context).addTask(
					font.getThumbnailUrl(), font.getThumbnailLocalPath());
		}
		return thumbnailExists;
	}
	
	public final void setFonts(List list) {
		fonts = list;
	}

	@Override
	public final int getCount() {
		return fonts.size();
	}

	@Override
	public final Object getItem(int position) {
		return fonts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		GridItemHolder itemHolder;
		// Only a newly inflated cell looks up its views; a recycled cell takes them from its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.en_griditem_online, null);
			itemHolder = new GridItemHolder();
			itemHolder.name = (TextView) view
					.findViewById(R.id.tv_font_name);
			itemHolder.status = (ImageView) view
					.findViewById(R.id.iv_font_status);
			itemHolder.size = (TextView) view
					.findViewById(R.id.tv_font_size);
			itemHolder.styleButton = (Button) view
					.findViewById(R.id.btn_font_style);
			view.setTag(itemHolder);
		} else {
			itemHolder = (GridItemHolder) view.getTag();
		}
		FontInfo fontInfo = (FontInfo) fonts.get(position);
		TextView fontName = itemHolder.name;
		TextView fontSize = itemHolder.size;
		ImageView statusImg = itemHolder.status;
		String name = fontInfo.getFontName();
		long sizeShowSize = fontInfo.getFontSize();

		// String.valueOf turns a null name into the text "null".
		fontName.setText(new StringBuilder(String.valueOf(name)).toString());
		fontName.setTextColor(Color.BLACK);
		applyFont(fontInfo, fontName);
		fontSize.setText(new StringBuilder(context.getResources().getString(
				R.string.en_size_str)).append(StorageUtil
				.formatSize(sizeShowSize)));
		// Reset first because a recycled cell may still carry the previous font's badge.
		statusImg.setVisibility(View.GONE);
		// Hot takes precedence over new when both flags are set.
		if (fontInfo.isHot()) {
			statusImg.setVisibility(View.VISIBLE);
			statusImg.setBackgroundResource(R.drawable.en_ic_hot_style);
		} else if (fontInfo.isNew()) {
			statusImg.setVisibility(View.VISIBLE);
			statusImg.setBackgroundResource(R.drawable.en_ic_new_style);

		}
		List localFonts = FontApplication.getInstance().getLocalFonts();
		// A null local list counts as nothing downloaded. Otherwise the match depends on how
		// FontInfo defines equals.
		boolean isDownloaded = localFonts == null ? false : localFonts
				.contains(fontInfo);
		// 已下载字体
		if (isDownloaded) {
			fontSize.setText(context.getResources().getString(
					R.string.downloaded));
			statusImg.setVisibility(View.VISIBLE);
			statusImg.setBackgroundResource(R.drawable.en_ic_downloaded_style);
		}
		return view;
	}
}
