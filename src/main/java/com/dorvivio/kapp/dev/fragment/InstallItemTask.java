/*
 * Background half of the theme-packing path. It runs FontItemClickListener.installFont for the
 * tapped font, with the font name as the theme name, and sends the resulting code (3, 7 or 8) to
 * the fragment's handler.
 */
package com.dorvivio.kapp.dev.fragment;

final class InstallItemTask implements Runnable {

	final FontItemClickListener listener;
	private final int position;

	InstallItemTask(FontItemClickListener fontItemClickListener, int pos) {
		listener = fontItemClickListener;
		position = pos;
	}

	@Override
	public final void run() {
		listener.fragment.getSherlockActivity();
		int result = listener.installFont(
				listener.fragment.fontList.get(position).getFontName(),
				listener.fragment.fontList.get(position));
		listener.fragment.handler.sendEmptyMessage(result);
	}
}
