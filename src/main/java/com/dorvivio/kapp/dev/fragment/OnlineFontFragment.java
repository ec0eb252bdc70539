/*
 * Shows the system fonts from FontApplication in a grid and opens OnlineFontListActivity for a
 * tapped cell. When the list is ready at view creation, the grid is filled and the progress views
 * are hidden. Otherwise they stay up until OnlineFontReceiver, registered in onCreate and
 * unregistered in onDestroy, gets a load broadcast and calls refreshGrid and hideProgress. The
 * receiver also reads and writes the fonts, adapter and rootView fields directly.
 */
package com.dorvivio.kapp.dev.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dorvivio.kapp.dev.FontApplication;
import com.dorvivio.kapp.dev.OnlineFontListActivity;
import com.dorvivio.kapp.dev.adapter.FontGridAdapter;
import com.dorvivio.wodecai.R;

import java.util.ArrayList;
import java.util.List;

public final class OnlineFontFragment extends SherlockFragment implements
		AdapterView.OnItemClickListener {
	private OnlineFontReceiver receiver;
	View rootView;
	/**
	 * Starts as an empty list but is replaced by whatever getSystemFonts returns, which may be
	 * null.
	 */
	List fonts;
	FontGridAdapter adapter;
	private ProgressBar progressBar;
	private TextView waitMessage;
	GridView gridView;

	public OnlineFontFragment() {
		this.fonts = new ArrayList();
	}

	public static OnlineFontFragment newInstance() {
		return new OnlineFontFragment();
	}

	final void hideProgress() {
		this.progressBar.setVisibility(View.GONE);
		this.waitMessage.setVisibility(View.GONE);
	}

	/**
	 * With an adapter, it pushes the current fonts and redraws; without one, it only creates and
	 * attaches a fresh adapter and gives it no items.
	 */
	public final void refreshGrid() {
		if (this.adapter != null) {
			this.adapter.setItems(this.fonts);
			this.adapter.notifyDataSetChanged();
		} else {
			this.gridView = (GridView) this.rootView
					.findViewById(R.id.gv_style);
			this.adapter = new FontGridAdapter(this.getActivity());
			this.gridView.setAdapter(this.adapter);
		}
	}

	public final void onCreate(Bundle savedInstanceState) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("loadFontFinish");
		filter.addAction("loadThumbnailFinish");
		filter.addAction("downloadFontFinish");
		filter.addAction("com.update.info");
		this.receiver = new OnlineFontReceiver(this);
		this.getActivity().registerReceiver(this.receiver,
				filter);
		super.onCreate(savedInstanceState);
	}

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		this.rootView = inflater.inflate(R.layout.en_layout_grid,
				container, false);

		this.fonts = FontApplication.getInstance().getSystemFonts();
		this.progressBar = (ProgressBar) this.rootView
				.findViewById(R.id.online_progressBar);
		this.waitMessage = (TextView) this.rootView
				.findViewById(R.id.wait_download_msg);
		this.gridView = (GridView) this.rootView.findViewById(R.id.gv_style);
		// A new adapter is attached on each view creation, so refreshGrid finds one after this
		// point.
		this.adapter = new FontGridAdapter(this.getActivity());
		this.gridView.setAdapter(this.adapter);

		// A null or empty list leaves the progress bar and the wait message visible.
		if ((this.fonts != null) && (this.fonts.size() > 0)) {
			this.adapter.setItems(fonts);
			this.adapter.notifyDataSetChanged();

			this.hideProgress();

		}

		this.gridView.setOnItemClickListener(this);

		return this.rootView;
	}

	public final void onDestroy() {
		// Unregisters the receiver from onCreate before the superclass teardown, on the same
		// activity it was registered with.
		this.getActivity().unregisterReceiver(this.receiver);
		super.onDestroy();
	}

	public final void onDestroyView() {
		super.onDestroyView();
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		Intent intent = new Intent(this.getActivity(), OnlineFontListActivity.class);
		intent.putExtra("style_pos", position);
		this.startActivity(intent);
		this.adapter.notifyDataSetChanged();
	}

	public final void onPause() {
		super.onPause();
	}

	public final void onResume() {
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
}
