/*
 * Click listener that closes the LeadCustomActivity it was built with by calling finish on any
 * click.
 */
package com.dorvivio.kapp.dev;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	final LeadCustomActivity activity;
	CloseClickListener(LeadCustomActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
