/*
 * List adapter for online fonts that reuses rows through OnlineItemHolder. Each row shows the font
 * name in the thumbnail typeface and a size line. A hot or new badge is shown, and the size line
 * is replaced by a downloaded label when the font is in the application's local font list. A
 * missing thumbnail font file is queued with DownloadManager.
 */
package com.dorvivio.kapp.dev.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import java.util.Locale;

public final  class OnlineFontAdapter extends BaseAdapter {

	List fonts = new ArrayList();
	Context context;
	public OnlineFontAdapter(Context context) {
		this.context = context;
	}
	/**
	 * Returns true when the thumbnail file exists, even if it fails to load. When the file is
	 * missing, the row shows the default typeface and a download of the thumbnail is queued to its
	 * local path.
	 */
	private boolean applyFont(FontInfo font, TextView tv) {
		File thumbnailFile = new File(font.getThumbnailLocalPath());
		boolean thumbnailExists = false;
		if (thumbnailFile.exists()) {
			try {
				tv.setTypeface(Typeface.createFromFile(font
						.getThumbnailLocalPath()));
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
		OnlineItemHolder onlineItemHolder;
		// Views are looked up only for a newly inflated row; a recycled row reads them from its
		// tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.en_listitem_online, null);
			onlineItemHolder = new OnlineItemHolder();
			onlineItemHolder.name = (TextView) view
					.findViewById(R.id.font_name);
			onlineItemHolder.status = (TextView) view
					.findViewById(R.id.tv_status);
			onlineItemHolder.hotNew = (ImageView) view
					.findViewById(R.id.hot_new);
			view.setTag(onlineItemHolder);
		} else {
			onlineItemHolder = (OnlineItemHolder) view.getTag();
		}
		FontInfo fontInfo = (FontInfo) fonts.get(position);
		TextView fontName = onlineItemHolder.name;
		TextView status = onlineItemHolder.status;
		ImageView hotNew = onlineItemHolder.hotNew;
		String name = fontInfo.getFontName();
		long sizeShowSize = fontInfo.getFontSize();

		// A null name is shown as the text "null".
		fontName.setText(new StringBuilder(String.valueOf(name)).toString());
		fontName.setTextColor(Color.BLACK);
		applyFont(fontInfo, fontName);
		String lang = Locale.getDefault().getLanguage();
		if (lang.equals("zh") || lang.equals("tw") || lang.equals("ko")
				|| lang.equals("ja")) {
			status.setText(new StringBuilder(context.getResources().getString(
					R.string.en_size_str)).append(
					StorageUtil.formatSize(sizeShowSize)));
		} else {
			status.setText(new StringBuilder(context.getResources().getString(
					R.string.en_size_str)).append(
					StorageUtil.formatSize(sizeShowSize)));
		}
		// Reset first so a recycled row does not keep the previous font's badge; hot wins over
		// new.
		hotNew.setVisibility(View.GONE);
		if (fontInfo.isHot()) {
			hotNew.setVisibility(View.VISIBLE);
			hotNew.setBackgroundResource(R.drawable.en_ic_hot);
		} else if (fontInfo.isNew()) {
			hotNew.setVisibility(View.VISIBLE);
			hotNew.setBackgroundResource(R.drawable.en_ic_new);
		}
		List localFonts = FontApplication.getInstance().getLocalFonts();
		// A null local list means not downloaded. Otherwise the result rests on FontInfo's equals.
		boolean isDownloaded = localFonts == null ? false : localFonts
				.contains(fontInfo);
		// Overwrites the size text set above, but leaves the hot or new badge in place.
		if (isDownloaded) {// 已下载字体
			status.setText(context.getResources().getString(
					R.string.downloaded));
		}
		return view;
	}
	
}
