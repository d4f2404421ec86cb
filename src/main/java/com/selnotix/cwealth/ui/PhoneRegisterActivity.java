/*
 * Drives a registration screen where the user enters a phone number or email, requests a
 * verification code, and sets a password. bindViews wires text watchers, focus listeners and click
 * handlers, each given this activity. Three error flags and two in-progress flags (code sending,
 * registering) decide whether the code and register buttons can be clicked, and one shared toast
 * line shows the highest-priority error. Toggling modes swaps the account pattern and message and
 * clears the form. Both network calls sign their parameter map with CommonUtils.signParams and
 * hand a GsonRequest to sendRequest.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.util.AppResources;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.HashMap;
import java.util.Map;

public class PhoneRegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * validateAccount checks the whole account text against this with String.matches, which needs
	 * a full match, so the phone pattern means exactly 11 digits; "1380013800" (10 digits) fails.
	 */
	protected String accountPattern = "[0-9]{11}";

	protected int registerMode;

	/**
	 * Holds the mode the next toggle enters, not the current one. It starts true while the screen
	 * shows phone mode, and toggleRegisterMode inverts it after each switch.
	 */
	private boolean emailMode = true;

	/**
	 * The three error flags start true, so both buttons start disabled until validation clears the
	 * flags.
	 */
	protected boolean accountError = true;

	protected boolean passwordError = true;

	protected boolean securityError = true;

	/** 验证码正在发送 */
	protected boolean securityCodeSending = false;

	/** 正在注冊 */
	protected boolean registering = false;

	/**
	 * 账号非法时的提示信息
	 */
	protected String accountErrorMsg = "请输入合法的手机号";

	/**
	 * 验证码非法时的提示信息
	 */
	private String securityErrorMsg = "请输入合法的验证码";

	/**
	 * Matches the six-character minimum that validatePassword enforces.
	 */
	private String passwordErrorMsg = "密码长度至少6位";

	protected View accountView;

	protected View passwordView;

	protected EditText passwordEdit;

	protected View passwordClearBtn;

	protected EditText accountEdit;

	protected View accountClearBtn;

	protected EditText securityCodeEdit;

	protected TextView securityCodeBtn;

	protected TextView registerBtn;

	protected View agreementView;

	protected TextView useAgreementBtn;

	protected TextView registerEmailBtn;

	protected TextView toastText;

	/**
	 * Sent as the "event" parameter of the code request; both modes set the same value.
	 */
	protected String eventType = "1000";

	void showAccountError(boolean isError) {
		if (isError) {
			accountView.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg2_red));
			toastText.setTextColor(getResources().getColor(R.color.red));
			toastText.setText(accountErrorMsg);
			toastText.setVisibility(View.VISIBLE);
		} else {
			accountView.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg2));
			toastText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * There is only one toast line, so an invalid account outranks a bad code: the account message
	 * is shown and the code state is ignored. Unlike the account case, no background changes here.
	 */
	void showSecurityError(boolean isError) {
		if (accountError) {// 验证码状态显示需要包含帐号的状态
			showAccountError(accountError);
			return;
		}
		if (isError) {
			toastText.setTextColor(getResources().getColor(R.color.red));
			toastText.setText(securityErrorMsg);
			toastText.setVisibility(View.VISIBLE);
		} else {
			toastText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Priority is account, then code, then password; isError only matters once both earlier flags
	 * are false.
	 */
	final void showPasswordError(boolean isError) {
		if (accountError) {// 密码状态显示需要包含帐号的状态
			showAccountError(accountError);
			return;
		}
		if (securityError) {// 密码状态显示需要包含验证码的状态
			showSecurityError(securityError);
			return;
		}
		if (isError) {
			passwordView.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg2_red));
			toastText.setText(passwordErrorMsg);
			toastText.setVisibility(View.VISIBLE);
			toastText.setTextColor(getResources().getColor(R.color.red));
		} else {
			passwordView.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg2));
			toastText.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Inflated in onCreate; bindViews looks every view up under it, so it must run after
	 * inflation.
	 */
	protected View rootView = null;

	private void bindViews() {
		toastText = (TextView) rootView.findViewById(R.id.tv_password_toast);

		accountView = rootView.findViewById(R.id.account_view);
		accountEdit = (EditText) rootView.findViewById(R.id.account_txt);
		accountClearBtn = rootView.findViewById(R.id.account_clear);

		passwordView = rootView.findViewById(R.id.password_view);
		passwordEdit = (EditText) rootView.findViewById(R.id.password_txt);
		passwordClearBtn = rootView.findViewById(R.id.password_clear);

		securityCodeEdit = (EditText) rootView.findViewById(R.id.security_code_txt);
		securityCodeBtn = (TextView) rootView.findViewById(R.id.security_code_btn);

		registerBtn = (TextView) rootView.findViewById(R.id.register_btn);

		agreementView = rootView.findViewById(R.id.agreement_view);
		useAgreementBtn = (TextView) rootView.findViewById(R.id.use_agreement_btn);

		registerEmailBtn = (TextView) rootView.findViewById(R.id.register_email_btn);

		securityCodeBtn.setOnClickListener(this);

		registerBtn.setOnClickListener(this);
		useAgreementBtn.setOnClickListener(this);

		registerEmailBtn.setOnClickListener(this);

		useAgreementBtn.setText(AppResources.getAppName() + "使用协议和隐私条款");

		// Both buttons start unclickable, in line with the initial true error flags; the update
		// methods enable them later.
		registerBtn.setClickable(false);
		securityCodeBtn.setClickable(false);
		accountEdit.addTextChangedListener(new AccountTextWatcher(this));
		securityCodeEdit.addTextChangedListener(new SecurityCodeTextWatcher(this));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

		accountEdit.setOnFocusChangeListener(new AccountFocusListener(this));
		securityCodeEdit.setOnFocusChangeListener(new SecurityCodeFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));

		accountClearBtn.setOnClickListener(new AccountClearClickListener(this));
		passwordClearBtn.setOnClickListener(new PasswordClearClickListener(this));

		passwordEdit.setOnEditorActionListener(new PasswordEditorActionListener(this));

	}

	private void setPhoneMode() {
		header.setTitle("注册 - 使用手机号");
		accountEdit.setHint("请输入你的手机号");
		securityCodeEdit.setHint("请输入短信验证码");
		registerEmailBtn.setText("使用邮箱注册");
		accountPattern = "[0-9]{11}";
		accountErrorMsg = "请输入合法的手机号";
		eventType = "1000";
		resetFields();
	}

	/**
	 * Flags are set to false rather than true, so the emptied form shows no red state until fields
	 * are validated again.
	 */
	private void resetFields() {
		accountEdit.setText("");
		securityCodeEdit.setText("");
		passwordEdit.setText("");
		toastText.setVisibility(View.INVISIBLE);
		accountError = false;
		securityError = false;
		passwordError = false;
		showAccountError(accountError);
		// With accountError and securityError now false, this falls through to the last branch and
		// resets the password background as well.
		showPasswordError(passwordError);
	}

	private void setEmailMode() {
		header.setTitle("注册 - 使用邮箱");
		accountEdit.setHint("请输入你的邮箱");
		securityCodeEdit.setHint("请输入邮件验证码");
		registerEmailBtn.setText("使用手机号注册");
		accountPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		accountErrorMsg = "请输入合法的邮箱";
		eventType = "1000";
		resetFields();
	}

	final void validateSecurityCode() {
		// Exactly six characters; "12345" and "1234567" both set the error.
		if (securityCodeEdit.getText().length() != 6) {
			securityError = true;
		} else {
			securityError = false;
		}
	}

	final void validatePassword() {
		// Six or more characters pass, so "abcdef" is valid and "abcde" is not.
		if (passwordEdit.getText().length() < 6) {
			passwordError = true;
		} else {
			passwordError = false;
		}
	}

	protected void toggleRegisterMode() {
		if (emailMode) {
			setEmailMode();
		} else {
			setPhoneMode();
		}
		emailMode = !emailMode;
		accountEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Focus and keyboard go back to the emptied account field, since resetFields cleared
		// everything.
		imm.showSoftInput(accountEdit, InputMethodManager.SHOW_FORCED);
	}

	protected void submitRegister() {
		registerBtn.setText("提交中");
		// The flag is set before the button update so the button is disabled right away, which
		// blocks a second submit while the request is in flight.
		registering = true;
		updateRegisterButtonState();
		final Map<String, String> paramsMap = new HashMap<String, String>();
		final String userName = accountEdit.getText().toString();
		paramsMap.put("is_anonymous", "0");

		paramsMap.put("username", userName);
		paramsMap.put("password", passwordEdit.getText().toString());

		paramsMap.put(
				"account_type",
				userName.matches("[0-9]{11}") ? "2" : userName
						.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") ? "1" : "0");

		paramsMap.put("vcode", securityCodeEdit.getText().toString());

		// 发送请求
		final Map<String, String> headerMap = CommonUtils.signParams(paramsMap);
		Logger2.debug("PhoneRegisterActivity", headerMap.keySet().toString());
		final GsonRequest request = new GsonRequest(1,
				"https://api.example/v2/register.json.php",
				CommonRawResult.class, null, headerMap,
				new RegisterSuccessListener(this, userName),
				new RegisterErrorListener(this));
		sendRequest(request);
	}

	/**
	 * Called from outside this class's shown methods to re-apply both button rules after any flag
	 * changes.
	 */
	protected void refreshButtonStates() {
		updateRegisterButtonState();
		updateSecurityButtonState();
	}

	/**
	 * On ACTION_DOWN outside the focused input, focus is cleared and the keyboard hidden. The
	 * input's window rectangle has its right edge extended by its clear button's width. For
	 * example, left 40, width 200 and a 30-wide clear button give right 270, so a touch at x=260
	 * keeps focus.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = true;

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = this.getCurrentFocus();
			if (v == accountEdit || v == passwordEdit || v == securityCodeEdit) {
				int[] l = { 0, 0 };
				v.getLocationInWindow(l);
				int left = l[0];
				int top = l[1];
				int bottom = top + v.getHeight();
				int right = left + v.getWidth();
				if (v == accountEdit) {
					right = right + accountClearBtn.getWidth();
				} else if (v == passwordEdit) {
					right = right + passwordClearBtn.getWidth();
				}
				if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				} else {
					// 清除焦点
					v.clearFocus();
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);// 获得输入法管理对象
					if (imm != null)
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏输入法键盘
				}
			}
			// Down events are always passed on after the focus check, so taps still reach their
			// targets.
			ret = super.dispatchTouchEvent(ev);
		} else if (!getWindow().superDispatchTouchEvent(ev)) {
			ret = onTouchEvent(ev);
		}
		return ret;
	}

	protected void updateSecurityButtonState() {
		Logger2.verbose(
				"PhoneRegisterActivity",
				"setSecurityBtnViewStatusisClickable();" + securityCodeBtn.isClickable());
		Logger2.verbose("PhoneRegisterActivity",
				"accountIsError————" + accountError + "passwordIsError————" + passwordError + "securityIsError————"
						+ securityError);
		// Only the account state and an in-flight request matter here; the code and password
		// fields do not gate the code button.
		if (securityCodeSending || accountError) {
			Logger2.verbose("PhoneRegisterActivity", "SecurityBtnViewStatus______false");
			securityCodeBtn.setClickable(false);
			securityCodeBtn.setTextColor(getResources().getColor(R.color.security_btn_disabled));
			securityCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_btn_bg));
		} else {
			Logger2.verbose("PhoneRegisterActivity", "SecurityBtnViewStatus______true");
			securityCodeBtn.setClickable(true);
			securityCodeBtn.setTextColor(getResources().getColor(R.color.security_btn_abled));
			securityCodeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.security_btn_bg_selector));
		}
	}

	protected void updateRegisterButtonState() {
		Logger2.verbose("PhoneRegisterActivity", "setRegisterBtnViewStatusisClickable" + registerBtn.isClickable());
		Logger2.verbose("PhoneRegisterActivity",
				"accountIsError————" + accountError + "passwordIsError————" + passwordError + "securityIsError————"
						+ securityError);
		// Register is enabled only when all three fields are valid and no submission is running.
		if (registering || accountError || passwordError || securityError) {
			Logger2.verbose("PhoneRegisterActivity", "RegisterBtnViewStatus_____false");
			registerBtn.setClickable(false);

			registerBtn.setTextColor(getResources().getColor(R.color.login_btn_disabled));

			registerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_bg));
		} else {
			Logger2.verbose("PhoneRegisterActivity", "RegisterBtnViewStatus_____true");
			registerBtn.setClickable(true);
			registerBtn.setTextColor(getResources().getColor(R.color.login_btn_abled));
			registerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_btn_bg_selector));
		}
	}

	protected void initTitleBar() {
		header.setTitle("注册 - 使用手机号");
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
	}

	protected void requestSecurityCode() {
		// Sending is flagged before the button update so the code button is disabled at once; any
		// code typed earlier is cleared.
		securityCodeSending = true;
		updateSecurityButtonState();
		securityCodeEdit.setText("");
		securityCodeBtn.setText("提交中");
		final Map<String, String> paramsMap = new HashMap<String, String>();
		final String userName = accountEdit.getText().toString();
		paramsMap.put("account", userName);
		paramsMap.put(
				"account_type",
				userName.matches("[0-9]{11}") ? "2" : userName
						.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") ? "1" : "0");
		paramsMap.put("event", eventType);

		// 发送请求
		final Map<String, String> headerMap = CommonUtils.signParams(paramsMap);
		Logger2.debug("PhoneRegisterActivity", headerMap.toString());
		final GsonRequest request = new GsonRequest(1,
				"https://api.example/v2/send_vcode.json.php",
				CommonRawResult.class, null, headerMap,
				new SecurityCodeSuccessListener(this),
				new SecurityCodeErrorListener(this));
		sendRequest(request);
	}

	protected void validateAccount() {
		// The pattern comes from the current mode, so the same text can be valid as a phone number
		// but not as an email.
		if (accountEdit.getText().toString().matches(accountPattern) && !"".equals(accountEdit.getText().toString())) {
			accountError = false;
		} else {
			accountError = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// left_btn is the header back button that initTitleBar wires to this listener.
			case R.id.left_btn:
				finish();
				break;
			case R.id.security_code_btn:
				requestSecurityCode();
				break;
			case R.id.register_btn:
				// Hides any leftover error before the register request starts.
				toastText.setVisibility(View.INVISIBLE);
				submitRegister();
				break;
			case R.id.use_agreement_btn:
				final Intent intent = new Intent(this.getBaseContext(),
						UseAgreementActivity.class);
				startActivity(intent);
				break;
			case R.id.register_email_btn:
				toggleRegisterMode();
				break;
			default:
				break;
		}
	}

	/**
	 * 第一次创建
	 * */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = this.getLayoutInflater().inflate(R.layout.activity_register, null);
		contentLayout.addView(rootView);
		// The title bar opens in phone mode, which matches the phone pattern defaults and
		// emailMode starting true.
		initTitleBar();
		bindViews();
		// 获取输入焦点
		accountEdit.requestFocus();
	}

	/**
	 * Activity将要销毁
	 * */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
