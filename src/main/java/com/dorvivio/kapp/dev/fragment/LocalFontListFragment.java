/*
 * Lists fonts in two sections, downloaded fonts first and installed theme fonts second, both taken
 * from the application singleton. The adapter is built once both lists exist, usually in onResume,
 * or by LocalFontReceiver when a load or download broadcast arrives. After that, the receiver and
 * the delete listener swap in new sections. Taps open a preview and long presses offer deletion,
 * through listeners that share this fragment's package-private fields.
 */
package com.dorvivio.kapp.dev.fragment;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.adapter.FontSection;
import com.dorvivio.kapp.dev.adapter.LocalFontAdapter;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.wodecai.R;

import java.util.ArrayList;
import java.util.List;

public final class LocalFontListFragment extends SherlockFragment {
	ListView listView = null;// 本地下载字体列表

	/**
	 * The click listeners read this to map row positions, and they refresh it from the application
	 * first.
	 */
	List localFonts;
	/**
	 * Set in onResume and by the item click listener; null until one of them runs.
	 */
	List installedFonts;
	LocalFontAdapter adapter;
	private View rootView;
	private LocalFontReceiver receiver;

	public static LocalFontListFragment newInstance(){
		return new LocalFontListFragment();
	}

	/**
	 * Reads both lists from the application, not from the fields above. The section order fixes
	 * the row positions that the click listeners rely on.
	 */
	final ArrayList buildFontSections() {

		ArrayList sections = new ArrayList();
		FontSection section1 = new FontSection(getResources().getString(
				R.string.local_download));
		List localFonts = FontApplication.getInstance().getLocalFonts();
		List installedFonts = FontApplication.getInstance().getThemeFonts();

		// 增加下载字体
		for (FontInfo fi : (List<FontInfo>) localFonts) {
			section1.addFont(fi);
		}

		FontSection section2 = new FontSection(getResources().getString(
				R.string.local_installed));
		// 增加已安装系统字体
		for (FontInfo fi : (List<FontInfo>) installedFonts) {
			section2.addFont(fi);
		}

		sections.add(section1);
		sections.add(section2);

		return sections;
	}

	/**
	 * 自定义对话框
	 */
	protected final AlertDialog.Builder buildDialog(String title, String msg) {

		// Returned unshown so the caller can add buttons first, as the long-click handler does.
		AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());

		builder.setTitle(title).setMessage(msg);

		return builder;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("loadLocalFontFinish");
		filter.addAction("downloadFontFinish");

		// 注册本地字体广播接收器
		receiver = new LocalFontReceiver(this);
		// Registered on the activity for the fragment's whole life and removed in onDestroy. A
		// broadcast that arrives before the view exists meets a null list view, and the receiver's
		// catch absorbs the error.
		getSherlockActivity().registerReceiver(receiver, filter);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.en_fragment_local, container, false);
		listView = (ListView) rootView.findViewById(R.id.list_local);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new LocalItemClickListener(this));// 打开字体预览
		listView.setOnItemLongClickListener(new LocalItemLongClickListener(this));// 删除字体
		localFonts = FontApplication.getInstance().getLocalFonts();

		// On a first creation installedFonts is still null, so building the adapter is left to
		// onResume. On a rebuilt view both fields are set, so a fresh adapter is attached here.
		if (localFonts != null && installedFonts != null) {
			ArrayList sections = buildFontSections();
			adapter = new LocalFontAdapter(getActivity(), sections);
			listView.setAdapter(adapter);

		}

		return rootView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		getSherlockActivity().unregisterReceiver(receiver);
	}

	@Override
	public final void onResume() {
		super.onResume();
		// The adapter is built only once. Later changes arrive through LocalFontReceiver or
		// DeleteLocalFontListener.
		if (adapter == null) {
			localFonts = FontApplication.getInstance().getLocalFonts();
			installedFonts = FontApplication.getInstance().getThemeFonts();
			if (localFonts != null && installedFonts != null) {

				ArrayList sections = buildFontSections();
				adapter = new LocalFontAdapter(getActivity(), sections);
				listView.setAdapter(adapter);
			}

		}

	}
}
