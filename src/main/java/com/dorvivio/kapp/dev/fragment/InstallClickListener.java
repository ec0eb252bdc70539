/*
 * Builds a single-choice font dialog for the fragment's supported app from the locally installed
 * fonts, or shows a toast when there are none. The fonts are filtered into a name list and a
 * name-to-path map. The app's package name picks which listener class receives the item choice and
 * the OK and cancel clicks.
 */
package com.dorvivio.kapp.dev.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.dialog.KindleFontListener;
import com.dorvivio.kapp.dev.dialog.QQReaderFontListener;
import com.dorvivio.kapp.dev.dialog.TaduFontListener;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class InstallClickListener implements View.OnClickListener {

	final SupportSoftwareFragment parent;

	InstallClickListener(SupportSoftwareFragment supportsoftwarefragment) {
		parent = supportsoftwarefragment;
	}

	@Override
	public final void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parent.getSherlockActivity());
		
		// Keyed by font name: two fonts with the same name keep only the later path here, while
		// both names stay in fontNames.
		Map localFonts=new HashMap();
		List fontNames=new ArrayList();
		
		List<FontInfo> fontList =  FontApplication.getInstance().getLocalFonts();
		for(FontInfo font:fontList){
			// Skips fonts with id -1 and fonts without a getZhLocalPath, so only fonts with a file
			// path are offered.
			if(font.getFontId()!=-1&&font.getZhLocalPath()!=null){
				localFonts.put(font.getFontName(), font.getZhLocalPath());
				fontNames.add(font.getFontName());
			}
		}
		
		// The array keeps the order of fontNames, so a chosen index maps to the same entry in
		// both.
		String fontNameArray[]=(String[]) fontNames.toArray(new String[fontNames.size()]);
		
		
		if (fontNameArray.length > 0) {
			// Only kindlePackage and qqReaderPackage have their own listeners; every other
			// package, anyviewPackage and taduPackage included, falls to TaduFontListener.
			if(SupportSoftwareFragment.kindlePackage.equals(parent.supportSoftware.getPackageName())){
				KindleFontListener fontListener = new KindleFontListener(parent.supportSoftware.getPackageName(),parent.getSherlockActivity());
				fontListener.setFontPaths(localFonts);
				fontListener.setFontNames(fontNames);
				builder.setIcon(R.drawable.en_icon);
				builder.setTitle(R.string.en_string_choose_font);
				// Index 0 starts checked, and the same listener gets the item taps and both
				// buttons.
				builder.setSingleChoiceItems(fontNameArray, 0, fontListener);
				builder.setPositiveButton(R.string.en_ok, fontListener);
				builder.setNegativeButton(R.string.en_cancel, fontListener);
				builder.show();
			}else if(SupportSoftwareFragment.qqReaderPackage.equals(parent.supportSoftware.getPackageName())){
				QQReaderFontListener fontListener = new QQReaderFontListener(parent.supportSoftware, parent.getSherlockActivity());
				fontListener.setFontNames(fontNames);
				builder.setIcon(R.drawable.en_icon);
				builder.setTitle(R.string.en_string_choose_font);
				builder.setSingleChoiceItems(fontNameArray, 0, fontListener);
				builder.setPositiveButton(R.string.en_ok, fontListener);
				builder.setNegativeButton(R.string.en_cancel, fontListener);
				builder.show();
				
			}else{
				// This branch and the kindlePackage one pass the name-to-path map; the
				// qqReaderPackage listener gets names alone.
				TaduFontListener fontListener = new TaduFontListener(parent.supportSoftware.getPackageName(),parent.getSherlockActivity());
				fontListener.setFontPaths(localFonts);
				fontListener.setFontNames(fontNames);
				builder.setIcon(R.drawable.en_icon);
				builder.setTitle(R.string.en_string_choose_font);
				builder.setSingleChoiceItems(fontNameArray, 0, fontListener);
				builder.setPositiveButton(R.string.en_ok, fontListener);
				builder.setNegativeButton(R.string.en_cancel, fontListener);
				builder.show();
			}
			return;
		} else {
			// Reached when the local font list was empty or every font in it was filtered out.
			Toast.makeText(parent.getSherlockActivity(),R.string.en_string_no_font_tip, Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
