/*
 * Handler that, on any message, reattaches the given adapter to the activity's viewPager, links
 * the indicator, jumps to the stored page and closes the progress dialog. The message's contents
 * are ignored, so the arrival of a message is the only signal.
 */
package com.dorvivio.kapp.dev;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;

import com.viewpagerindicator.UnderlinePageIndicator;

final class PreviewPagerHandler extends Handler {
    private final PagerAdapter adapter;
    private final UnderlinePageIndicator indicator;
    private final int index;
    private final ProgressDialog dialog;
    final LocalFontPreviewActivity activity;

    PreviewPagerHandler(LocalFontPreviewActivity activity,
			PagerAdapter adapter, UnderlinePageIndicator indicator,
			int index, ProgressDialog dialog) {
		super();
        this.activity = activity;
		this.adapter = adapter;
		this.indicator = indicator;
		this.index = index;
		this.dialog = dialog;
	}

    @Override
    public final void handleMessage(Message msg) {
        Log.i("handler1", "get msg");

        // Clearing the adapter before setting it again makes the pager rebuild its pages even when
        // the same adapter object is passed back.
        activity.viewPager.setAdapter(null);
        activity.viewPager.setAdapter(adapter);
        // The indicator is linked after the adapter is set, since it reads pages from the pager's
        // adapter.
        indicator.setViewPager(activity.viewPager);
        activity.viewPager.setCurrentItem(index);
        indicator.setFades(false);

        // Dismissed last, so the dialog stays up until the pager is ready.
        dialog.dismiss();
    }
}
