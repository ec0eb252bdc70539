/*
 * A Runnable that finishes a downloaded font. It creates the font file from the downloaded apk,
 * then writes the font's fields as JSON to a ".meta" file beside it. It then reloads the local
 * font list into FontApplication and broadcasts the font together with its position in that list.
 * The meta file is written before the reload, and the broadcast carries the position from the
 * reloaded list.
 */
package com.dorvivio.kapp.dev.download;

import android.content.Context;
import android.content.Intent;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.kapp.dev.common.FileUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class MetaSaveTask implements Runnable {
	private final String apkPath;
	private final String fontDir;
	private final String fontFileName;
	private final FontInfo font;
	private final Context context;

	MetaSaveTask(String apkPath, String fontDir,
			String fontFileName, FontInfo font, Context context) {
		this.apkPath = apkPath;
		this.fontDir = fontDir;
		this.fontFileName = fontFileName;
		this.font = font;
		this.context = context;
	}

	public final void run() {
		FileUtil.createFontFile(apkPath, fontDir, fontFileName);
		// The meta file shares the font file's directory and base name, e.g. dir + "abc" gives dir
		// + "abc.meta".
		String metaPath = fontDir + fontFileName + ".meta";
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("id", font.getFontId());
			json.put("name", font.getFontName());
			json.put("zipSize", font.getFontSize());
			json.put("userName", font.getUserName());
			json.put("zipUrl", font.getDownloadUrl());
			json.put("backupUrl", font.getBackUpUrl());
			json.put("preview", font.getThumbnailUrl());
			json.put("hot", font.isHot());
			json.put("new", font.isNew());
			try {
				 // The "lau" key is written only for a non-null preview path, and any error here
				 // is swallowed.
				 if (null != font.getPreviewPath()) {
					 json.put("lau", font.getPreviewPath());
				 }
			}catch (Exception e){}
			json.put("dlDate", font.getDownloadDate());
			json.put("origPath", font.getFontLocalPath());
			json.put("zhLocalPath", font.getZhLocalPath());
			json.put("enLocalPath", font.getEnLocalPath());
			json.put("thumbnailLocalPath",
					font.getThumbnailLocalPath());
		} catch (JSONException e) {
			e.printStackTrace();
			// incomplete metadata is not written
			json = null;
		}

		// A failed write is only logged, and the list refresh and broadcast still run.
		if (json != null) {
			FileWriter fileWriter;
			BufferedWriter writer = null;

			try {
				fileWriter = new FileWriter(metaPath);
				writer = new BufferedWriter(fileWriter);
				writer.write(json.toString());
			} catch (IOException e2) {
				e2.printStackTrace();
			} finally {
				if (writer != null)
					try {
						writer.close();
					} catch (IOException e3) {
						e3.printStackTrace();
					}
			}
		}

		List<FontInfo> list = FontManager.getLocalFonts(context);
		FontApplication.getInstance().setLocalFonts(list);
		Intent i = new Intent();
		i.setAction("downloadFontFinish");
		// indexOf relies on FontInfo equality and yields -1 when the font is missing from the
		// reloaded list.
		i.putExtra("pos", FontApplication.getInstance().getLocalFonts().indexOf
				(font));
		i.putExtra("downsucess_font", font);
		context.sendBroadcast(i);
	}
}
