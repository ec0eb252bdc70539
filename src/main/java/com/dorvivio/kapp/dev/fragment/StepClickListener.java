/*
 * Opens SupportSoftwareChangFontStepActivity for the fragment's supported app. It sends the
 * package name as "typeId", the step URL as "url", and as "path" a local PNG path made from
 * StoragePaths.softpicDir, the URL turned into a file name by FileNameUtil, and ".png".
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.Intent;
import android.view.View;

import com.dorvivio.kapp.dev.SupportSoftwareChangFontStepActivity;
import com.dorvivio.kapp.dev.common.FileNameUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;

final class StepClickListener implements View.OnClickListener {

	final SupportSoftwareFragment parent;

	StepClickListener(SupportSoftwareFragment supportsoftwarefragment) {
		parent = supportsoftwarefragment;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(parent.getSherlockActivity(), SupportSoftwareChangFontStepActivity.class);
		intent.putExtra("typeId", parent.supportSoftware.getPackageName());
		intent.putExtra("path", (new StringBuilder()).append(StoragePaths.softpicDir)
				.append(FileNameUtil.toFileName(parent.supportSoftware.getStepUrl())).append(".png").toString());
		intent.putExtra("url", parent.supportSoftware.getStepUrl());
		parent.startActivity(intent);
	}
}
