/*
 * Installs a chosen font for another reader app without blocking the UI thread. onClick records
 * the list position. The positive button shows the progress dialog and starts a thread running
 * QQReaderFontRunnable, which calls copyFontsAndUpdatePlugin and posts the outcome to
 * QQReaderResultHandler. That handler reports the result and dismisses the dialog. setFontNames
 * must be called before the positive button is pressed.
 */
package com.dorvivio.kapp.dev.dialog;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.download.FontFolder;
import com.dorvivio.kapp.dev.common.FileUtil;
import com.dorvivio.kapp.dev.common.StorageUtil;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.util.List;

public final class QQReaderFontListener implements DialogInterface.OnClickListener {
	List fontNames; // 用于存储字体名称
	int selectedIndex = 0;
	FontFolder fontDir;
	ProgressDialog progressDialog;
	Context context;
	/**
	 * 复制文件完成后发送消息
	 */
	Handler resultHandler;

	/**
	 * 设置字体名称列表
	 */
	public void setFontNames(List fontNames) {
		this.fontNames = fontNames;
	}

	public QQReaderFontListener(FontFolder fontFolder, Context context) {
		this.fontDir = fontFolder;
		this.context = context;
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setTitle(R.string.en_title);
		this.progressDialog.setMessage(this.context.getString(R.string.en_string_dialog_wait));
		// Handler() binds to the looper of the thread that constructs the listener, so results are
		// handled on that thread.
		this.resultHandler = new QQReaderResultHandler(this, fontFolder);
	}

	/**
	 * 复制字体文件，并更新QQ阅读插件数据库
	 */
	static boolean copyFontsAndUpdatePlugin(String fontName, FontFolder fontFolder) {
		// Copies a matching local font to "<dir><name>.ttf" only if the source exists, the target
		// does not, and free space exceeds the source's size; a skipped copy still counts as
		// success. Then the plugin row gets the name and status 4. Returns false only when
		// something throws.
		try {
			File dir = new File(fontFolder.getDirPath());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			for (FontInfo font : (List<FontInfo>) FontApplication.getInstance().getLocalFonts()) {
				if (font.getFontName().equals(fontName)) {
					File sourceFile = new File(font.getZhLocalPath());
					// No separator is added, so getDirPath must end with one.
					File targetFile = new File(fontFolder.getDirPath() + font.getFontName() + ".ttf");
					if (!(!sourceFile.exists() || targetFile.exists() || StorageUtil.getAvailableSpace() <= sourceFile.length())) {
						FileUtil.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());
					}
				}
			}
			SQLiteDatabase qqReaderdb = SQLiteDatabase.openOrCreateDatabase("/sdcard/QQReader/plugin.db", null);
			ContentValues values = new ContentValues();
			values.put("plugin_name", fontName);
			values.put("plugin_download_status", 4);
			try {
				qqReaderdb.update("plugin_table_name", values, "plugin_id='2' and plugin_type_id='2'", null);
			} finally {
				qqReaderdb.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0) {
			this.selectedIndex = which;
		} else if (which == DialogInterface.BUTTON_POSITIVE) {
			this.progressDialog.show();
			new Thread(new QQReaderFontRunnable(this)).start();
		}
	}
}
