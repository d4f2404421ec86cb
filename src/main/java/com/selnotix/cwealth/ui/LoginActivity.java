/*
 * Login screen. onCreate builds the form prefilled with the last stored account, and onNewIntent
 * retitles it after registration or password recovery. The login button posts signed credentials,
 * and the response listener is given the typed username and device id, the same values that
 * saveLoginResult takes. saveLoginResult reads the previous token, anonymous flag and device id
 * before overwriting them; when the server reports an earlier login, it hands those old values to
 * LoginActivity$10 so that a failed settings fetch can restore them. dispatchTouchEvent hides the
 * keyboard when a tap lands outside the focused input.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.bean.LoginRawResult;
import com.selnotix.cwealth.data.AppConstants;
import com.selnotix.cwealth.data.BankStareCache;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.util.AppIdentifier;
import com.selnotix.cwealth.util.AppResources;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	View accountClearButton;
	View passwordClearButton;
	EditText accountInput;
	EditText passwordInput;
	LoginRawResult loginResult;

	private TextView loginNowText;
	private View loginNowView;

	TextView loginButton;
	private View forgetPasswordButton;
	private View registerButton;
	private TextView toastText;

	String pendingAccount;
	String pendingPassword;

	private int useType = 0;// 0为正常使用，1为注册成功使用 2为找回密码成功后使用

	private View rootView = null;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = getLayoutInflater().inflate(R.layout.activity_login, null);
		contentLayout.addView(rootView);

		initTitleBar();

		loginNowText = (TextView) rootView.findViewById(R.id.login_now_txt);
		loginNowText.setText("现在登录，体验" + AppResources.getAppName());
		loginNowView = rootView.findViewById(R.id.login_now);
		loginNowView.setVisibility(View.GONE);

		forgetPasswordButton = rootView.findViewById(R.id.forget_password_btn);
		forgetPasswordButton.setOnClickListener(this);

		toastText = (TextView) rootView.findViewById(R.id.tv_register_toast);

		loginButton = (TextView) rootView.findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);
		// The button starts unclickable. Within this class, only showLoginError makes it clickable
		// again.
		loginButton.setClickable(false);

		registerButton = rootView.findViewById(R.id.register_btn);
		registerButton.setOnClickListener(this);

		accountInput = (EditText) rootView.findViewById(R.id.account_txt);
		// With no stored account the field stays empty, and onResume then focuses it instead of
		// the password field.
		String account = PreferenceStore.getPreferences().getString("user_account", "");

		accountInput.setText(account);

		accountClearButton = rootView.findViewById(R.id.account_clear);
		accountClearButton.setOnClickListener(new LoginAccountClearListener(this));
		accountInput.addTextChangedListener(new LoginAccountTextWatcher(this));
		accountInput.setOnFocusChangeListener(new LoginAccountFocusListener(this));

		passwordInput = (EditText) rootView.findViewById(R.id.password_txt);

		passwordClearButton = rootView.findViewById(R.id.password_clear);
		passwordClearButton.setOnClickListener(new LoginPasswordClearListener(this));
		passwordInput.addTextChangedListener(new LoginPasswordTextWatcher(this));
		passwordInput.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
		passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));

		toastText.setVisibility(View.INVISIBLE);
	}

	private void initTitleBar() {
		header.setTitle("登录");
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (TextUtils.isEmpty(accountInput.getText())) {
			accountInput.requestFocus();
		} else {
			passwordInput.requestFocus();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra counts as 0. Values other than 0, 1 and 2 leave the title and views as
		// they were.
		useType = intent.getIntExtra("use_type", 0);
		String account = intent.getStringExtra("account");
		if (useType == 0) {
			header.setTitle("登录");
			loginNowView.setVisibility(View.GONE);
			registerButton.setVisibility(View.VISIBLE);
		} else if (useType == 1) {
			header.setTitle("注册成功");
			loginNowView.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.GONE);
			// A null account keeps whatever the field already shows.
			if (account != null) {
				accountInput.setText(account);
			}
		} else if (useType == 2) 
		{
			header.setTitle("成功找回密码");
			loginNowView.setVisibility(View.VISIBLE);
			registerButton.setVisibility(View.GONE);
			if (account != null) {
				accountInput.setText(account);
			}
		}
	}

	protected void sendLoginRequest() {

		Logger2.logInfo("LoginActivity", "____sendRequest");
		// Clears the old error and disables the button so it can't be tapped again until
		// showLoginError re-enables it.
		toastText.setText("");
		loginButton.setText("登录中");
		loginButton.setClickable(false);

		Map<String, String> params = new HashMap<String, String>();
		String username = accountInput.getText().toString();
		String device_id = AppIdentifier.getInstance().getDeviceId();
		
		// "0" marks a named (non-anonymous) login; saveLoginResult stores the same value.
		params.put("is_anonymous", "0");
		params.put("username", username);
		params.put("password", passwordInput.getText().toString());
		params.put("device_id", device_id);
		params.put("device_type", "android");

		// Signing happens after every field is added, and the map it returns replaces params and
		// is what gets posted.
		params = CommonUtils.signParams(params);

		Logger2.logInfo("LoginActivity", "sendRequest::app = " + AppConstants.APP_TYPE.getCode());
		// 只记录参数名，不记录密码
		Logger2.logDebug("LoginActivity", "sendRequest::params = " + params.keySet().toString());

		GsonRequest<LoginRawResult> loginRequest = new GsonRequest<LoginRawResult>(
				Method.POST, "https://u.portal.example/v2/login.json.php", LoginRawResult.class, null, params,
				new LoginResponseListener(this, username, device_id), new LoginErrorListener(this));

		sendRequest(loginRequest);
	}

	final void saveLoginResult(final LoginRawResult loginResult, String account,
			String deviceid) {

		// These are read before the editor below overwrites them, because the earlier-login branch
		// needs the old session for LoginActivity$10.
		String preToken = PreferenceStore.getPreferences().getString("user_token", "");
		String preIsAnonymous = PreferenceStore.getPreferences().getString("is_anonymous", "0");
		String preDeviceId = PreferenceStore.getPreferences().getString("device_id", "");

		SharedPreferences.Editor edit = PreferenceStore.getPreferences().edit();
		edit.putString("user_token", loginResult.token);
		edit.putString("is_anonymous", "0");
		edit.putString("device_id", deviceid);
		edit.putString("user_account", account);
		edit.commit();
   
		
		// Both a missing value and the literal text "null" count as a first login.
		if (loginResult.last_login_time == null
				|| loginResult.last_login_time.equals("null")) {
			String displayAccount ;
			// For an 11-digit account the middle digits are masked: "13812345678" keeps "138" and
			// "5678" and masks "1234", giving "138****5678".
			if (account.matches("[0-9]{11}")) {// 账号是手机号时
				displayAccount = account.substring(0, 3) + account.substring(3, account.length() - 4).replaceAll(".", "*") + account.substring(account.length()-4);
			} else {// 账号为email时显示帐号首尾，中间用 * 号替代。

				// "user@host" gives index 4 and becomes "u***@host". With no "@" everything after
				// the first character is masked, so "bob" becomes "b**".
				int index = account.indexOf("@");
				if (index < 0) {
					index = account.length();
				}
				displayAccount = account.substring(0, 1)
						+ account.substring(1, index).replaceAll(".", "*")
						+ account.substring(index);
			}

			UserSettingsManager.getInstance().storeUserInfoLocal(displayAccount);

			// 请求云端同步我的设置
			UserSettingsManager.getInstance().requestSettingsSync(12);
			// 更新预警产品列表
			UserSettingsManager.getInstance().queueUpdateAllBankStareItems(null);
			// 更新预警股票列表
			UserSettingsManager.getInstance().queueUpdateAllStockStareItems(null);
            // This path cancels the current starred items' alarms but schedules none from the
            // backup list, unlike the success path in LoginActivity$10.
            finish();
        	UserNetService.registerPush();
        	List<BankStareItem> items = BankStareCache.getInstance().loadStaredItems();
        	BankStareCache.getInstance().cancelAlarms(items);
		} else {//绑定机器时

			// The previous values, not the new ones, are passed so that a failed fetch can put the
			// old session back.
			UserSettingsManager.getInstance().getUserSettingsFromNet(
					new LoginActivity$10(this, preToken, preIsAnonymous, preDeviceId));
		}
	}

	/**
	 * A null message falls back to the default network text. The button label and clickability are
	 * reset so the user can retry.
	 */
	void showLoginError(final String p_errorText) {
		String errorText = p_errorText;
		if (errorText == null) {
			errorText = "网络不通畅";
		}
		toastText.setText(errorText);
		loginButton.setClickable(true);
		loginButton.setText("登录");
		toastText.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Only ACTION_DOWN is checked. The input's window position is compared with the event's
		// window coordinates, and the right edge is widened by the clear button's width so that
		// tapping clear doesn't hide the keyboard.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v == accountInput || v == passwordInput) {
				int[] location = { 0, 0 };
				v.getLocationInWindow(location);
				int left = location[0], top = location[1], right = left + v.getWidth()
						+ (v == accountInput ? accountClearButton.getWidth()
								: v == passwordInput ? passwordClearButton.getWidth() : 0), bottom = top
						+ v.getHeight();

				// 如果焦点落在文本框内，不隐藏键盘
				if (!(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)) {
					v.clearFocus();
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null)
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}

		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			startActivityForResult(new Intent(getBaseContext(), PhoneRegisterActivity.class), 0);
			break;
		case R.id.forget_password_btn:
			Intent intent = new Intent(getBaseContext(), FindPasswordActivity.class);
			// The current text is passed on, so the recovery screen can show the account that was
			// typed.
			intent.putExtra("user_account", accountInput.getText().toString());
			startActivity(intent);
			break;
		case R.id.left_btn:
			finish();
			break;
		case R.id.login_btn:
			Logger2.logInfo("LoginActivity", "____登陆按钮被点击了");
			// Hides any earlier error before the new attempt.
			toastText.setVisibility(View.INVISIBLE);
			sendLoginRequest();
			break;
		}
	}
}
