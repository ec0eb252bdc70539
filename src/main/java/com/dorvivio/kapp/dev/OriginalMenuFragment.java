/*
 * Side-menu list fragment whose rows open the custom font and font size screens, the store page,
 * an email chooser, help, an about dialog, a screenshot share and a reader-apps screen. menuItems
 * is loaded from a string array in onActivityCreated and read by OriginalMenuAdapter by position.
 * Most rows call refreshMainActivity after their action to notify a hosting MainActivity; the
 * share row calls it first, before capturing the screen.
 */
package com.dorvivio.kapp.dev;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvivio.wodecai.R;

import java.io.File;

/**
 * Menu without the language/style toggle row. Its positions start at custom font, so each case
 * number is one lower than in StyleMenuFragment.
 */
public final class OriginalMenuFragment extends ListFragment {

	
	String[] menuItems;
	OriginalMenuAdapter menuAdapter;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Assigned before setListAdapter so the adapter's getCount can already read menuItems.
		menuItems = getResources().getStringArray(R.array.en_myfont_menu_original);
		menuAdapter = new OriginalMenuAdapter(this,getActivity());
		setListAdapter(menuAdapter);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against a
		// container.
		return inflater.inflate(R.layout.en_list, null);
	}

	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Positions follow the string array's order; a position with no case does nothing.
		switch (position) {
		case 0://自定义字体 
			Intent intent = new Intent(getActivity(), CustomFontActivity.class);
			getActivity().startActivity(intent);
			refreshMainActivity();
			break;
		case 1://字体大小 
			intent = new Intent(getActivity(), ChangeFontSizeActivity.class);
			getActivity().startActivity(intent);
			refreshMainActivity();
			break;
		case 2://评分 
			Toast.makeText(getActivity(), getString(R.string.en_rate),
					Toast.LENGTH_LONG).show();
			String packageName = getActivity().getPackageName();
			try {
				// First tries the store app by package; if starting it throws, the catch retries
				// without setPackage so any app that handles market links can open it.
				Intent intentToGooglePlay = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+ packageName));
				intentToGooglePlay.setPackage("com.android.vending");
				intentToGooglePlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intentToGooglePlay);
			} catch (Exception e) {
				try {
					Intent intentToGooglePlay = new Intent(Intent.ACTION_VIEW);
					intentToGooglePlay.setData(Uri.parse("market://details?id="+ packageName));
					intentToGooglePlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentToGooglePlay);
				} catch (Exception e2) {
					// If both attempts fail the error is only printed, and the menu refresh below
					// still runs.
					e2.printStackTrace();
				}
			}
			refreshMainActivity();
			break;
		case 3://反馈
			 Intent email = new Intent(Intent.ACTION_SEND);
	         // The rfc822 type limits the chooser to apps that send mail.
	         email.setType("message/rfc822");
	         email.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
	         email.putExtra(Intent.EXTRA_SUBJECT, "your issue");
	         email.putExtra(Intent.EXTRA_TEXT, "body goes here");
	
	         startActivity(Intent.createChooser(email, "Select email application."));
	         refreshMainActivity();
			break;
		case 4://帮助
			startActivity(new Intent(getActivity(), HelpActivity.class));
			refreshMainActivity();
			break;
		case 5://关于
			String reboot_title = getString(R.string.title);
			String reboot_message = getString(R.string.confirm_reboot);

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(reboot_title).setMessage(reboot_message);
			
			// Stays empty if the package lookup fails, so the ## placeholder in the message is
			// then replaced with nothing.
			String versionName = "";
			try {
				versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			builder.setIcon(R.drawable.icon);
			builder.setTitle(getString(R.string.app_name))
					.setMessage(getString(R.string.en_tip_qq).replaceAll("##", versionName))
					.setPositiveButton(R.string.en_ok,null);
			
			//判断是否显示下载按钮
			try {
				// The download button is added only when the manifest metadata flag IS_FIRST is
				// true; missing metadata or any lookup error lands in the empty catch and leaves
				// the dialog without it.
				ApplicationInfo appInfo = getActivity().getPackageManager()
						.getApplicationInfo(getActivity().getPackageName(),  
								PackageManager.GET_META_DATA);
				boolean isFirst = appInfo.metaData.getBoolean("IS_FIRST");
				if(isFirst){
					//满足条件，增加按钮显示
					builder.setNegativeButton(R.string.download_anzhuo,new OriginalMenuDownloadClickListener(this));
				}
			} catch (Exception e) {
			}
			builder.show();
			
			refreshMainActivity();
			break;
		case 6://分享 
			// Here the refresh and restart marking come before the capture, and the side menu is
			// hidden before the screen is drawn into the cache.
			refreshMainActivity();
			FontApplication.getInstance().markNeedsRestart();
			((MainActivity)getActivity()).getSideMenu().hide();
			
			//0.获取app全局变量
			FontApplication application = FontApplication.getInstance();
			
			//1.获取截取屏幕
	    	View view = getActivity().getWindow().getDecorView();
	    	// The ad container, if present, is made invisible during the capture and shown again
	    	// afterwards so ads stay out of the image.
	    	boolean isShowAds = false;
	    	LinearLayout container = (LinearLayout)getActivity().findViewById(R.id.ads_container);
	    	if(container != null){
	    		isShowAds = true;
	    		container.setVisibility(View.INVISIBLE);
	    	}
	    	// The drawing cache holds a bitmap of the whole decor view; it is destroyed once the
	    	// cropped copy below has been made.
	    	view.setDrawingCacheEnabled(true); 
	    	view.buildDrawingCache();
	    	Bitmap bitmap = view.getDrawingCache();
	    	
	    	Rect frame = new Rect();
	    	getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	    	// The top of the visible frame is taken as the status bar height and cut off the
	    	// image.
	    	int statusBarHeight = frame.top;
	    	Log.i("TAG", ""+statusBarHeight);
	    	
	    	int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
	    	int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
	    	// Example: a 1280-pixel-high display with a 50-pixel status bar gives a 1230-row
	    	// bitmap taken from row 50 down; the cache must be at least as tall as the display or
	    	// this throws.
	    	Bitmap bmp = Bitmap.createBitmap(bitmap, 0,statusBarHeight, width, height - statusBarHeight);
	    	view.destroyDrawingCache();
	    	
	    	if(isShowAds){
	    		container.setVisibility(View.VISIBLE);
	    	}
	    	
	    	//2.将文件保存到sdcard
	    	application.saveBitmap(bmp);
	    	//3.系统分享代码
			Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
					+ "/myfont_temp.png"));
	        // The intent carries both the share text and the image file URI, and is started
	        // without createChooser, unlike the feedback row.
	        Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_message));
	        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
	        shareIntent.setType("image/png");
	        startActivity(shareIntent);
			break;
		case 7:// reader apps
			startActivity(new Intent(getActivity(), SupportSoftwareActivity.class));
			refreshMainActivity();
			break;
		}
	}
	
	/**
	 * Does nothing when the fragment has no activity or its host is not a MainActivity.
	 */
	private void refreshMainActivity(){
		if(getActivity()!=null && getActivity() instanceof MainActivity){
			MainActivity activity = (MainActivity) getActivity();
			activity.onMenuItemSelected();
		}
	}
}
