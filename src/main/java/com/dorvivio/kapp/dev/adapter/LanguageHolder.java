/*
 * Holds a language row's name and count views for reuse.
 */
package com.dorvivio.kapp.dev.adapter;

import android.widget.TextView;

final class LanguageHolder {
	TextView languageName;
	TextView count;
}
