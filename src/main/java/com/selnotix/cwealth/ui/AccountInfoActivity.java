/*
 * Account settings screen on BaseActivity. onCreate fills the views from two stores: the account
 * name from PreferenceStore and the nickname from the current SharedPreferencesHolder preferences.
 * onResume shows the avatar either from StartupImageCache or through a Volley ImageRequest for the
 * stored avatar url. Clicks either open the next screen or go to AccountInfoLoader, which holds
 * the network calls; save and logout close the screen as soon as their work is queued.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.StartupImageCache;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * 账户信息: shows the logged-in account, its nickname and avatar. The avatar opens
 * ChooseImageActivity, 修改密码 opens ChangePasswordActivity, save stores the nickname locally
 * and on the server, and logout returns to the anonymous user.
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Log tag, also used as the request tag for the loader's calls.
	 */
	static final String TAG = AccountInfoActivity.class.getSimpleName();

	/**
	 * Package-private, unlike the buttons, so helper classes in this package, such as the avatar
	 * listener, can reach it.
	 */
	View avatarView;
	private TextView accountText;
	EditText nicknameInput;
	private TextView changePasswordButton;
	private TextView saveButton;
	private TextView logoutButton;
	private AccountInfoLoader loader;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		header.setTitle("账户信息");
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);

		View rootView = getLayoutInflater().inflate(R.layout.activity_account_info, null);
		contentLayout.addView(rootView);

		avatarView = rootView.findViewById(R.id.iv_account_avatar);
		accountText = (TextView) rootView.findViewById(R.id.tv_account);
		nicknameInput = (EditText) rootView.findViewById(R.id.et_nickname);
		changePasswordButton = (TextView) rootView.findViewById(R.id.tv_change_password);
		saveButton = (TextView) rootView.findViewById(R.id.tv_save_account);
		logoutButton = (TextView) rootView.findViewById(R.id.tv_logout);

		avatarView.setOnClickListener(this);
		changePasswordButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		// Created once per screen; the loader keeps a reference back to this activity.
		loader = new AccountInfoLoader(this);

		// Missing keys show as empty text.
		accountText.setText(PreferenceStore.getPreferences().getString("user_account", ""));
		nicknameInput.setText(SharedPreferencesHolder.getCurrentPreferences().getString("display_name", ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An avatar just chosen in ChooseImageActivity is shown at once; otherwise the stored
		// avatar url is loaded.
		Bitmap chosen = StartupImageCache.getBitmap();
		if (chosen != null) {
			// The avatar is drawn as the view's background, here and in both cases of loadAvatar.
			avatarView.setBackgroundDrawable(new BitmapDrawable(getResources(), chosen));
		} else {
			loadAvatar();
		}
	}

	private void loadAvatar() {
		String avatarUrl = SharedPreferencesHolder.getCurrentPreferences().getString("avatar", "");
		// With no stored url the bundled default figure is shown and no request is made.
		if (TextUtils.isEmpty(avatarUrl)) {
			avatarView.setBackgroundResource(R.drawable.icon_figure_1_720);
			return;
		}
		Logger2.info(TAG, "load avatar " + avatarUrl);
		// Max width and height of 0 ask ImageRequest for the image unscaled; failures go to
		// AccountInfoErrorListener labelled "avatar".
		ImageRequest request = new ImageRequest(avatarUrl, new AccountAvatarListener(this), 0, 0,
				Bitmap.Config.ARGB_8888, new AccountInfoErrorListener(this, "avatar"));
		// Tagged with this activity, so the request can be cancelled by that tag.
		RequestManager.addRequest(request, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.iv_account_avatar:
			startActivity(new Intent(this, ChooseImageActivity.class));
			break;
		case R.id.tv_change_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		case R.id.tv_save_account:
			// The nickname is trimmed before saving, and finish() runs at once without waiting for
			// the server's answer.
			loader.saveDisplayName(nicknameInput.getText().toString().trim());
			finish();
			break;
		case R.id.tv_logout:
			// The screen closes right after logout queues its request and drops the token.
			loader.logout();
			finish();
			break;
		}
	}
}
