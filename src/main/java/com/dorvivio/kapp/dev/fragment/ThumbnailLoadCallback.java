package com.dorvivio.kapp.dev.fragment;

import android.content.Intent;

import com.dorvivio.kapp.dev.common.FileUtil;

final class ThumbnailLoadCallback extends net.tsz.afinal.d.a_2 {

	final OnlinePreviewFragment parent;

	ThumbnailLoadCallback(OnlinePreviewFragment onlinepreviewfragment) {
		parent = onlinepreviewfragment;
	}

	@Override
	public final void a(String msg) {
		android.content.Intent intent = new Intent();
		intent.setAction("loadThumbnailFailed");
		parent.context.sendBroadcast(intent);
	}

	@Override
	public final void b() {
		// Renames before broadcasting, so listeners find the final file in place. Only the "dat"
		// extension is replaced, e.g. "/sd/data/t1.dat" reads "/sd/data/t1.tmp".
		FileUtil.renameFile(
				parent.font.getThumbnailLocalPath().replaceAll("dat$", "tmp"),
				parent.font.getThumbnailLocalPath());
		android.content.Intent intent = new Intent();
		intent.setAction("loadThumbnailFinish");
		parent.context.sendBroadcast(intent);
	}
}
