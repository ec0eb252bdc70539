/*
 * Timer task: when the thumbnail's temporary file (its path with a final "dat" made "tmp") is
 * absent, for example after ThumbnailLoadCallback renamed it, it sends message 0 to
 * hideThumbnailHandler.
 */
package com.dorvivio.kapp.dev.fragment;

import java.io.File;
import java.util.TimerTask;

final class FileCheckTask extends TimerTask {

	final OnlinePreviewFragment parent;

	FileCheckTask(OnlinePreviewFragment onlinepreviewfragment) {
		parent = onlinepreviewfragment;
	}

	@Override
	public final void run() {
		File file = new File((new StringBuilder())
				.append(parent.font.getThumbnailLocalPath()
						.replaceAll("dat$", "tmp")).toString());
		if (!file.exists()) {
			parent.hideThumbnailHandler.sendEmptyMessage(0);
		}
	}
}
