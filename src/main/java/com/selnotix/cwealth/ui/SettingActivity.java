/*
 * Settings screen. Two switches are loaded from and written back to PreferenceStore: "push_switch"
 * and "update_only_in_wifi", both defaulting to true when absent. Row taps open the feedback or
 * about-us screens, or start a manual update check through AutoUpdater.instance. Changing the push
 * switch also registers or unregisters MiPush right away. Changing the WiFi switch tells
 * AutoUpdater about the new setting before it is persisted.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.AutoUpdater;
import com.selnotix.stock.R;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private TextView titleView;
	private ImageView backButton;
	private Switch notificationSwitch;
	private RelativeLayout checkVersionLayout;
	private Switch wifiUpdateSwitch;
	private RelativeLayout feedbackLayout;
	private ImageView feedbackIcon;
	private RelativeLayout aboutUsLayout;
	private ImageView aboutUsIcon;
	private View contentView;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);

		contentView = getLayoutInflater().inflate(R.layout.activity_setting, null);
		contentLayout.addView(contentView);
		
		// 页面标题"设置" TextView
		titleView = (TextView) findViewById(R.id.title);
		// The title is set on the inflated page's own title view, not through header.setTitle.
		titleView.setText(getResources().getString(R.string.setting));
		titleView.setVisibility(View.VISIBLE);

		// 返回按钮 ImageView
		backButton = (ImageView) findViewById(R.id.left_btn);
		// This is a second path for the same back action; onClick finishes the activity for
		// left_btn.
		backButton.setOnClickListener(this);

		// 是否显示消息通知订阅的 Switch
		notificationSwitch = (Switch) findViewById(R.id.st_notification);
		// setChecked runs before the listener is attached, so loading the stored value does not
		// fire onCheckedChanged and write the preference back.
		notificationSwitch.setChecked(PreferenceStore.getPreferences().getBoolean("push_switch", true));
		notificationSwitch.setOnCheckedChangeListener(this);

		// 检测新版本 RelativeLayout
		checkVersionLayout = (RelativeLayout) findViewById(R.id.rl_check_version);
		checkVersionLayout.setOnClickListener(this);

		// 是否仅WIFI下自动升级版本的 Switch
		wifiUpdateSwitch = (Switch) findViewById(R.id.st_update_in_wifi);
		wifiUpdateSwitch.setChecked(PreferenceStore.getPreferences().getBoolean("update_only_in_wifi", true));
		wifiUpdateSwitch.setOnCheckedChangeListener(this);

		// 用户反馈 RelativeLayout
		feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
		feedbackLayout.setOnClickListener(this);

		// 用户反馈图标 ImageView
		feedbackIcon = (ImageView) findViewById(R.id.bt_feedback);

		// 关于我们 RelativeLayout
		aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_about_us);
		aboutUsLayout.setOnClickListener(this);

		// 关于我们图标 ImageView
		aboutUsIcon = (ImageView) findViewById(R.id.bt_about_us);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn: // 返回
			finish();
			break;
		// The icon id and the row id share one branch, so either one opens the same screen.
		case R.id.bt_feedback: // 用户反馈跳转按钮
		case R.id.rl_feedback: // 用户反馈
			startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
			break;
		case R.id.bt_about_us: // 关于我们跳转按钮
		case R.id.rl_about_us: // 关于我们
			startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
			break;
		case R.id.rl_check_version: // 检测新版本
			System.out.println("_tnt_____点击了");
			// Update checks go through the shared AutoUpdater.instance, passing this activity as
			// context.
			AutoUpdater.instance.manualCheck(SettingActivity.this);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.st_notification:
			Logger2.warn("SettingActivity", "onCheckedChanged " + ("Receive Notification isChecked = " + isChecked));
			// commit() writes synchronously before push registration changes, so the stored flag
			// already matches the switch when MiPush is set up or unregistered.
			SharedPreferences.Editor editor = PreferenceStore.getPreferences().edit();
			editor.putBoolean("push_switch", isChecked);
			editor.commit();
			// Xiaomi Notification
			if (isChecked) {
				App.getInstance().initMiPush();
			} else {
				Logger2.info("SettingActivity", "MIPUSH unreg push unregisterPush");
				MiPushClient.unregisterPush(App.getInstance());
			}
			break;
		case R.id.st_update_in_wifi:
			Logger2.warn("SettingActivity", "onCheckedChanged " + ("Only Update in WIFI: " + isChecked));
			AutoUpdater.instance.setNetwork(isChecked, false);
			// Reuses the editor variable declared in the previous case, because all switch cases
			// share one scope.
			editor = PreferenceStore.getPreferences().edit();
			editor.putBoolean("update_only_in_wifi", isChecked);
			editor.commit();
			break;
		}
	}

}
