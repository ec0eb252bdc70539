/*
 * Lists the fonts of one online language group in a ListView through OnlineFontAdapter. onCreate
 * reads "lang_pos", takes that group from FontApplication's online fonts and calls
 * refreshFontList, which swaps the progress views for the list and pushes the fonts into the
 * adapter. A receiver for four broadcast actions is registered in onCreate and unregistered in
 * onDestroy. Tapping a font opens the local preview when the font is in the local list, and
 * otherwise the online preview, with style_pos fixed at 0.
 */
package com.dorvivio.kapp.dev;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dorvivio.kapp.dev.adapter.OnlineFontAdapter;
import com.dorvivio.kapp.dev.download.DownloadManager;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.wodecai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List of online fonts for the one language group chosen by the "lang_pos" extra.
 */
public class OnlineFontListActivity_More_Language  extends SherlockFragmentActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	
	List fonts = new ArrayList();
	private OnlineFontListMoreLanguageReceiver languageReceiver;
	private ProgressBar progressBar;
	private TextView waitMessage;
	
	private List fontGroups = new ArrayList();
	
	ListView listView = null;
	
	/**
	 * Created in onCreate before the group is loaded; refreshFontList checks it for null before
	 * pushing fonts.
	 */
	OnlineFontAdapter listAdapter; 
	
	public final void refreshFontList() {
		
		if (this.progressBar != null && this.waitMessage != null) {
			this.progressBar.setVisibility(View.GONE);
			this.waitMessage.setVisibility(View.GONE);
			this.listView.setVisibility(View.VISIBLE);
		}
		
		if (this.listAdapter != null) {
			this.listAdapter.setFonts(fonts);
			this.listAdapter.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.en_list_layout_online);
		// getExtras() must not be null; a missing "lang_pos" reads as 0, which selects the first
		// group.
		this.langPos = this.getIntent().getExtras().getInt("lang_pos");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	   	getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.en_actionbar_bg));
		
		progressBar = (ProgressBar) findViewById(R.id.online_progressBar);
		waitMessage = (TextView) findViewById(R.id.wait_download_msg);
	
		listView = (ListView) findViewById(R.id.lv_online_list);
		listAdapter = new OnlineFontAdapter(this);
		
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		listView.setAdapter(this.listAdapter);
			
				// Always reads the online groups, whatever the current language is.
				fontGroups = FontApplication.getInstance().getOnlineFonts();
				
				if (fontGroups != null && fontGroups.size() > 0) {
					// langPos must be a valid index into the online groups, or get throws.
					fonts = ((FontGroup) fontGroups.get(this.langPos)).getFonts();
					
					refreshFontList();
				}
			
			// OnlineFontListMoreLanguageReceiver handles these four actions; the matching
			// unregisterReceiver is in onDestroy.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("loadFontFinish");
			intentFilter.addAction("loadThumbnailFinish");
			intentFilter.addAction("downloadFontFinish");
			intentFilter.addAction("com.update.info");
			
			languageReceiver = new OnlineFontListMoreLanguageReceiver(this);
			registerReceiver(languageReceiver, intentFilter);
		
	}
	int langPos;

	@Override
	protected void onDestroy() {
		unregisterReceiver(languageReceiver);
		super.onDestroy();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Gives 0, 1 or 2 with chances of one quarter, one half and one quarter, because
		// random*2+0.5 lies in [0.5, 2.5) before truncation.
		int backgroundIndex = (int) ((Math.random() * 2 + 0.5));
		FontApplication.getInstance().backgroundIndex = backgroundIndex;
		
		FontInfo fontInfo = (FontInfo) fonts.get(position);
		
		// The null check means a missing local cache sends every tap to the online preview.
		if (FontApplication.getInstance().getLocalFonts() != null && FontApplication.getInstance().getLocalFonts().indexOf(fontInfo) != -1) {
		
			Intent previewActivity = new Intent(this, LocalFontPreviewActivity.class);
			previewActivity.putExtra("pos", FontApplication.getInstance().getLocalFonts().indexOf(fontInfo) );
			startActivity(previewActivity);
		
		} else {
		
			Intent previewActivity = new Intent(this, OnlinePreviewActivity.class);
			previewActivity.putExtra("pos", position);
			// This screen has no style position, so 0 is sent, and "pos" indexes into the lang_pos
			// group.
			previewActivity.putExtra("style_pos", 0);
			previewActivity.putExtra("lang_pos", this.langPos);
			
			
			startActivity(previewActivity);
			this.listAdapter.notifyDataSetChanged();
			com.umeng.analytics.MobclickAgent.onEvent(this, "click_online_font", fontInfo.getFontName());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Shares the static counter with the grid screen: whichever list reaches idle first
			// redraws and resets it to 0.
			if (DownloadManager.finishedCount > 0) {
				this.listAdapter.notifyDataSetChanged();
				DownloadManager.finishedCount = 0;
			}
			break;
		}

	}

	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {

		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}
	
}
