/*
 * Points another reader app's settings file at a chosen font file. onClick records the list
 * position. The positive button looks up the selected name's path in fontPaths, rewrites the
 * settings with writeFontConfig, and toasts a success or failure text picked by appType. Types
 * other than anyview and kingreader use the default strings. setFontNames and setFontPaths must be
 * called first.
 */
package com.dorvivio.kapp.dev.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dorvivio.kapp.dev.fragment.SupportSoftwareFragment;
import com.dorvivio.wodecai.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.List;
import java.util.Map;

public final class TaduFontListener implements DialogInterface.OnClickListener {
	private Map fontPaths; // 字体文件名与字体路径
	private List fontNames;
	private int selectedIndex = 0;
	private Context context;
	private String appType;

	public TaduFontListener(String appType, Context context) {
		this.appType = appType;
		this.context = context;
	}

	/**
	 * 设置字体设置到系统版本的安卓阅读器中
	 */
	private static boolean writeFontConfig(String appType, String fontPath) {
		// Reads the file line by line, rejoining lines with "\r\n", replaces one value, and writes
		// the whole text back. Returns false if any step throws.
		String settingPath = "/data/data/com.tadu.android/shared_prefs/SETTING.xml";
		if (SupportSoftwareFragment.anyviewPackage.equals(appType)) {
			settingPath = "/mnt/sdcard/Anyview/sys/anyview.db";
		}
		StringBuilder sb = new StringBuilder();
		try {
			// 读取配置文件
			BufferedReader reader = new BufferedReader(new FileReader(settingPath));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\r\n");
			}

			// Lines are matched one at a time and .* is greedy, so the match runs to the last
			// </string> on that line.
			String output = sb.toString().replaceAll("<string name=\"fontStylePath\">.*</string>", "<string name=\"fontStylePath\">" + fontPath + "</string>");
			if (SupportSoftwareFragment.anyviewPackage.equals(appType)) {
				// Starts again from the unmodified text, so for the anyview type only ttfpath
				// changes. For example, "ttfpath":"/a.ttf", with "/b.ttf" becomes
				// "ttfpath":"/b.ttf",.
				output = sb.toString().replaceAll("\"ttfpath\":.*,", "\"ttfpath\":" + "\"" + fontPath + "\"" + ",");
			}

			// FileWriter truncates the file before writing.
			BufferedWriter writer = new BufferedWriter(new FileWriter(settingPath));
			writer.write(output);
			writer.close();
			reader.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置字体列表
	 */
	public void setFontNames(List fontNames) {
		this.fontNames = fontNames;
	}

	/**
	 * 设置字体路径列表
	 */
	public void setFontPaths(Map fontPaths) {
		this.fontPaths = fontPaths;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0) {
			this.selectedIndex = which;
		} else if (which == DialogInterface.BUTTON_POSITIVE) {
			// A name missing from fontPaths passes null, which the replacement writes as the text
			// "null".
			boolean result = writeFontConfig(this.appType, (String) this.fontPaths.get(this.fontNames.get(this.selectedIndex)));
			if (result) {
				int stringId;
				if (SupportSoftwareFragment.anyviewPackage.equals(this.appType)) {
					stringId = R.string.en_string_set_font_anyview_success;
				} else if (SupportSoftwareFragment.kingreaderPackage.equals(this.appType)) {
					stringId = R.string.en_string_set_font_kingreader_success;
				}else {
					stringId = R.string.en_string_set_font_tadu_success;
				}
				Toast.makeText(this.context,
						(String) this.fontNames.get(this.selectedIndex) + context.getString(stringId), Toast.LENGTH_SHORT).show();
			} else {
				int stringId = R.string.en_string_set_font_tadu_failed;
				if (SupportSoftwareFragment.anyviewPackage.equals(this.appType)) {
					stringId = R.string.en_string_set_font_anyview_failed;
				}else if (SupportSoftwareFragment.kingreaderPackage.equals(this.appType)) {
					stringId = R.string.en_string_set_font_kingreader_failed;
				}
				Toast.makeText(this.context, stringId, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
