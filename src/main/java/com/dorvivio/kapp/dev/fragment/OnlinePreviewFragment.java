/*
 * Shows one font's details and preview, downloads its thumbnail and font package, and tracks
 * download progress. newInstance stores the FontInfo as an argument, and onCreate registers
 * FontEventReceiver for the thumbnail and font broadcast actions. onCreateView binds the views,
 * wires the download and cancel buttons, and calls loadPreview. Download tasks are shared through
 * the application's font map keyed by font id, which loadPreview and updateDownloadProgress read
 * to restore progress. onResume posts a delayed message 5 on progressHandler and sets the font's
 * status flag true in shared preferences; onPause removes that message and sets the flag false.
 */
package com.dorvivio.kapp.dev.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.adapter.PreviewAdapter;
import com.dorvivio.kapp.dev.download.DownloadManager;
import com.dorvivio.kapp.dev.download.NotificationHelper;
import com.dorvivio.kapp.dev.common.FileNameUtil;
import com.dorvivio.kapp.dev.common.NetworkUtil;
import com.dorvivio.kapp.dev.common.StorageUtil;
import com.dorvivio.kapp.dev.common.StoragePaths;
import com.dorvivio.kapp.dev.model.DownloadTask;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.kapp.dev.model.ResourceType;
import com.dorvivio.wodecai.R;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public final class OnlinePreviewFragment extends SherlockFragment {
	/**
	 * Holds the thumbnail download task built in loadPreview.
	 */
	private DownloadTask thumbnailTask;
	private PreviewAdapter previewAdapter;

	private TextView nameText;
	private TextView usernameText;
	private TextView sizeText;
	TextView titleText;
	TextView tipText;
	ProgressBar thumbProgress;
	ProgressBar downloadProgress;
	TextView percentText;
	RelativeLayout downloadProgressLayout;
	LinearLayout downloadButton;
	private ImageButton cancelButton;
	private ListView previewList;
	/**
	 * Last percentage read from a matching font-map entry in loadPreview.
	 */
	private int progress = 0;
	/**
	 * Assigned in onResume, so onPause depends on onResume having run first.
	 */
	SharedPreferences statusPrefs;

	/**
	 * Cancelled in onDestroy; scheduling on it after that throws IllegalStateException.
	 */
	private Timer timer = new Timer();
	/**
	 * Holds the handle of whichever download started last, thumbnail or font package;
	 * startFontDownload also stores it in its task.
	 */
	net.tsz.afinal.d.b downloadHandle;

	/**
	 * Read from the arguments in onCreateView; the other methods assume it is set.
	 */
	FontInfo font;
	String fontPath;

	private FontEventReceiver downloadReceiver;
	Context context;

	/**
	 * Handles what 0 by hiding the thumbnail spinner.
	 */
	Handler hideThumbnailHandler = new PreviewOwnerHandler(this);

	private void loadPreview(final View rootView) {
		// Fills the text fields, then either starts a thumbnail download or applies an existing
		// thumbnail file as the title and tip typeface. It restores progress for a font download
		// already in the shared font map and picks between the tip text and the preview list.
		// Because it writes to the bound views, it must run after onCreateView binds them.
		this.fontPath = this.font.getThumbnailLocalPath();
		File fontFile = new File(this.fontPath);
		
		// 预览标题
		this.titleText.setText(this.font.getFontName());
		// 预览标题
		this.tipText.setText(getActivity().getResources().getString(R.string.en_online_preview_tip));
		// 字体名称
		this.nameText.setText(this.font.getFontName());
		// 字体作者
		this.usernameText.setText(this.font.getUserName());
		// 字体大小
		this.sizeText.setText(StorageUtil.formatFileSize(this.font.getFontSize()));

		// A download starts only when the thumbnail is absent and both network and external
		// storage are usable. In every other case the local file, if there is one, is applied as
		// the typeface.
		if (!fontFile.exists() && NetworkUtil.isNetworkAvailable(getActivity())
				&& StorageUtil.isExternalStorageAvailable()) {
			// 检查下载队列，如果没有，则开始下载
			DownloadManager downloadManager = DownloadManager.getInstance(getActivity().getApplicationContext());
			Map runningTasks = downloadManager.getRunningTasks();
			List waitingKeys = downloadManager.getWaitingKeys();
			Map pendingTasks = downloadManager.getPendingTasks();

			// A URL that is already running starts nothing, and the spinner is left as it is. A
			// queued URL is removed from the manager's pending map and waiting list, changed in
			// place, before a fresh download starts.
			if (!runningTasks.containsKey(this.font.getThumbnailUrl())) {
				if(pendingTasks.containsKey(this.font.getThumbnailUrl())) {
					pendingTasks.remove(this.font.getThumbnailUrl());
					waitingKeys.remove(this.font.getThumbnailUrl());
				}
				this.thumbProgress.setVisibility(View.VISIBLE);
				this.thumbnailTask = new DownloadTask();
				this.thumbnailTask.setType(ResourceType.Thumbnail);
				this.thumbnailTask.setFontInfo(this.font);
				// The file is downloaded to the local path with its "dat" extension replaced by
				// "tmp", e.g. ".../x.dat" becomes ".../x.tmp"; a "dat" in a folder's name stays.
				this.thumbnailTask.setUrl(this.fontPath.replaceAll("dat$", "tmp"));
				// FileCheckTask runs once, 5 seconds after it is scheduled.
				this.timer.schedule(new FileCheckTask(this), 5*1000);
				net.tsz.afinal.FinalHttp http = new net.tsz.afinal.FinalHttp();
				this.downloadHandle = http.download(this.font.getThumbnailUrl(), this.fontPath
						.replaceAll("dat$", "tmp"), true, new ThumbnailLoadCallback(this));
			}
		} else {
			if (fontFile.exists()) {
				// 指定预览标题的字体
				this.titleText.setTypeface(Typeface.createFromFile(fontFile));
				// 预览标题
				this.tipText.setTypeface(Typeface.createFromFile(fontFile));
			}
			this.thumbProgress.setVisibility(View.GONE);
		}

		if (this.font.getUserName().equals("")) {
			this.usernameText.setText(getString(R.string.en_appname));
		}
		Set<Map.Entry<Long, DownloadTask>> entries = FontApplication
				.getInstance().getFontMap().entrySet();
		// The progress percentage is kept in FontInfo's version field; for example, a stored
		// version of 40 sets the bar to 40 and the label to "40%".
		for (Map.Entry<Long, DownloadTask> entry : entries) {
			if (entry.getValue().getFontInfo() != null && entry.getValue().getFontInfo().getFontId() == this.font.getFontId()) {
				if (downloadButton != null) {
					this.showDownloadProgressLayout();
				}else {
					// Reloaded from rootView only when the field is null, before the progress
					// layout is swapped in.
					downloadButton = (LinearLayout) rootView.findViewById(R.id.btn_download_online);
					this.showDownloadProgressLayout();
				}
				progress = entry.getValue().getFontInfo().getVersion();
				downloadProgress.setProgress(progress);
				percentText.setText(String.valueOf(progress) + "%");
				downloadProgress.setVisibility(View.VISIBLE);
				percentText.setVisibility(View.VISIBLE);
			}
		}
		// 加载缩率图列表
		this.previewAdapter = new PreviewAdapter(this.getActivity(), this.font);
		this.previewList = (ListView) rootView.findViewById(R.id.lv_online_previewlist);
		this.previewList.setAdapter(this.previewAdapter);
		
		// Exactly "en" shows only the tip text; any other value, null included, shows the list.
		if ("en".equals(this.font.getPreviewPath())) {
			this.tipText.setVisibility(View.VISIBLE);
			this.previewList.setVisibility(View.INVISIBLE);
		} else {
			this.tipText.setVisibility(View.INVISIBLE);
			this.previewList.setVisibility(View.VISIBLE);
		}
	}

	// 刷新当前字体的下载进度
	static void updateDownloadProgress(OnlinePreviewFragment fragment) {
		// Copies the stored percentage for this font's task into the bar and label, and does
		// nothing if no task exists. The (long) cast matters: the map is keyed by Long, and an int
		// key would box to Integer and never match.
		DownloadTask task = (DownloadTask) FontApplication.getInstance().getFontMap()
				.get((long) fragment.font.getFontId());
		if (task != null) {
			fragment.downloadProgress.setProgress(task.getFontInfo().getVersion());
			fragment.percentText.setText(String.valueOf(task.getFontInfo().getVersion()) + "%");
		}
	}

	// 开始下载字体
	static void startFontDownload(OnlinePreviewFragment fragment) {
		// Requires both network and external storage; otherwise a toast names the missing one,
		// with the network checked first.
		if (NetworkUtil.isNetworkAvailable(fragment.getActivity()) && StorageUtil.isExternalStorageAvailable()) {
			fragment.showDownloadProgressLayout();
			Toast.makeText(fragment.getActivity(), fragment.getString(R.string.en_download_mes), Toast.LENGTH_LONG).show();
			DownloadTask task = new DownloadTask();
			// The package goes to fontDir plus the encoded download URL plus ".apk". The download
			// call builds the same path again, so the two must stay equal.
			String apkPath = StoragePaths.fontDir
					+ FileNameUtil.encodeFileName(fragment.font.getDownloadUrl()) + ".apk";
			task.setTitle(fragment.font.getFontName());
			task.setType(ResourceType.Font);
			task.setFontInfo(fragment.font);
			task.setFileName(FileNameUtil.encodeFileName(fragment.font.getDownloadUrl()));
			task.setUrl(apkPath);
			Log.e(fragment.font.getDownloadUrl(),
					StoragePaths.fontDir + FileNameUtil.encodeFileName(fragment.font.getDownloadUrl()));
			fragment.downloadHandle = new net.tsz.afinal.FinalHttp().download(fragment.font.getDownloadUrl(),
					StoragePaths.fontDir + FileNameUtil.encodeFileName(fragment.font.getDownloadUrl()) + ".apk",
					true, NotificationHelper.createListener(fragment.getActivity(), fragment.font,
							fragment.downloadButton, fragment.downloadProgress, fragment.percentText));
			task.setDownloadTask(fragment.downloadHandle);
			// Registering under the font id makes the task visible to loadPreview,
			// updateDownloadProgress and cancelFontDownload; starting again for the same font
			// replaces the entry.
			FontApplication.getInstance().getFontMap().put((long) fragment.font.getFontId(), task);
			com.umeng.analytics.MobclickAgent.onEvent(fragment.getActivity(), "download_font", fragment.font.getFontName());
		} else if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
			Toast.makeText(fragment.getActivity(), R.string.en_network_unavailable, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(fragment.getActivity(), R.string.en_no_sdcard, Toast.LENGTH_SHORT).show();
		}
	}

	// 取消下载字体
	static void cancelFontDownload(OnlinePreviewFragment fragment) {
		// Calls b() on the task's handle if there is one, cancels the notification whose id is the
		// font id, and shows the download button again. The map entry is not removed, so a later
		// loadPreview still finds it and shows the progress layout.
		DownloadTask task = (DownloadTask) FontApplication.getInstance().getFontMap()
				.get((long) fragment.font.getFontId());
		if (task != null && task.getDownloadTask() != null) {
			task.getDownloadTask().b();
		}
		((NotificationManager) fragment.getSherlockActivity().getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(fragment.font.getFontId());
		fragment.downloadProgressLayout.setVisibility(View.INVISIBLE);
		fragment.downloadButton.setVisibility(View.VISIBLE);
	}
	
	public static OnlinePreviewFragment newInstance(FontInfo fontInfo) {
		// Instantiate a new fragment.
		final OnlinePreviewFragment fragment = new OnlinePreviewFragment();

		// Save the parameters.
		final Bundle args = new Bundle();
		// As a Serializable argument, the FontInfo is restored when the system recreates the
		// fragment.
		args.putSerializable("font", fontInfo);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this.getActivity();
		IntentFilter filter = new IntentFilter();
		// Priority 100 ranks this receiver among others for ordered broadcasts of these actions.
		filter.setPriority(100);
		filter.addAction("loadThumbnailFinish");
		filter.addAction("loadThumbnailFailed");
		filter.addAction("downloadFontFinish");
		this.downloadReceiver = new FontEventReceiver(this);
		// Registered on the activity here and unregistered in onDestroy; the two calls must stay
		// paired.
		this.getActivity().registerReceiver(this.downloadReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.en_preview_online, null);

		this.font = (FontInfo) getArguments().getSerializable("font");
		RelativeLayout backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.ll_bg);
		int backgroundIndex = FontApplication.getInstance().backgroundIndex;
		// Tab 1 or LANGUAGE_OTHER uses the fixed background. Otherwise the drawable is "en_bj" +
		// backgroundIndex, e.g. backgroundIndex 3 gives en_bj3. getIdentifier returns 0 when no such drawable
		// exists.
		if (FontApplication.getInstance().tabIndex == 1 || FontApplication.currentLanguage == FontApplication.LANGUAGE_OTHER) {
			backgroundLayout.setBackgroundResource(R.drawable.en_bg_mainfragment);
		}else {
			int bgId = getResources().getIdentifier("en_bj" + backgroundIndex, "drawable", getActivity().getPackageName());
			backgroundLayout.setBackgroundResource(bgId);
		}
		
		this.thumbProgress = (ProgressBar) rootView.findViewById(R.id.pb_download_priview);
		this.downloadProgress = (ProgressBar) rootView.findViewById(R.id.pb_downloadFont);
		this.percentText = (TextView) rootView.findViewById(R.id.tv_downloadPercent);
		this.titleText = (TextView) rootView.findViewById(R.id.title);
		this.tipText = (TextView) rootView.findViewById(R.id.current_title);
		this.nameText = (TextView) rootView.findViewById(R.id.tv_name);
		this.usernameText = (TextView) rootView.findViewById(R.id.tv_username);
		this.sizeText = (TextView) rootView.findViewById(R.id.tv_size);
		
		// Both start hidden; loadPreview shows them only for a font already in the download map.
		this.downloadProgress.setVisibility(View.GONE);
		this.percentText.setVisibility(View.GONE);

		this.downloadButton = (LinearLayout) rootView.findViewById(R.id.btn_download_online);
		this.downloadProgressLayout = (RelativeLayout) rootView.findViewById(R.id.btn_download_progress);
		
		this.cancelButton = (ImageButton) rootView.findViewById(R.id.btn_download_cancel);

		this.downloadButton.setOnClickListener(new DownloadClickListener(this));
		// 取消下载按钮添加点击监听
		this.cancelButton.setOnClickListener(new CancelClickListener(this));

		this.loadPreview(rootView);

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer drops a FileCheckTask that has not run yet.
		this.getActivity().unregisterReceiver(downloadReceiver);
		this.timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		this.progressHandler.removeMessages(5);
		this.fontId = this.font.getFontId();
		// The key joins "status" and the id, so font 12 gives "status12"; commit writes
		// synchronously.
		this.statusPrefs.edit().putBoolean("status" + this.fontId, false).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Message 5 is posted one second after resume and removed in onPause, so a pending one
		// does not fire after the fragment pauses.
		this.progressHandler.sendEmptyMessageDelayed(5, 1000);
		this.statusPrefs = getActivity().getSharedPreferences("downloadstatus",
				Context.MODE_PRIVATE);
		this.fontId = this.font.getFontId();
		this.statusPrefs.edit().putBoolean("status" + this.fontId, true).commit();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * A field initializer, so it exists from construction even though it is declared after the
	 * methods that use it.
	 */
	Handler progressHandler = new TickHandler(this);
	/**
	 * Copy of the font id, refreshed in onResume and onPause to build the preference key.
	 */
	int fontId = 0;

	/**
	 * INVISIBLE keeps the button's space in the layout while the progress layout is shown.
	 */
	final void showDownloadProgressLayout() {
		this.downloadButton.setVisibility(View.INVISIBLE);
		this.downloadProgressLayout.setVisibility(View.VISIBLE);
	}
}
