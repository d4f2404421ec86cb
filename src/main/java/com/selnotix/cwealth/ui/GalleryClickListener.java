/*
 * Starts an ACTION_PICK chooser limited to image MIME types.
 */
package com.selnotix.cwealth.ui;

import android.content.Intent;
import android.view.View;

/**
 * Picks an image from the gallery (request code 2); onActivityResult then crops it.
 */
class GalleryClickListener implements View.OnClickListener {
	final ChooseImageActivity activity;

	GalleryClickListener(ChooseImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 2 tells onActivityResult the result is a gallery pick.
		activity.startActivityForResult(intent, 2);
	}
}
