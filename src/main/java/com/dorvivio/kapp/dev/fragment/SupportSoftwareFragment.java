/*
 * Shows one supported app's details (icon, title, three points and description) from a FontFolder
 * kept in the fragment arguments. Whether the app's package is installed decides which icon
 * appears. The package name also decides the step button: InstallClickListener for four reader
 * apps when installed, StepClickListener for the rest. The use button always gets
 * FontDownloadClick. The package constants are public so InstallClickListener can compare against
 * them.
 */
package com.dorvivio.kapp.dev.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorvivio.kapp.dev.common.FileNameUtil;
import com.dorvivio.kapp.dev.common.PackageUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.download.FontFolder;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class SupportSoftwareFragment extends SherlockFragment {
	FontFolder supportSoftware;
	
	/**
	 * Leaves supportSoftware unset; onCreate then needs arguments holding "folder", which this
	 * constructor does not supply.
	 */
	public SupportSoftwareFragment() {
	}

	public SupportSoftwareFragment(FontFolder folder) {
		supportSoftware = folder;
		// kept in the arguments too, so an instance rebuilt through the empty constructor has it
		Bundle args = new Bundle();
		args.putSerializable("folder", folder);
		setArguments(args);
		Log.e("supportSoftware----activityname", folder.getActivityName());
		Log.e("supportSoftware----supportSoftware.getType()", folder.getType());
	}
	
	public static String taduPackage = "com.tadu.android";
	public static String anyviewPackage = "com.anyview";
	public static String kingreaderPackage = "com.kingreader.framework";
	public static String goLauncherPackage = "com.gau.go.launcherex";
	public static String kindlePackage ="com.amazon.kindle";
	public static String pandaReaderPackage ="com.nd.android.pandareader";
	public static String goSmsPackage ="com.jb.gosms";
	public static String iReaderPackage ="com.chaozh.iReaderFree";
	public static String qqReaderPackage  ="com.qq.reader";
	public static String moonReaderPackage  ="MoonReader";
	public static String baoruanPackage  ="com.baoruan.booksbox";
	public static String baiduBrowserPackage  ="com.baidu.browser.apps";
	net.tsz.afinal.d.b downloadHandle;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the field from the arguments on every creation, including after the
		// constructor has already set it.
		supportSoftware = (FontFolder) getArguments().getSerializable("folder");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root layout params are not resolved against
		// the container.
		View v = inflater.inflate(R.layout.en_fragment_supportsoftware, null);
		
		ImageView ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
		TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		TextView tvPoint1 = (TextView) v.findViewById(R.id.tvPoint1);
		TextView tvPoint2 = (TextView) v.findViewById(R.id.tvPoint2);
		TextView tvPoint3 = (TextView) v.findViewById(R.id.tvPoint3);
		TextView tvDesc = (TextView) v.findViewById(R.id.tvDesc);
		Button btnUse = (Button) v.findViewById(R.id.btnUse);
		Button btnStep = (Button) v.findViewById(R.id.btnStep);
	    
	    Bitmap cnBitmap = null;
	    Bitmap enBitmap = null;
	    
		// Both paths are softpicDir plus the image name turned into a file name plus ".png"; the
		// same string is rebuilt below to open the stream.
		File cnIcon = new File(new StringBuilder(StoragePaths.softpicDir)
		.append(FileNameUtil.toFileName(supportSoftware.getZhImageName())).append(".png").toString());
		
		File enIcon = new File(new StringBuilder(StoragePaths.softpicDir)
		.append(FileNameUtil.toFileName(supportSoftware.getEnImageName())).append(".png").toString());
		

		if(cnIcon.exists()){
			try {
				FileInputStream in = new FileInputStream(new StringBuilder(StoragePaths.softpicDir)
				.append(FileNameUtil.toFileName(supportSoftware.getZhImageName())).append(".png").toString());
				// A file that does not decode as an image leaves the bitmap null, and no image is
				// then set on ivIcon.
				cnBitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if(enIcon.exists()){
			try {
				FileInputStream in = new FileInputStream(new StringBuilder(StoragePaths.softpicDir)
				.append(FileNameUtil.toFileName(supportSoftware.getEnImageName())).append(".png").toString());
				enBitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Installed apps get the getZhImageName icon and others get the getEnImageName icon; if
		// the chosen one did not load, no image is set and the other is not tried.
		if(PackageUtil.isInstalled(getSherlockActivity(), supportSoftware.getPackageName())){
			if(cnBitmap!=null){
				ivIcon.setImageBitmap(cnBitmap);
			}
		}else{
			if(enBitmap!=null){
				ivIcon.setImageBitmap(enBitmap);
			}
		}
		
		tvTitle.setText(supportSoftware.getTitle());
		tvPoint1.setText(supportSoftware.getPoint1());
		tvPoint2.setText(supportSoftware.getPoint2());
		tvPoint3.setText(supportSoftware.getPoint3());
		tvDesc.setText(supportSoftware.getDesc());
		
		if (supportSoftware.hasSteps()){
			bindUseButton(btnUse);
			// These four packages get the install chooser instead of the step screen, and they
			// lose the step button entirely when not installed.
			if(taduPackage.equals(supportSoftware.getPackageName()) || anyviewPackage.equals(supportSoftware.getPackageName()) || qqReaderPackage.equals(supportSoftware.getPackageName()) ||  kindlePackage.equals(supportSoftware.getPackageName())){
				if(PackageUtil.isInstalled(getSherlockActivity(), supportSoftware.getPackageName())){
					btnStep.setOnClickListener(new InstallClickListener(this));
				}else{
					btnStep.setVisibility(View.GONE);
				}
			}else{
				btnStep.setOnClickListener(new StepClickListener(this));
			}
			
		} else  {
			// Without steps, the step button is hidden whatever the package.
			btnStep.setVisibility(View.GONE);
			bindUseButton(btnUse);
		}
		return v;
	}
	
	private void bindUseButton(Button btnUse){
		btnUse.setOnClickListener(new FontDownloadClick(this));
	}
}
