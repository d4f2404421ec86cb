/*
 * Lets a signed-in user change the password with three fields: old password (oldPasswordEdit), new
 * password (accountEdit) and its confirmation (passwordEdit). onCreate attaches text watchers,
 * focus listeners and clear-button listeners that receive this activity. validateOnInput,
 * checkPasswordMatch and updateSubmitButton share the lengthError and mismatch flags; they
 * recolour the field backgrounds, the divider and the toast line, and make submit clickable only
 * for valid input. submitChange signs the parameters with the stored token and posts them through
 * sendRequest, showing a fixed-size progress dialog while the success and error listeners handle
 * the reply. dispatchTouchEvent drops focus and the soft keyboard when the user taps outside the
 * focused field.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.selnotix.cwealth.bean.CommonRawResult;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.TokenValidator;
import com.selnotix.cwealth.util.ToastUtil;
import com.selnotix.stock.R;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements
		OnClickListener {
	protected View layoutView = null;

	protected TextView toastText;
	protected TextView submitButton;

	protected EditText accountEdit;
	protected View accountClear;

	protected EditText passwordEdit;
	protected View passwordClear;
	
	protected EditText oldPasswordEdit;
	protected View oldPasswordClear;
	
	protected View accountView;
	protected View passwordView;
	protected View centreLine;

	/**
	 * lengthError marks a new password under 6 characters, and mismatch marks a confirmation that
	 * differs from it; wherever the checks set one of them true, they set the other false.
	 */
	protected boolean lengthError = false;
	protected boolean mismatch = false;

	protected Dialog progressDialog;

	protected TextView dialogTitle;
	private View dialogView;
	TextView dialogMessage;

	private boolean loggedOut;

	protected void checkPasswordMatch() {
		// If the fields now agree and a mismatch was on screen, the confirmation field, divider
		// and hint return to neutral styling; the length check below can still flag the new
		// password red again.
		if ((passwordEdit.getText().toString()).equals(accountEdit.getText()
				.toString())) {
			if (mismatch) {
				mismatch = false;
				passwordView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.edit_text_bg3));
				centreLine.setBackgroundColor(getResources().getColor(
						R.color.gray));
				toastText.setText("密码长度至少为6位");
				toastText.setTextColor(getResources()
						.getColor(R.color.dark_gray));
			}
		}

		// Length takes priority: at 5 characters the new password is flagged red and mismatch is
		// cleared, even if the confirmation also differs.
		if (accountEdit.getText().length() < 6) {
			lengthError = true;
			mismatch = false;
			accountView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edit_text_bg2_red));
			passwordView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edit_text_bg3));
			centreLine.setBackgroundColor(getResources().getColor(R.color.red));
			toastText.setText("密码长度至少为6位");
			toastText.setTextColor(getResources().getColor(R.color.red));
		} else if (!(passwordEdit.getText().toString()).equals(accountEdit
				.getText().toString())) {
			mismatch = true;
			lengthError = false;
			accountView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edit_text_bg4));
			passwordView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edit_text_bg2_red));
			centreLine.setBackgroundColor(getResources().getColor(R.color.red));
			toastText.setText("两次密码输入不一致");
			toastText.setTextColor(getResources().getColor(R.color.red));
		}
	}

	protected void validateOnInput() {
		if (accountEdit.getText().length() < 6) {
			lengthError = true;
			mismatch = false;
			accountView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edit_text_bg2_red));
			passwordView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.edit_text_bg3));
			centreLine.setBackgroundColor(getResources().getColor(R.color.red));
			toastText.setText("密码长度至少为6位");
			toastText.setTextColor(getResources().getColor(R.color.red));
		} else {
			// The red length styling is reset only when it was actually on screen.
			if (lengthError) {
				lengthError = false;
				accountView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.edit_text_bg4));
				centreLine.setBackgroundColor(getResources().getColor(
						R.color.gray));
			}
			// An empty confirmation is not reported as a mismatch: "abcdef" with nothing in the
			// confirmation raises no error, while "abcdef" against "abcdeg" does.
			if (passwordEdit.getText().length() > 0
					&& !(passwordEdit.getText().toString()).equals(accountEdit
							.getText().toString())) {
				mismatch = true;
				lengthError = false;
				accountView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.edit_text_bg4));
				passwordView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.edit_text_bg2_red));
				centreLine.setBackgroundColor(getResources().getColor(
						R.color.red));
				toastText.setText("两次密码输入不一致");
				toastText.setTextColor(getResources().getColor(R.color.red));
			}
		}
	}

	protected void updateSubmitButton() {
		// Enabled only if the new password has at least 6 characters, equals the confirmation and
		// the old password is non-empty; for example, matching "abc123" fields with an empty old
		// password keep it disabled.
		if (accountEdit.getText().length() >= 6
				&& passwordEdit.getText().toString()
						.equals(accountEdit.getText().toString())
				&& oldPasswordEdit.getText().length() > 0) {
			// Availability is expressed through clickability and colours; setEnabled is not used.
			submitButton.setClickable(true);
			submitButton.setTextColor(getResources().getColor(
					R.color.login_btn_abled));
			submitButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_btn_bg_selector));

		} else {
			submitButton.setClickable(false);
			submitButton.setTextColor(getResources().getColor(
					R.color.login_btn_disabled));
			submitButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.login_btn_bg));
		}
	}

	/**
	 * Only ACTION_DOWN goes through the focus handling; every other action is passed to the window
	 * directly and falls back to onTouchEvent when the window does not consume it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获得当前得到焦点的View
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v == accountEdit || v == passwordEdit || v == oldPasswordEdit) {
				int[] polyScr = new int[] { 0, 0 };
				// 获取v在窗口内的位置
				v.getLocationInWindow(polyScr);
				int pointX1 = polyScr[0];
				int pointY1 = polyScr[1];
				int pointX2 = polyScr[0] + v.getWidth();
				int pointY2 = polyScr[1] + v.getHeight();

				// 触摸区域包括右侧的清除按钮
				if (v == accountEdit) {
					// Example: a field at x 40 that is 500 wide, with a clear button 60 wide,
					// gives pointX2 = 40 + 500 + 60 = 600, so a tap at x 580 on the clear button
					// keeps focus.
					pointX2 = pointX2 + accountClear.getWidth();
				} else if (v == passwordEdit) {
					pointX2 = pointX2 + passwordClear.getWidth();
				} else if (v == oldPasswordEdit) {
					pointX2 = pointX2 + oldPasswordClear.getWidth();
				}

				// The bounds are exclusive, so a tap exactly on an edge counts as outside and
				// drops focus.
				if (ev.getX() > pointX1 && ev.getX() < pointX2) {
					if (ev.getY() > pointY1 && ev.getY() < pointY2) {
						// 触摸点在输入框内，保持焦点
					} else {
						v.clearFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.hideSoftInputFromWindow(
									v.getWindowToken(), 0);
						}
					}
				} else {
					v.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
			// After the focus handling, the down event is still dispatched normally, so the tapped
			// view receives it.
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		} else {
			return onTouchEvent(ev);
		}
	}

	protected void initTitleBar() {
		header.setTitle("重设密码");
		header.setLeftButton(R.drawable.title_bar_back_button_bg);
		header.getLeftButton().setOnClickListener(this);
	}

	protected void submitChange() {
		SharedPreferences pref = PreferenceStore.getPreferences();
		String token = pref.getString("user_token", "");
		
		final Map<String, String> paramsRaw = new HashMap<String, String>();
		paramsRaw.put("event", "2002");
		paramsRaw.put("token", token);
		paramsRaw.put("old_password", oldPasswordEdit.getText().toString());
		paramsRaw.put("password", passwordEdit.getText().toString());
		// Signing runs before the token check, so it happens even when nothing is sent; the log
		// shows only the parameter names.
		Map<String, String> paramsWithSig = CommonUtils.signParams(paramsRaw);
		Logger2.debug("ChangePasswordActivity", paramsWithSig.keySet().toString());
		
		// With an empty token, the user sees a prompt to log in again, no request goes out and the
		// dialog stays hidden.
		if(TokenValidator.isEmpty(token)){
			ToastUtil.show("当前登录状态异常，为了保护您的帐号安全请重新登录");
			loggedOut = false;
		} else {
			// The user cannot dismiss the dialog, so it stays until code closes it; onDestroy
			// cancels it at the latest.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			dialogMessage.setText("提交中");
			dialogMessage.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_submit, 0, 0);
			dialogTitle.setText("请稍候");
			progressDialog.show();
			Window window = progressDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			window.setGravity(Gravity.CENTER);
			// Sized from the display: on a 1080 x 1920 screen the dialog is 1920 * 0.24 = 460 px
			// high and 1080 * 0.83 = 896 px wide after truncation to int.
			lp.height = (int) (d.getHeight() * 0.24);
			lp.width = (int) (d.getWidth() * 0.83);
			lp.dimAmount = 0f; // 去背景遮盖
			window.setAttributes(lp);
			window.setContentView(dialogView);
			sendRequest(new GsonRequest<CommonRawResult>(Request.Method.POST,
					"https://u.sample-finance.example/v2/password.json.php",
					CommonRawResult.class, null,
					paramsWithSig, new ChangePasswordSuccessListener(this),
					new ChangePasswordErrorListener(this)));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_btn:
			submitChange();
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutView = getLayoutInflater().inflate(
				R.layout.activity_change_password, null);
		contentLayout.addView(layoutView);
		initTitleBar();

		// 顶部 label & toast
		toastText = (TextView) layoutView
				.findViewById(R.id.register_toast_txt);

		submitButton = (TextView) layoutView.findViewById(R.id.register_btn);
		submitButton.setOnClickListener(this);
		// The button starts unclickable; only updateSubmitButton makes it clickable.
		submitButton.setClickable(false);

		// 旧密码栏
		oldPasswordEdit = (EditText) layoutView.findViewById(R.id.old_password_txt);
		oldPasswordClear = layoutView.findViewById(R.id.old_password_clear);
		oldPasswordClear.setOnClickListener(new OldPasswordClearListener(
				this));
		oldPasswordEdit
				.addTextChangedListener(new OldPasswordTextWatcher(this));
		oldPasswordEdit.setOnFocusChangeListener(new OldPasswordFocusListener(this));
		
		// 分界线
		centreLine = layoutView.findViewById(R.id.centre_line_view);

		// 新密码栏
		accountView = layoutView.findViewById(R.id.account_view);
		accountEdit = (EditText) layoutView.findViewById(R.id.account_txt);
		accountClear = layoutView.findViewById(R.id.account_clear);
		accountClear.setOnClickListener(new AccountClearListener(this));
		accountEdit
				.addTextChangedListener(new AccountTextWatcher2(this));
		accountEdit.setOnFocusChangeListener(new AccountFocusListener2(this));

		// 确认密码栏
		passwordView = layoutView.findViewById(R.id.password_view);
		passwordEdit = (EditText) layoutView.findViewById(R.id.password_txt);
		passwordClear = layoutView.findViewById(R.id.password_clear);
		passwordClear.setOnClickListener(new PasswordClearListener(
				this));
		passwordEdit.addTextChangedListener(new PasswordTextWatcher2(this));
		passwordEdit.setOnFocusChangeListener(new PasswordFocusListener2(this));
		
		// Built once here and shown only from submitChange, which sizes its window and fills it
		// with dialogView on each submit.
		progressDialog = new AlertDialog.Builder(this).create();
		dialogView = getLayoutInflater().inflate(R.layout.submit_dialog, null);
		dialogMessage = (TextView) dialogView.findViewById(R.id.message);
		dialogTitle = (TextView) dialogView.findViewById(R.id.title);

		// Input starts in the old password field.
		oldPasswordEdit.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the dialog in case the activity ends while it is still showing, for example
		// while a submit is in flight.
		progressDialog.cancel();
	}
}
