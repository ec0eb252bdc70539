package com.dorvivio.kapp.dev;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

public class SupportSoftwareChangFontStepActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before a content view is set, so keep it ahead of any
		// setContentView added here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The starter hands over the step picture's file in "path".
		ImageView stepImage = new ImageView(this);
		stepImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
		setContentView(stepImage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
}
