/*
 * Background scan that loads the downloaded fonts through FontManager, stores them on the
 * application, and then broadcasts loadSdFontFinish. The broadcast goes out only after
 * setDownloadedFonts, so a receiver reading getDownloadedFonts sees the new list.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.Intent;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.download.FontManager;
import com.dorvivio.kapp.dev.model.FontInfo;

import java.util.List;

final class LoadSdFontTask implements Runnable {

	final CustomFontFragment fragment;
	
	LoadSdFontTask(CustomFontFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
        fragment.getSherlockActivity();
        List<FontInfo> fonts = FontManager.getDownloadedFonts();
        FontApplication.getInstance().setDownloadedFonts(fonts);
        Intent intent = new Intent();
        intent.setAction("loadSdFontFinish");
        fragment.getSherlockActivity().sendBroadcast(intent);		
	}
}
