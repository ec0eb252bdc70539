package com.dorvivio.kapp.dev;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows the step picture in the steps screen once its download has written the file.
 */
final class StepPictureCallback extends net.tsz.afinal.d.a_2 {

	final ImageView stepImage;
	final String path;

	StepPictureCallback(ImageView stepImage, String path) {
		this.stepImage = stepImage;
		this.path = path;
	}

	@Override
	public final void b() {
		stepImage.setImageBitmap(BitmapFactory.decodeFile(path));
	}
}
