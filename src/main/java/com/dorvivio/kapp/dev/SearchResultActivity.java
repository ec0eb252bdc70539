/*
 * Shows search results from FontApplication.getFontList in an OnlineFontAdapter list, with the
 * loading views hidden at once. A tap opens LocalFontPreviewActivity when the font is among the
 * local fonts, and otherwise opens OnlinePreviewActivity in search mode. When scrolling stops,
 * rows are redrawn if DownloadManager reports finished downloads.
 */
package com.dorvivio.kapp.dev;

import android.content.Intent;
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
import com.dorvivio.wodecai.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends SherlockFragmentActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

	private ProgressBar progressBar;
	private TextView waitMessage;

	private List<FontInfo> fonts = new ArrayList<FontInfo>();
	
	ListView listView;
	OnlineFontAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.en_list_layout_online);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.en_actionbar_bg));

		progressBar = (ProgressBar) findViewById(R.id.online_progressBar);
		waitMessage = (TextView) findViewById(R.id.wait_download_msg);
		
		listView = (ListView)findViewById(R.id.lv_online_list);
		
		adapter = new OnlineFontAdapter(this);
		
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		listView.setAdapter(adapter);
		
		fonts = FontApplication.getInstance().getFontList();
		
		// Either view may be absent from the layout; only when both are found are they hidden and
		// the list shown.
		if (progressBar != null && waitMessage != null) {
			progressBar.setVisibility(View.GONE);
			waitMessage.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		if (adapter != null) {
			adapter.setFonts(fonts);
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
	    MobclickAgent.onResume(this);
	    super.onResume();
	}

	@Override
	protected void onPause() {
	    MobclickAgent.onPause(this);
	    super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Math.random() lies in [0,1), so this gives 0, 1 or 2 with odds 1/4, 1/2 and 1/4. For
		// example, a draw of 0.8 gives 1.6 + 0.5 = 2.1, which casts to 2.
		int backgroundIndex = (int)(Math.random() * 2.0 + 0.5);
		FontApplication.getInstance().backgroundIndex = backgroundIndex;
		FontInfo font = fonts.get(position);
		// indexOf matches by equals, and its result is reused as the local preview's pos.
		if(FontApplication.getInstance().getLocalFonts()!=null&&FontApplication.getInstance().getLocalFonts().indexOf(font)!=-1){
			Intent intent = new Intent(SearchResultActivity.this,LocalFontPreviewActivity.class);
			intent.putExtra("pos", FontApplication.getInstance().getLocalFonts().indexOf(font));
			startActivity(intent);
		}else{
			Intent intent = new Intent(SearchResultActivity.this, OnlinePreviewActivity.class);
			// OnlinePreviewActivity with msg "search" reads the same getFontList, so position
			// indexes the same list there.
			intent.putExtra("pos", position);
			intent.putExtra("msg", "search");
			startActivity(intent);
			// Only online opens send the Umeng "click_online_font" event, tagged with the font
			// name.
			MobclickAgent.onEvent(SearchResultActivity.this, "click_online_font", font.getFontName());
		}

	
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState)
    	{
	        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
	        	//刷新变动后的item
	        	if(DownloadManager.finishedCount > 0)
	        	{
	        		adapter.notifyDataSetChanged();
	        		DownloadManager.finishedCount = 0;
	        	}
	        	break;
	        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
	        	break;
        }
	}

}
