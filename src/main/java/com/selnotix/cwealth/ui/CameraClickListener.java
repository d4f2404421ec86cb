/*
 * Launches the system camera with EXTRA_OUTPUT pointing at a fixed cache file. The full-size photo
 * is written there, not returned in the result intent. Without a mounted card it only shows a
 * toast.
 */
package com.selnotix.cwealth.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.selnotix.cwealth.widget.CFToast;

import java.io.File;

/**
 * Takes a photo with the camera into temp_photo.jpg in the external cache directory, the file that
 * onActivityResult reads back (request code 1).
 */
class CameraClickListener implements View.OnClickListener {
	final ChooseImageActivity activity;

	CameraClickListener(ChooseImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Returning here starts no camera, so onActivityResult never sees request code 1 for this
		// tap.
		if (!activity.isSdCardMounted()) {
			CFToast.makeText(activity.getBaseContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(activity.getExternalCacheDir(), "temp_photo.jpg")));
		// Request code 1 tells onActivityResult this result came from the camera and not the
		// gallery.
		activity.startActivityForResult(intent, 1);
	}
}
