/*
 * Handles the OK button of the delete-font dialog: it removes a downloaded font's files, reloads
 * the local font list and stores it in both the application and the list fragment, and redraws the
 * list. It then broadcasts deleteFontFinish and shows a success toast. It reaches the fragment
 * through the long-click listener that created it, and it acts only on the one font passed in.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.download.FontManager;
import com.dorvivio.kapp.dev.common.FileNameUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DeleteLocalFontListener implements DialogInterface.OnClickListener {
	final LocalItemLongClickListener localItemLongClickListener;
final private FontInfo font;
		DeleteLocalFontListener( LocalItemLongClickListener localItemLongClickListener,FontInfo font) {
			this.localItemLongClickListener = localItemLongClickListener;
			this.font = font;
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// 删除文件
			String[] paths = { font.getFontLocalPath(), 
					font.getBackUpUrl()!=null?StoragePaths.fontDir + FileNameUtil.getFileName(font.getBackUpUrl()) + ".meta" : StoragePaths.fontDir + FileNameUtil.getFileName(font.getDownloadUrl()) + ".meta",
					font.getEnLocalPath(),font.getZhLocalPath() };
			// The paths are the font file, the English and Chinese font files, and a .meta file.
			// The .meta file is named after the backup URL's file name, or after the download
			// URL's when no backup URL is set. A missing file is only logged and the loop moves
			// on.
			for (String path : paths) {
				File file = new File(path);
				if (file.exists()) {
					file.delete();
				} else {
					Log.i("file delete", "文件不存在");
				}
			}

			// 更新全局本地字体列表
			List localFonts = FontManager.getLocalFonts(localItemLongClickListener.localFontListFragment.getSherlockActivity());
			// This must come before the rebuild below, because buildFontSections reads the
			// application's lists rather than the fragment fields.
			FontApplication.getInstance().setLocalFonts(localFonts);
			localItemLongClickListener.localFontListFragment.localFonts=localFonts;
			if (localFonts != null && localItemLongClickListener.localFontListFragment.installedFonts != null) {
				ArrayList sections =localItemLongClickListener.localFontListFragment.buildFontSections();
				localItemLongClickListener.localFontListFragment.adapter.setSections(sections);
				localItemLongClickListener.localFontListFragment.adapter.notifyDataSetChanged();
			}

			// The list fragment's own receiver does not filter this action, so its refresh is done
			// by the steps above.
			Intent intent = new Intent();
			intent.setAction("deleteFontFinish");
			localItemLongClickListener.localFontListFragment.getSherlockActivity().sendBroadcast(intent);
			Toast.makeText(localItemLongClickListener.localFontListFragment.getSherlockActivity(), R.string.en_delete_success,
					Toast.LENGTH_LONG).show();

		}

		
		
	}
