/*
 * Screen built on BaseActivity's header and contentLayout. The layout is inflated without a parent
 * and added to contentLayout, then filled from AppResources and the package manager. The header's
 * back button is the only click it handles.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotix.cwealth.util.AppResources;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * 关于我们: the app's icon, name and version.
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The view is inflated with a null root and then added to contentLayout, which is the lint
	 * warning this annotation suppresses.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		header.setTitle("关于我们");
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);

		View rootView = getLayoutInflater().inflate(R.layout.activity_about_us, null);
		contentLayout.addView(rootView);

		ImageView iconView = (ImageView) rootView.findViewById(R.id.iv_about_icon);
		iconView.setImageResource(AppResources.getLauncherIcon());
		TextView nameView = (TextView) rootView.findViewById(R.id.tv_about_app_name);
		nameView.setText(AppResources.getAppName());
		TextView versionView = (TextView) rootView.findViewById(R.id.tv_about_version);
		// Starts empty, so a failed lookup still shows the label, just without a version.
		String versionName = "";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup is only logged; the screen still opens.
			Logger2.error("AboutUsActivity", "version " + e.getLocalizedMessage());
		}
		versionView.setText("版本 " + versionName);
	}

	@Override
	public void onClick(View v) {
		// Only the header's left button has this listener attached.
		if (v.getId() == R.id.left_btn) {
			finish();
		}
	}
}
