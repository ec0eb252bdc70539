/*
 * Shows the online font languages in a list backed by LanguageAdapter, with a progress bar and a
 * waiting message until the application holds online fonts. A receiver registered in onCreate for
 * four broadcasts redraws the list. Once fonts load, it also calls refreshList and hideProgress.
 * Tapping a row opens the per-language font activity with that row's position.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.OnlineFontListActivity_More_Language;
import com.dorvivio.kapp.dev.adapter.LanguageAdapter;
import com.dorvivio.wodecai.R;

import java.util.ArrayList;
import java.util.List;

public final class OnlineFontListFragment extends SherlockFragment implements AdapterView.OnItemClickListener{

	private ProgressBar progressBar;
	private TextView messageView;
	View rootView;
	private OnlineFontListFragmentReceiver receiver;
	/**
	 * Starts empty, but onCreateView and the receiver replace it with the application's list,
	 * which may be null.
	 */
	List fonts = new ArrayList();
	LanguageAdapter adapter;
	ListView listView;

	public static OnlineFontListFragment newInstance(){
		return new OnlineFontListFragment();
	}
	
	/**
	 * Needs the view to exist, since both widgets are found in onCreateView.
	 */
	final void hideProgress() {

		progressBar.setVisibility(View.GONE);
		messageView.setVisibility(View.GONE);
	}

	/**
	 * 刷新列表
	 */
	public final void refreshList() {
		// onCreateView always builds the adapter, so once the view exists this branch is the one
		// taken.
		if (adapter != null) {
			adapter.setItems(fonts);
			adapter.notifyDataSetChanged();
		} else {
			listView = (ListView) rootView
					.findViewById(R.id.lv_original);
			adapter = new LanguageAdapter(getActivity());
			listView.setAdapter(adapter);
		}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("loadFontFinish");
		filter.addAction("loadThumbnailFinish");
		filter.addAction("downloadFontFinish");
		filter.addAction("com.update.info");

		// 注册在线字体列表广播接收器
		receiver = new OnlineFontListFragmentReceiver(this);

		// Registered on the host activity before the view exists, and unregistered in onDestroy.
		getActivity().registerReceiver(receiver, filter);
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(
				R.layout.en_layout_original, container, false);
		progressBar = (ProgressBar) rootView.findViewById(R.id.online_progressBar);
		messageView = (TextView) rootView.findViewById(R.id.wait_download_msg);

		fonts = FontApplication.getInstance().getOnlineFonts();
		listView = (ListView) rootView
				.findViewById(R.id.lv_original);
		adapter = new LanguageAdapter(getActivity());
		listView.setAdapter(adapter);
		// If fonts are already loaded, the list is filled and the progress hidden now. Otherwise
		// both stay visible until the receiver handles loadFontFinish.
		if (fonts != null && fonts.size() > 0) {
			adapter.setItems(fonts);
			adapter.notifyDataSetChanged();
			hideProgress();
		}
		listView.setOnItemClickListener(this);
		
		return rootView;
	}

	@Override
	public final void onDestroy() {
		getActivity().unregisterReceiver(receiver);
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

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), OnlineFontListActivity_More_Language.class);
		// The row position goes as the lang_pos extra.
		intent.putExtra("lang_pos", position);
		startActivity(intent);
		adapter.notifyDataSetChanged();
		
	}

}
