/*
 * Small chooser that takes an image from the camera or the gallery, crops it to a 128 x 128 square
 * and hands the result to StartupImageCache. The camera and gallery click listeners receive this
 * activity, and their results arrive in onActivityResult. That method launches the system crop
 * action with request code 3; the crop result stores the bitmap, deletes any temporary photo and
 * finishes.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnotix.cwealth.data.StartupImageCache;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.stock.R;

import java.io.File;

public class ChooseImageActivity extends Activity {

	private View rootView = null;
	/**
	 * Set only on the camera path, and deleted and cleared once the crop returns.
	 */
	private File tempFile;

	private TextView cameraView;
	private TextView galleryView;

	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true"); // crop＝true是设置在开启的Intent中设置显示的view可以剪裁
		intent.putExtra("aspectX", 1); // aspectX aspectY 是宽高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 128); // outputX outputY 是裁剪图片宽高
		intent.putExtra("outputY", 128);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true);// 不开启人脸识别
		intent.putExtra("return-data", true); // return-data=true传递的为缩略图
		startActivityForResult(intent, 3);
	}

	// 判断sdcard是否被挂载
	final boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger2.debug("ChooseImageActivity", "requestCode=" + requestCode
				+ ",resultCode=" + resultCode);
		if (requestCode == 2
				&& resultCode == RESULT_OK) { // 从相册返回数据
			cropImage(data.getData());
		} else if (requestCode == 1
				&& resultCode == RESULT_OK) { // 拍照返回
			if (isSdCardMounted()) {
				// The camera path crops the fixed file temp_photo.jpg in the external cache
				// directory; without mounted storage a toast is shown and the chooser stays open.
				tempFile = new File(getExternalCacheDir(), "temp_photo.jpg");
				cropImage(Uri.fromFile(tempFile));
			} else {
				CFToast.makeText(getBaseContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == 3) { // 裁剪返回
			// The finally block closes the chooser after any crop result, including a cancelled
			// crop or an exception while storing the image.
			try {
				if (resultCode == RESULT_OK) { // 返回有数据
					Bitmap b = data.getParcelableExtra("data"); // 取出缩略图片
					StartupImageCache.setBitmap(b);
					StartupImageCache.loadStartupImage();
				}

				if (tempFile != null) {
					tempFile.delete(); // 删掉temp_photo.jpg这个文件
					tempFile = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				finish();
			}

		} else {
			// Any other request code, or a camera or gallery result other than RESULT_OK, simply
			// closes the chooser.
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// A touch outside the window finishes the activity and dismisses the chooser without
		// picking an image.
		setFinishOnTouchOutside (true);

		rootView = getLayoutInflater().inflate(R.layout.activity_choose_image,
				null);

		this.setContentView(rootView);

		cameraView = (TextView) rootView.findViewById(R.id.camera_view);
		galleryView = (TextView) rootView.findViewById(R.id.gallery_view);

		cameraView.setOnClickListener(new CameraClickListener(this));
		galleryView.setOnClickListener(new GalleryClickListener(this));
	}
}
