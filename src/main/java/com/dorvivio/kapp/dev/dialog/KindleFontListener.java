package com.dorvivio.kapp.dev.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Environment;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class KindleFontListener implements DialogInterface.OnClickListener {
	/**
	 * Keys are the names held in fontNames; values are source file paths, cast to String when
	 * read.
	 */
	private Map fontPaths; // 字体文件名与字体路径
	private List fontNames;
	/**
	 * Stays 0 until a list item is tapped, so confirming without a tap installs the first font.
	 */
	private int selectedIndex = 0;
	private String sourceName;
	private Context context;

	public KindleFontListener(String sourceName, Context context) {
		this.sourceName = sourceName;
		this.context = context;
	}

	/**
	 * 替换kindle配置文件中的文件名称
	 */
	private static InputStream rewriteFontFileNames(InputStream stream, String fontName) throws XmlPullParserException {
		String output = null;
		try {
			// 文件内容读取
			StringBuffer sbBuffer = new StringBuffer();
			byte[] buffer = new byte[1024];
			while (true) {
				int read = stream.read(buffer);
				if (read == -1) {
					break;
				}
				sbBuffer.append(new String(buffer, 0, read));
			}
			stream.close();
			output = sbBuffer.toString();

			ArrayList fileNames = extractFileNames(output);
			// 替换文件名
			for (Object file : fileNames) {
				String[] zhpath = ((String) file).split("/zh/");
				// replaceAll treats the old name as a regular expression and rewrites every
				// occurrence in the text.
				output = output.replaceAll((String) file, zhpath[0] + "/zh/" + fontName);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new ByteArrayInputStream(output.getBytes());
	}

	/**
	 * 复制字体文件后，安装系统字体
	 */
	private void installSystemFonts(String fontName) throws IOException, XmlPullParserException {
		// The folder is not created here; createNewFile throws IOException when it is missing,
		// which onClick turns into the failure toast.
		String target = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.amazon.kindle/files/fonts/zh/";
		File targetFile = new File(target, "system_fonts.xml");
		if (targetFile.exists()) {
			targetFile.delete();
		}
		targetFile.createNewFile();

		AssetManager am = context.getAssets();
		InputStream in = rewriteFontFileNames(am.open("system_fonts.xml"), fontName);
		OutputStream out = new FileOutputStream(targetFile);

		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
		in.close();
		out.close();
	}

	/**
	 * 读取Kindle配置文件的文件名
	 */
	private static ArrayList extractFileNames(String fileContent) throws IOException, XmlPullParserException {
		// 新生成一个xml的解析工具
		XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
		// With namespaces on, getName gives the local name, so a prefixed file tag also matches.
		// Only the first text after each file start tag is taken. An empty file element leaves the
		// flag set, so the next text anywhere is taken instead.
		pullFactory.setNamespaceAware(true);
		XmlPullParser pullParser = pullFactory.newPullParser();

		ArrayList files = new ArrayList();
		boolean isfile = false;
		// 设置XML文件流
		pullParser.setInput(new StringReader(fileContent));
		// 获取第一个事件类型
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if ("file".equals(pullParser.getName())) {
					isfile = true;
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			case XmlPullParser.TEXT:
				if (isfile) {
					files.add(pullParser.getText());
					isfile = false;
				}
				break;
			}
			// 继续下一个事件类型
			eventType = pullParser.next();
		}
		return files;
	}

	/**
	 * 设置字体名称列表
	 */
	public void setFontNames(List fontNames) {
		this.fontNames = fontNames;
	}

	public void setFontPaths(Map fontPaths) {
		this.fontPaths = fontPaths;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0) {
			this.selectedIndex = which;
		} else {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				try {
					// The selected name is both the lookup key in fontPaths and the copied file's
					// name.
					String key = (String) this.fontNames.get(this.selectedIndex);
					String target = Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/Android/data/com.amazon.kindle/files/fonts/zh/";
					File targetFile = new File(target, key);
					if (targetFile.exists()) {
						targetFile.delete();
					}
					targetFile.createNewFile();
					// Any exception from here on, including a name with no path, ends in the
					// failure toast.
					InputStream in = new FileInputStream((String) this.fontPaths.get(key));
					OutputStream out = new FileOutputStream(targetFile);

					byte[] buffer = new byte[1024];
					int read;
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
					in.close();
					out.close();

					installSystemFonts((String) this.fontNames.get(this.selectedIndex));

					Toast.makeText(this.context, String.valueOf((String) this.fontNames.get(this.selectedIndex)) + "success", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this.context, String.valueOf((String) this.fontNames.get(this.selectedIndex)) + "failed", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
