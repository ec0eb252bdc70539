/*
 * Shows a single font group in a GridView through GridFontAdapter and lets the user open a preview
 * for one of its fonts. refreshFontGrid is the one place that hides the progress views, shows the
 * grid and pushes the current fonts list into the adapter. A receiver registered in onCreate for
 * four broadcast actions is unregistered in onDestroy. The adapter is redrawn on resume, and also
 * on scroll idle once DownloadManager.finishedCount shows finished downloads. Tapping a font that
 * is in the local list opens the local preview at its local index; any other font opens the online
 * preview with this screen's positions.
 */
package com.dorvivio.kapp.dev;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dorvivio.kapp.dev.adapter.GridFontAdapter;
import com.dorvivio.kapp.dev.download.DownloadManager;
import com.dorvivio.kapp.dev.model.FontInfo;
import com.dorvivio.kapp.dev.model.FontGroup;
import com.dorvivio.wodecai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one font group in a grid. With OTHER or CHINESE the group comes from online fonts at
 * langPos; otherwise it comes from system fonts at stylePos. In English an action bar list
 * switches between groups.
 */
public class OnlineFontListActivity extends SherlockFragmentActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ActionBar.OnNavigationListener {
	
	List fonts = new ArrayList();
	
	private OnlineFontListReceiver fontReceiver;
	private ProgressBar progressBar;
	private TextView waitMessage;
	
	List<FontGroup> fontGroups = new ArrayList<FontGroup>();
	
	GridView gridView = null;
	
	/**
	 * Created in onCreate before any group is loaded; refreshFontGrid and onNavigationItemSelected
	 * check it for null before use.
	 */
	GridFontAdapter gridAdapter;
	
	List navItems = new ArrayList();
	ArrayAdapter navAdapter;
	
