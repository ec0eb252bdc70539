/*
 * Runs on a worker thread: installs the owner's selected font with copyFontsAndUpdatePlugin, then
 * posts 0 to the owner's handler on success or 1 on failure.
 */
package com.dorvivio.kapp.dev.dialog;

final class QQReaderFontRunnable implements Runnable {

	final QQReaderFontListener owner;
	
	QQReaderFontRunnable(QQReaderFontListener qqReaderFontListener) {
		owner = qqReaderFontListener;
	}

	@Override
	public void run() {
		if (QQReaderFontListener.copyFontsAndUpdatePlugin((String) this.owner.fontNames.get(this.owner.selectedIndex), this.owner.fontDir)) {
			this.owner.resultHandler.sendEmptyMessage(0);
		} else {
			this.owner.resultHandler.sendEmptyMessage(1);
		}
	}

}
