/*
 * Shows a swipeable pager of font previews and installs the font on the visible page by a route
 * that depends on the device. onCreate builds one FontPreviewFragment per font into fontList,
 * local fonts first and then theme fonts, all read from FontApplication. It shows a loading dialog
 * and hands the adapter, the indicator, the start position and that dialog to a
 * PreviewPagerHandler, which a background DelayedMessageRunnable thread receives. On the use
 * button, onClick reads the font from the fragment at the pager's current item and then opens a
 * settings screen or shows an install or no-root dialog, each bound to a listener class that gets
 * the font.
 */
package com.dorvivio.kapp.dev;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dorvivio.kapp.dev.adapter.TabPagerAdapter;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.kapp.dev.download.FontInstaller;
import com.dorvivio.kapp.dev.download.FontManager;
import com.dorvivio.kapp.dev.download.ThemeLauncher;
import com.dorvivio.kapp.dev.fragment.FontPreviewFragment;
import com.dorvivio.kapp.dev.fragment.ShareMenuFragment;
import com.dorvivio.wodecai.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;


public class LocalFontPreviewActivity extends SherlockFragmentActivity implements View.OnClickListener{

	private Button btnUse;
	private Button btnCancel;

	/**
	 * Read from FontApplication.getInstance() in the constructor, so the application instance must
	 * exist before this activity is created; the isRooted branch of onClick uses a same-named
	 * local instead.
	 */
	FontApplication app; 
	
	/**
	 * Gets a ResultHandler only at the end of onCreate, after the loader thread has started; the
	 * pager handler in onCreate is a separate local with the same name.
	 */
	Handler refreshHandler;
	
	ViewPager viewPager;
	
	/**
	 * Holds FontPreviewFragment objects in pager order, so list index and pager position must stay
	 * equal for onClick's lookup to return the shown font.
	 */
	List fontList=new ArrayList();
	
	ProgressDialog progressDialog;
	
	public LocalFontPreviewActivity() {
		super();
		app = FontApplication.getInstance();
	}
	
