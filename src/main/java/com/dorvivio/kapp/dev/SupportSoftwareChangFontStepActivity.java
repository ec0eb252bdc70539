package com.dorvivio.kapp.dev;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

import net.tsz.afinal.FinalHttp;

public class SupportSoftwareChangFontStepActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before a content view is set, so keep it ahead of any
		// setContentView added here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The starter hands over the step picture's file in "path" and its address in "url".
		String path = getIntent().getStringExtra("path");
		String url = getIntent().getStringExtra("url");
		ImageView stepImage = new ImageView(this);
		setContentView(stepImage);
		if (!new File(path).exists() && url != null) {
			// Not on storage yet: fetched to "path", and shown when the download ends.
			new FinalHttp().download(url, path, false, new StepPictureCallback(stepImage, path));
		} else {
			stepImage.setImageBitmap(BitmapFactory.decodeFile(path));
		}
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
