/*
 * Adds an options menu to the hosting activity's action bar. The home item finishes the activity.
 * The pic item captures the window as a bitmap and starts an ACTION_SEND intent carrying a share
 * message and an image stream. Every item, handled or not, is then passed on to the superclass
 * handler.
 */
package com.dorvivio.kapp.dev.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.wodecai.R;

import java.io.File;

public final class ShareMenuFragment extends SherlockFragment {

	/**
	 * Always true here, so onCreate always enables the home-as-up button.
	 */
	private boolean homeUpEnabled = true;
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getSherlockActivity().getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSherlockActivity().getSupportActionBar().setBackgroundDrawable(getSherlockActivity().getResources().getDrawable(R.drawable.en_actionbar_bg));
		if (homeUpEnabled) {
			getSherlockActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			return;
		}
	}

	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
		menuInflater.inflate(R.menu.en_othermenu_fragment, menu);
	}

	public final boolean onOptionsItemSelected(MenuItem item) {
		String title = getString(R.string.en_title);
		String message = getString(R.string.en_confirm_reboot);
		(new AlertDialog.Builder(getSherlockActivity())).setTitle(title).setMessage(message);
		switch (item.getItemId()) {
		case android.R.id.home:
			getSherlockActivity().finish();
			break;
		case R.id.pic:
			FontApplication.getInstance().markNeedsRestart();
			FontApplication application = FontApplication.getInstance();
			Activity activity = getSherlockActivity();
			View view = activity.getWindow().getDecorView();
			// The ad container is hidden only for the capture and is shown again right after the
			// drawing cache is released.
			LinearLayout adsLayout = (LinearLayout) activity.findViewById(R.id.ads_container);
			if (adsLayout != null) {
				adsLayout.setVisibility(View.INVISIBLE);
			}
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap cacheBitmap = view.getDrawingCache();
			Rect frame = new Rect();  
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
			int statusBarHeight = frame.top;  
			
			Log.i("TAG", "" + statusBarHeight);
			//获取当前屏幕的大小 
			int width = activity.getWindowManager().getDefaultDisplay().getWidth();  
			int height = activity.getWindowManager().getDefaultDisplay().getHeight();  
			//生成相同大小的图片
			Bitmap bitmap = Bitmap.createBitmap( cacheBitmap, 0 , statusBarHeight, width, height - statusBarHeight);
			// Released only after the crop has been taken from the cache bitmap.
			view.destroyDrawingCache();
			if (adsLayout != null) {
				adsLayout.setVisibility(View.VISIBLE);
			}
			application.saveBitmap(bitmap);
			// The stream points at a fixed myfont_temp.png at the external storage root rather
			// than at the bitmap in memory, so the share depends on that file being present.
			Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/myfont_temp.png"));
			Intent shareIntent = new Intent("android.intent.action.SEND");
			shareIntent.putExtra("android.intent.extra.TEXT", this.getResources().getString(R.string.en_share_message));
			shareIntent.putExtra("android.intent.extra.STREAM", uri);
			shareIntent.setType("image/png");
			startActivity(shareIntent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