	public final void refreshFontGrid() {
		
		// The progress bar and wait text are swapped for the grid only when both views were found.
		if (this.progressBar != null && this.waitMessage != null) {
			this.progressBar.setVisibility(View.GONE);
			this.waitMessage.setVisibility(View.GONE);
			this.gridView.setVisibility(View.VISIBLE);
		}
		
		if (this.gridAdapter != null) {
			this.gridAdapter.setFonts(fonts);
			this.gridAdapter.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.en_grid_layout_online);
		// getExtras() must not be null here; a missing key inside the bundle reads as 0.
		this.stylePos = this.getIntent().getExtras().getInt("style_pos");
		this.langPos = this.getIntent().getExtras().getInt("lang_pos");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		if (FontApplication.currentLanguage == FontApplication.LANGUAGE_ENGLISH) {
			this.navAdapter = new ArrayAdapter(this, R.layout.sherlock_spinner_item, this.navItems);
			this.navAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			// navItems is still empty at this point; it is filled from the group titles further
			// down, and only in English.
			getSupportActionBar().setListNavigationCallbacks( this.navAdapter, this);
		}
	   	getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.en_actionbar_bg));
		
		progressBar = (ProgressBar) findViewById(R.id.online_progressBar);
		waitMessage = (TextView) findViewById(R.id.wait_download_msg);
	
		gridView = (GridView) findViewById(R.id.gv_font_style);
		gridAdapter = new GridFontAdapter(this);
		
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
		gridView.setAdapter(this.gridAdapter);
			
			if (FontApplication.currentLanguage == FontApplication.LANGUAGE_OTHER || FontApplication.currentLanguage == FontApplication.LANGUAGE_CHINESE) {

				fontGroups = FontApplication.getInstance().getOnlineFonts();
				
				if (fontGroups != null && fontGroups.size() > 0) {
					// langPos must be a valid index into the online groups, or get throws.
					fonts = fontGroups.get(this.langPos).getFonts();
					refreshFontGrid();
				}
			} else {
				Log.e("rmb", "rmb2");
				fontGroups = FontApplication.getInstance().getSystemFonts();

				if (fontGroups != null && fontGroups.size() > 0) {
					fonts = fontGroups.get(this.stylePos).getFonts();
					
					if (FontApplication.currentLanguage == FontApplication.LANGUAGE_ENGLISH) {
						this.navItems.clear();
						// Titles are added in group order, so nav item i names group i and
						// stylePos can be selected directly.
						for (FontGroup group : fontGroups) {
							this.navItems.add(group.getTitle());
						}						
						navAdapter.notifyDataSetChanged();		
						getSupportActionBar().setSelectedNavigationItem(this.stylePos);
					}
					
					refreshFontGrid();
				}
			}
			
			// The four actions handled by OnlineFontListReceiver; the matching unregisterReceiver
			// is in onDestroy.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("loadFontFinish");
			intentFilter.addAction("loadThumbnailFinish");
			intentFilter.addAction("downloadFontFinish");
			intentFilter.addAction("com.update.info");
			
			fontReceiver = new OnlineFontListReceiver(this);
			registerReceiver(fontReceiver, intentFilter);

	}
	int langPos;
	int stylePos;

	@Override
	protected void onDestroy() {
		unregisterReceiver(fontReceiver);
		super.onDestroy();
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Math.random() is in [0, 1), so the value before the cast is in [0.5, 2.5). This gives 0
		// a quarter of the time, 1 half the time and 2 a quarter of the time; for example, 0.8
		// gives 2.1, which becomes 2.
		int backgroundIndex = (int) ((Math.random() * 2 + 0.5));
		FontApplication.getInstance().backgroundIndex = backgroundIndex;
		
		FontInfo fontInfo = (FontInfo) fonts.get(position);
		
		// indexOf matches by FontInfo.equals. The found index is passed as "pos", and it equals
		// the pager position in LocalFontPreviewActivity because local fonts come first there.
		if (FontApplication.getInstance().getLocalFonts().indexOf(fontInfo) != -1) {
		
			Intent previewActivity = new Intent(this, LocalFontPreviewActivity.class);
			previewActivity.putExtra("pos", FontApplication.getInstance().getLocalFonts().indexOf(fontInfo) );
			startActivity(previewActivity);
		
		} else {
		
			// "pos" here is the position within this grid, so the preview must read it together
			// with style_pos and lang_pos.
			Intent previewActivity = new Intent(this, OnlinePreviewActivity.class);
			previewActivity.putExtra("pos", position);
			previewActivity.putExtra("style_pos", this.stylePos);
			previewActivity.putExtra("lang_pos", this.langPos);
			
			
			startActivity(previewActivity);
			this.gridAdapter.notifyDataSetChanged();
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
			// finishedCount is a static counter on DownloadManager. However many downloads finish
			// during a scroll, they cause one redraw at idle, and the counter then returns to 0.
			if (DownloadManager.finishedCount > 0) {
				this.gridAdapter.notifyDataSetChanged();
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
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// The position is stored in langPos or stylePos depending on language, but the group
		// itself is always read from getSystemFonts() at itemPosition.
		if (FontApplication.currentLanguage == FontApplication.LANGUAGE_OTHER || FontApplication.currentLanguage == FontApplication.LANGUAGE_CHINESE) {
			this.langPos = itemPosition;
		} else {
			this.stylePos = itemPosition;
		}
		if (this.gridAdapter != null) {
			fontGroups = FontApplication.getInstance().getSystemFonts();

			if (fontGroups != null && fontGroups.size() > 0) {
				fonts = fontGroups.get(itemPosition).getFonts();
				refreshFontGrid();
				
			}
			
			// When the groups are null or empty, the adapter is given the fonts list it already
			// held.
			this.gridAdapter.setFonts(fonts);
			
			this.gridAdapter.notifyDataSetChanged();
		}
		
		
		
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// There is no break, so the home item also reaches super.onOptionsItemSelected after
			// finish().
			this.finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {

		// Redraws on return so that the grid shows any FontInfo state that changed while another
		// activity was in front.
		if (this.gridAdapter != null) {
			this.gridAdapter.notifyDataSetChanged();
		}
		
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}

}
