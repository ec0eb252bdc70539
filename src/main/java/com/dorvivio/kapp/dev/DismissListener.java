/*
 * Dialog button listener that closes its dialog when clicked and does nothing else.
 */
package com.dorvivio.kapp.dev;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {
	final ResultHandler handler;

	DismissListener(ResultHandler handler) {
		this.handler = handler;
	}
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
