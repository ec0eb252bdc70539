/*
 * Loads font lists in three stages, stores each in the FontApplication singleton and broadcasts
 * after each stage so receivers can refresh. Local, asset and supported-software lists are
 * followed by loadLocalFontFinish, the online list by a sticky loadFontFinish, and the downloaded
 * list by loadSdFontFinish.
 */
package com.dorvivio.kapp.dev;

import android.content.Intent;

import com.dorvivio.kapp.dev.download.FontManager;

import java.util.List;

final class FontLoadRunnable implements Runnable {
    FontLoadRunnable(LauncherActivity activity) {
        this.activity = activity;
    }

    final LauncherActivity activity;

    @Override
    public void run() {
    	List localFonts = FontManager.getLocalFonts(activity.getApplicationContext());
    	FontApplication.getInstance().setLocalFonts(localFonts);
    	
    	List themeFonts = FontManager.getAssetFonts(activity);
    	FontApplication.getInstance().setThemeFonts(themeFonts);
    	
    	List favorites = FontApplication.getInstance().getFavoriteFonts();
    	// The list returned by getFavoriteFonts is cleared and refilled in place rather than
    	// replaced through a setter.
    	favorites.clear();
    	favorites.addAll(FontManager.getSupportSoftware(activity));
    	
    	Intent localFontIntent = new Intent();
		localFontIntent.setAction("loadLocalFontFinish");
		activity.sendBroadcast(localFontIntent);
		
    	List onlineFonts = FontManager.getOnlineFonts(activity.getApplicationContext());
    	FontApplication.getInstance().setOnlineFonts(onlineFonts);
    	
    	Intent updateListIntent = new Intent();
		updateListIntent.setAction("loadFontFinish");
		// Sticky, unlike the other two broadcasts, so a receiver registered after this point still
		// gets the last loadFontFinish intent.
		activity.sendStickyBroadcast(updateListIntent);
		
		activity.getApplicationContext();
    	List downloadedFonts = FontManager.getDownloadedFonts();
    	FontApplication.getInstance().setDownloadedFonts(downloadedFonts);
		
		Intent sdcardFontIntent = new Intent();
		sdcardFontIntent.setAction("loadSdFontFinish");
		activity.sendBroadcast(sdcardFontIntent);
    }

}
