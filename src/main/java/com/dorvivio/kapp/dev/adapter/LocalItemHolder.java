/*
 * Holds a local-font row's name and size views together with the adapter that created it. The
 * package-visible constructor ignores its byte argument and forwards to the private one.
 */
package com.dorvivio.kapp.dev.adapter;

import android.widget.TextView;

final class LocalItemHolder {

	private LocalItemHolder(LocalFontAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView fontName;
	TextView size;
	final LocalFontAdapter adapter;

	LocalItemHolder(LocalFontAdapter adapter, byte unused) {
		this(adapter);
	}
}