	/**
	 * messageResId is passed to setMessage as a string resource id. On the isLenovo branch the reboot
	 * command runs at once and no dialog is shown.
	 */
	protected final void showRebootDialog(Context context, int messageResId) {
		if (FontApplication.getInstance().isLenovo()) {
			FontInstaller.runRootCommand("reboot \n");

		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.title).setMessage(messageResId);

			// RebootListener is bound to this activity rather than to the passed context; the
			// neutral button has a null listener, so it only dismisses the dialog.
			builder.setPositiveButton(R.string.reboot_now, new RebootListener(
					LocalFontPreviewActivity.this))
					.setNeutralButton(R.string.reboot_later, null);
			
			builder.show();
		}
		
	}


	@Override
	public void onClick(View v) {

		switch(v.getId())
		{
			// The current font is read by casting fontList.get(viewPager.getCurrentItem()), so any
			// element that is not a FontPreviewFragment would throw ClassCastException here.
			case R.id.btnUse:
				
				//1.检查root权限 
				FontApplication.getInstance().checkRoot();
				
				//2.获取当前页的字体
				FontInfo currentFontInfo=((FontPreviewFragment)this.fontList.get(viewPager.getCurrentItem())).getFont();
				{
					
					progressDialog=new ProgressDialog(this);
					progressDialog.setCancelable(false);
					
					// This builder is shared by the isMiui, isXiaomiOld and no-root branches; the
					// no-root branch replaces its en_title with en_need_root.
					AlertDialog.Builder adBuilder=new AlertDialog.Builder(LocalFontPreviewActivity.this);
					adBuilder.setTitle(R.string.en_title);

					//2.是否为小米系列手机 
					if(app.isMiui()){
						
						// The checks run in the order isMiui, isXiaomiOld, isSamsung, isRooted,
						// and the first true one wins, so a rooted device for which isMiui is true
						// never reaches the root dialogs. In both of the first two branches, a
						// fontId of -1 opens the theme manager with a toast instead of an install
						// dialog.
						if(currentFontInfo.getFontId()==-1){
							ThemeLauncher.openThemeManager(LocalFontPreviewActivity.this);
							Toast.makeText(LocalFontPreviewActivity.this, R.string.en_samsung_install_jump,Toast.LENGTH_LONG).show();
						}else{
							adBuilder.setMessage(R.string.en_install_mes_miui);
							 adBuilder.setNeutralButton(R.string.en_string_install, new ZipInstallListener(this,currentFontInfo));
							 adBuilder.setNegativeButton(R.string.en_cancel, null);
							 adBuilder.show();
						}
						
					}
					//3.是否为小米系列手机 
					else if(app.isXiaomiOld()){
						
						if(currentFontInfo.getFontId()==-1){
							ThemeLauncher.openThemeManager(LocalFontPreviewActivity.this);
							Toast.makeText(LocalFontPreviewActivity.this, R.string.en_xiaomi_install_jump,Toast.LENGTH_LONG).show();
						}else{
						
							adBuilder.setMessage(R.string.en_install_mes_miui1);
							 adBuilder.setNeutralButton(R.string.en_string_install, new LocalFontConfirmClickListener(LocalFontPreviewActivity.this,currentFontInfo));
							 adBuilder.setNegativeButton(R.string.en_cancel, null);
							 adBuilder.show();
						}
						 
					}
					
					//三星手机
					else if(app.isSamsung()){
						// The direct install prompt is used only when fontId is not -1 and
						// isDownloaded() is false. For example, fontId 5 and not downloaded gives
						// the prompt with the local path and name, while fontId -1, or any
						// downloaded font, opens display settings.
						if(currentFontInfo.getFontId()!=-1&&(!currentFontInfo.isDownloaded())){
							FontInstaller.promptSamsungFontInstall(this, currentFontInfo.getFontLocalPath(),currentFontInfo.getFontName());
						}
						else{
							ThemeLauncher.openDisplaySettings(this);
							Toast.makeText(LocalFontPreviewActivity.this, R.string.en_samsung_install_jump,Toast.LENGTH_LONG).show();
						}
					}
					
					//4.是否已经获取root
					else if(app.isRooted()){
						
						AlertDialog.Builder ad=new AlertDialog.Builder(LocalFontPreviewActivity.this);
						
						FontApplication app=FontApplication.getInstance();
						
						// The same two-slot array goes to the choice listener and to the confirm
						// listener, so the checks made in the dialog are what the positive button
						// reads.
						final boolean[] fontSelected= { 
								false, false};
						
						// If getPreviewPath() returns null, the equals call throws
						// NullPointerException and the catch block builds the choice dialog
						// instead, with its own listener classes, on the same builder.
						try{
							
							//如果安装的小语种的字体
							if(currentFontInfo.getPreviewPath().equals("zh")||
							   currentFontInfo.getPreviewPath().equals("tw")||
							   currentFontInfo.getPreviewPath().equals("ko")||
							   currentFontInfo.getPreviewPath().equals("ja")){
								
								// The item array depends on which files exist. A missing English
								// file gives string_single_font_zh, a present English file with a
								// missing zh file gives string_single_font_en, and both present
								// gives string_multiple_font_item. If both are missing, the first
								// test wins and string_single_font_zh is used.
								ad.setTitle(R.string.string_choose_install_title).setIcon(R.drawable.icon);
								
								//1.如果是英文字体不存在
								if(!new File(currentFontInfo.getEnLocalPath()).exists())
									ad.setMultiChoiceItems(R.array.string_single_font_zh, fontSelected, new FontChoiceClickListener(LocalFontPreviewActivity.this,fontSelected));
								//2.如果是小语种字体不存在
								else if(!new File(currentFontInfo.getZhLocalPath()).exists())
									ad.setMultiChoiceItems(R.array.string_single_font_en, fontSelected, new SecondItemChoiceListener(LocalFontPreviewActivity.this,fontSelected));
								//其余情况
								else
									ad.setMultiChoiceItems(R.array.string_multiple_font_item, fontSelected, new IndexedChoiceListener(LocalFontPreviewActivity.this, fontSelected));	
								
								ad.setPositiveButton(R.string.ok, new InstallConfirmListener(LocalFontPreviewActivity.this,fontSelected,currentFontInfo,app))
									.setNegativeButton(R.string.cancel, null).show();
							}else{
								ad.setTitle(R.string.title).setIcon(R.drawable.icon);
								ad.setMessage(getString(R.string.install_font_message));
								// show() is called only inside this if, so when the English file
								// is absent no dialog appears at all.
								if(new File(currentFontInfo.getEnLocalPath()).exists())
									ad.setPositiveButton(R.string.ok, new LocalFontInstallClickListener(LocalFontPreviewActivity.this, currentFontInfo, app))
										.setNegativeButton(R.string.cancel, null).show();
							}
						}catch(Exception e){

							//1.如果是英文字体不存在
							ad.setTitle(R.string.string_choose_install_title).setIcon(R.drawable.icon);
							// Uses the same file tests and item arrays as the try block, but with
							// FirstItemChoiceListener, SecondItemOnlyChoiceListener,
							// IndexedOnlyChoiceListener and InstallSelectionListener.
							if(!new File(currentFontInfo.getEnLocalPath()).exists())
								ad.setMultiChoiceItems(R.array.string_single_font_zh, fontSelected, new FirstItemChoiceListener(LocalFontPreviewActivity.this,fontSelected));
							//2.如果是小语种字体不存在
							else if(!new File(currentFontInfo.getZhLocalPath()).exists())
								ad.setMultiChoiceItems(R.array.string_single_font_en, fontSelected, new SecondItemOnlyChoiceListener(LocalFontPreviewActivity.this,fontSelected));
							//其余情况
							else
								ad.setMultiChoiceItems(R.array.string_multiple_font_item, fontSelected, new IndexedOnlyChoiceListener(LocalFontPreviewActivity.this,fontSelected));
					
							ad.setPositiveButton(R.string.ok, new InstallSelectionListener(LocalFontPreviewActivity.this, fontSelected, currentFontInfo, app))
							.setNegativeButton(R.string.cancel, null).show();
						}
						
					}else{
						adBuilder.setTitle(R.string.en_need_root).setMessage(R.string.en_no_root_mes);
						 adBuilder.setPositiveButton(R.string.en_cancel, null);
						 // The positive button is a plain dismiss labelled en_cancel; only the
						 // negative button carries HelpClickListener.
						 adBuilder.setNegativeButton(R.string.en_go_to_help, new HelpClickListener(LocalFontPreviewActivity.this));
						 adBuilder.show();
					}
					
				}

				break;
			case R.id.btnCancel:
				this.finish();
				break;
		}
	
	
	}
	
	
	
	
 @Override
 protected void onCreate(Bundle savedInstanceState) {
	 
	 	super.onCreate(savedInstanceState);
	 	setContentView(R.layout.en_layout_localfontpreview);
	 	
	 	// "pos" defaults to 0 and becomes the handler's start page. Because local fonts are added
	 	// first, a local-font index from getLocalFonts() is also its pager position.
	 	int currentPos=getIntent().getIntExtra("pos", 0);
	 	
	 	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	 	
	 	// The "menu" tag check stops a second ShareMenuFragment being added when the fragment
	 	// manager has already restored one after recreation.
	 	if (getSupportFragmentManager().findFragmentByTag("menu") == null) {
			getSupportFragmentManager().beginTransaction().add(new ShareMenuFragment(), "menu").commit();
		}
	 	
	 	
	 	try {
				
			    FontApplication app = FontApplication.getInstance();
			    app.isSamsung();
			    app.isMiui();
			    app.isRooted();
				
				// Local fonts are scanned only when the cache is null; later creates reuse the
				// list stored in FontApplication.
				if (FontApplication.getInstance().getLocalFonts() == null) {
					List localFonts = FontManager.getLocalFonts(this.getApplicationContext());
					FontApplication.getInstance().setLocalFonts(localFonts);
					Log.i("on activity create", "get local fonts");
				}
				
				new Random(System.currentTimeMillis());
				fontList.clear();
				
				//加入本地字体
				for(int i=0;i<app.getLocalFonts().size();i++){
					FontPreviewFragment fragment = new FontPreviewFragment(LocalFontPreviewActivity.this, (FontInfo) app.getLocalFonts().get(i));
					fontList.add(fragment);
				}
				//加入主题字体
				for(int i=0;i<app.getThemeFonts().size();i++){
					// Theme fonts follow the local ones. With 3 local and 2 theme fonts, positions
					// 0-2 are local fonts 0-2 and positions 3-4 are theme fonts 0-1.
					FontPreviewFragment fragment = new FontPreviewFragment(LocalFontPreviewActivity.this, (FontInfo) app.getThemeFonts().get(i));
					fontList.add(fragment);
				}
				
				 viewPager  = (ViewPager) findViewById(R.id.pager);
				 // The adapter and the indicator are not attached to any view here; they go to
				 // PreviewPagerHandler along with currentPos and the loading dialog.
				 TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fontList);

				UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
				
				btnUse = (Button) findViewById(R.id.btnUse);
				btnCancel = (Button) findViewById(R.id.btnCancel);
				
				Locale.getDefault().getLanguage();
					
					btnUse.setOnClickListener(LocalFontPreviewActivity.this);
					btnCancel.setOnClickListener(LocalFontPreviewActivity.this);
	
				
				ProgressDialog loadingDialog= new ProgressDialog(this);
				
				loadingDialog.setTitle(R.string.en_title);
				loadingDialog.setMessage(getString(R.string.en_wait_mes));
				// The dialog is shown before the loader thread starts, and the handler receives
				// it.
				loadingDialog.show();
				
				PreviewPagerHandler refreshHandler = new PreviewPagerHandler(LocalFontPreviewActivity.this,
						adapter,indicator,currentPos,loadingDialog);
				
				
				new Thread(new DelayedMessageRunnable(this, refreshHandler)).start();

				this.refreshHandler = new ResultHandler(this);
			
		} catch (Exception e) {
			// Any exception during setup is printed and closes the activity, so a failed load
			// leaves no half-built screen.
			e.printStackTrace();
			finish();
		}
	}
 
 	@Override
 	protected void onDestroy() {
 		super.onDestroy();
 	}
	
	
	@Override
	protected void onPause() {
		//友盟统计
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		//友盟统计
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
}
