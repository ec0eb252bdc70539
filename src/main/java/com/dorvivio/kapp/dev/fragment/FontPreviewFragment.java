/*
 * Previews one font: its name goes in the title, with a current and a changed sample text below,
 * and the font's typeface is applied to the title and the changed text. The font arrives in the
 * arguments and is read in onCreate, before onCreateView builds the view. A font id of -1 takes
 * its typeface from the default font files and its text from the device locale. Any other font
 * takes both from the language code in its preview path, loading the Chinese or English font file
 * and falling back to the system typeface when a load fails. With no font, the host activity is
 * finished.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.util.Locale;

public final class FontPreviewFragment extends SherlockFragment{
	private FontInfo font;
	/**
	 * Built from the Chinese font file for the zh, ko, ja and tw preview codes, and drawn on the
	 * title and the changed text.
	 */
	Typeface typeface;
	/**
	 * Built from the English font file and drawn only for other preview codes, though the CJK
	 * branches load it too.
	 */
	Typeface previewTypeface;
	private Context context;

	/**
	 * The framework uses this constructor to recreate the fragment; the font then comes from the
	 * arguments in onCreate.
	 */
	public FontPreviewFragment() {
	}
	
	/**
	 * The font is kept in the arguments too, so an instance rebuilt through the empty constructor
	 * has it; the context lives only in its field.
	 */
	public FontPreviewFragment(Context context, FontInfo font) {
		this.font = font;
		this.context = context;
		Bundle args = new Bundle();
		args.putSerializable("font", font);
		setArguments(args);
	}

	public final FontInfo getFont() {
		return font;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, which reads this field.
		font = (FontInfo) getArguments().getSerializable("font");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.en_fragment_localfontpreview, null);

		if (font != null) {
			// 字体名称
			TextView titleTextView = (TextView) v.findViewById(R.id.title);
			
			titleTextView.setText(font.getFontName());
			// 字体预览效果
			String lang = Locale.getDefault().getLanguage();
			String country = Locale.getDefault().getCountry();

			TextView currentTextView = (TextView) v
					.findViewById(R.id.current_content);
			TextView changedTextView = (TextView) v
					.findViewById(R.id.changed_content);

			// Id -1 marks the preset font, which the long-press handler also refuses to delete.
			if (font.getFontId() == -1) {
				File zhFontFile = new File(StoragePaths.defaultZhFontPath);
				File enFontFile = new File(StoragePaths.defaultEnFontPath);
				if (zhFontFile.exists()) {
					changedTextView.setTypeface(Typeface.createFromFile(zhFontFile));
				}else if (enFontFile.exists()) {
					changedTextView.setTypeface(Typeface.createFromFile(enFontFile));
				}else {
					 changedTextView.setTypeface(Typeface.DEFAULT);
				}

				// Chinese, Japanese and Korean device languages get a CJK sample; every other
				// language gets the localized tip in both views.
				if (lang.equals("zh") || lang.equals("tw")|| lang.equals("ja")|| lang.equals("ko")) {
					String jaKoText="《フォント管理ツール》へようこそ   ，友達にお勧めすることを忘れないでください、簡単に楽しく使用して、あなたに楽しい経験をもたらすことを願って";
					if (lang.equals("ko")) {
						jaKoText="《폰트집사》를 사용하신것을 환영합니다. 저희가 당신에게 유쾌한 체험을 드렸기를 바라며 좋은 소프트웨어는 친구들에게 추천하는것도 잊지마세요";
					}
					// For ja or ko only the current view gets the sample, and the changed view
					// keeps its layout text.
					if (lang.equals("ja")||lang.equals("ko")) {
								currentTextView.setText(jaKoText);

					}else {
						// Only the countries TW and CN set text here; zh_HK, for example, keeps
						// the layout text in both views.
						if (country.equals("TW")) {

							currentTextView.setText("繁体默认效果");
							changedTextView.setText("繁体默认效果");
						} else if (country.equals("CN")) {

							currentTextView.setText("简体默认效果");
							changedTextView.setText("简体默认效果");
						}
					}

				} else {
					currentTextView.setText(getString(R.string.en_local_preview_tip));
					changedTextView.setText(getString(R.string.en_local_preview_tip));
				}

			} else {
				// A null preview path makes fontLanguage.equals throw. The outer catch then still loads
				// the typefaces, leaving the layout's text.
				try {
					
					// Here the preview path holds a language code. zh, ko, ja or tw pick a CJK
					// sample and the Chinese-file typeface; anything else picks an English sample
					// and the English-file typeface.
					String fontLanguage = font.getPreviewPath();
					if (fontLanguage.equals("zh") || fontLanguage.equals("ko") || fontLanguage.equals("ja") || fontLanguage.equals("tw")) {
						
						String jaKoText = "《フォント管理ツール》へようこそ   ，友達にお勧めすることを忘れないでください、簡単に楽しく使用して、あなたに楽しい経験をもたらすことを願って";
						if (font.getPreviewPath().equals("ko")) {
							jaKoText = "《폰트집사》를 사용하신것을 환영합니다. 저희가 당신에게 유쾌한 체험을 드렸기를 바라며 좋은 소프트웨어는 친구들에게 추천하는것도 잊지마세요";
						}
						
                        if (font.getPreviewPath().equals("ja") ||font.getPreviewPath().equals("ko")) {
                        	
							currentTextView.setText(jaKoText);
							changedTextView.setText(jaKoText);
						}else {
							if (font.getPreviewPath().equals("tw")) {
								
								currentTextView.setText("字体精灵是一款小巧的手机字体美化应用，集成了上百款精美字体。操作简单，轻松切换！支持三星，小米等安卓手机完美替换字体！换换字体，换换心情");
								changedTextView.setText("字体精灵是一款小巧的手机字体美化应用，集成了上百款精美字体。操作简单，轻松切换！支持三星，小米等安卓手机完美替换字体！换换字体，换换心情");
							} else if (font.getPreviewPath().equals("zh")) {
								currentTextView.setText("字体精灵是一款小巧的手机字体美化应用，集成了上百款精美字体。操作简单，轻松切换！支持三星，小米等安卓手机完美替换字体！换换字体，换换心情");
								changedTextView.setText("字体精灵是一款小巧的手机字体美化应用，集成了上百款精美字体。操作简单，轻松切换！支持三星，小米等安卓手机完美替换字体！换换字体，换换心情");
							}
							
						}
                        try {
                            
							// Both files are loaded before either typeface is applied. So if the
							// Chinese file loads but the English one fails, the title and the
							// changed text still end up with the system typeface.
							typeface = Typeface.createFromFile(font.getZhLocalPath());
							previewTypeface =Typeface.createFromFile(font.getEnLocalPath());
							titleTextView.setTypeface(typeface);
							changedTextView.setTypeface(typeface);
							
						} catch (Exception e) {
							e.printStackTrace();
							titleTextView.setTypeface(Typeface.DEFAULT);
							changedTextView.setTypeface(Typeface.DEFAULT);
						}
						
					}else {
						
						try {
							
							currentTextView.setText("If you like our fonts ,please give us \"five stars\", if not, you can suggest us by gmail,thaks!");
							changedTextView.setText("If you like our fonts ,please give us \"five stars\", if not, you can suggest us by gmail,thaks!");
							// Only the English file is needed here, and a load failure falls back
							// to the system typeface.
							previewTypeface = Typeface.createFromFile(font.getEnLocalPath());
							titleTextView.setTypeface(previewTypeface);
							changedTextView.setTypeface(previewTypeface);
						} catch (Exception e) {
							e.printStackTrace();
							titleTextView.setTypeface(Typeface.DEFAULT);
							changedTextView.setTypeface(Typeface.DEFAULT);
						}
						
						
					}
					
				} catch (Exception e) {
						
					// Same load as the CJK branch, so a font with no preview code is still shown
					// in its own typeface when its files load.
					try {
						typeface =Typeface.createFromFile(font.getZhLocalPath());
						previewTypeface = Typeface.createFromFile(font.getEnLocalPath());
						titleTextView.setTypeface(typeface);
						changedTextView.setTypeface(typeface);
					} catch (Exception e2) {
						e2.printStackTrace();
						titleTextView.setTypeface(Typeface.DEFAULT);
						changedTextView.setTypeface(Typeface.DEFAULT);
					}
					
					
				}

			}

		} else
			getSherlockActivity().finish();

		// When the font is null the activity is finished, but the inflated view is still returned.
		return v;
	}

	/**
	 * These lifecycle overrides only call super.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
}
