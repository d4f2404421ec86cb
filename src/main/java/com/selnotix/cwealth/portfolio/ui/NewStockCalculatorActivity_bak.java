/*
 * Collects a budget and two per-exchange subscription limits, marks bad entries and asks the
 * server for an allocation result. onCreate runs initTitle, initView and initData in that order,
 * because initData writes into the edit boxes that initView looks up and wires. Each box gets a
 * text watcher and a focus listener built with this activity. The judge methods set three error
 * flags, which the status methods and setCalcButtonStatus read to color the boxes and enable the
 * button. A tap on the button runs calculate, which re-checks the limits and, when no flag is set,
 * locks the button and sends a GsonRequest whose reply goes to StrategyResponseListener.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyRaw;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.ui.BaseActivity;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * 打新计算器
 */
public class NewStockCalculatorActivity_bak extends BaseActivity implements View.OnClickListener {
	/**
	 * Log tag for every Logger2 call in this class.
	 */
	static final String TAG = NewStockCalculatorActivity_bak.class.getSimpleName();
	/** 根视图 */
	private View mRootView;
	/** 本金输入框  */
	private EditText mBudgetEditText;
	/** 上海限额输入框  */
	private EditText mShLimitEditText;
	/** 深圳限额输入框  */
	private EditText mSzLimitEditText;

	/** 上海限额出错提示  */
	private TextView mShErrorTextView;
	/** 深圳限额出错提示  */
	private TextView mSzErrorTextView;
	/** 出错提示  */
	private TextView mErrorTextView;
	/** 计算按钮  */
	Button mCalcButton;

	/** 申购选项单选组  */
	private RadioGroup mStartUpRadioGroup;
	/** 申购  */
	RadioButton mBuyRadioButton;
	/** 不申购  */
	RadioButton mNoBuyRadioButton;
	
	/** 本金输入异常标志  */
	private boolean mIsBudgetInputError;
	/** 上海限额输入异常标志  */
	private boolean mIsSHLimitInputError;
	/** 深圳限额输入异常标志  */
	private boolean mIsSZLimitInputError;

	/** 计算参数（本金*上海限额*深圳限额）  */
	String mCalcParameters;
	/** 接收的计算参数  */
	private String mReceiveCalcParameters;

	/**
	 * Used with String.matches, so the whole text must be ASCII digits: "120" matches, "12.5" and
	 * "-3" do not, and the empty string matches too.
	 */
	private final String mDigitsRegex = "[0-9]*"; // 判断字符串全是数字
	/** no_gei 请求参数  */
	String mNoGei = "1";


	/**
	 * 初始化数据
	 */
	private void initData() {
		// The extra is one string of three parts joined by '*', the same shape calculate builds in
		// mCalcParameters; split takes a regex, hence the escaped star. It needs three parts with
		// a nonempty last one, because split drops trailing empty strings; for example
		// "10*3000*1500" fills all three boxes.
		if (getIntent() != null) {
			mReceiveCalcParameters = getIntent().getStringExtra("mCalcParameters");
			Logger2.debug(TAG, "onCreate__initData__mReceiveCalcParameters" + mReceiveCalcParameters);
			if (mReceiveCalcParameters != null) {
				String[] arr = mReceiveCalcParameters.split("\\*");
				String p1 = arr[0];
				String p2 = arr[1];
				String p3 = arr[2];
				
				// setText fires the text watchers added in initView, so restored values get the
				// same handling as typed ones; this is why initView has to run first.
				mBudgetEditText.setText(p1);
				mShLimitEditText.setText(p2);
				mSzLimitEditText.setText(p3);
			}
		}

	}

	/**
	 * 初始化界面
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		// Inflated with no parent and then added to the inherited contentLayout.
		mRootView = getLayoutInflater().inflate(R.layout.activity_new_stock_calculator, null);
		contentLayout.addView(mRootView);
		
		mBudgetEditText = (EditText) mRootView.findViewById(R.id.et_budget);
		mShLimitEditText = (EditText) mRootView.findViewById(R.id.et_sh_limit);
		mSzLimitEditText = (EditText) mRootView.findViewById(R.id.et_sz_limit);
		
		mShErrorTextView = (TextView) mRootView.findViewById(R.id.tv_sh_error);
		mSzErrorTextView = (TextView) mRootView.findViewById(R.id.tv_sz_error);
		mErrorTextView = (TextView) mRootView.findViewById(R.id.tv_error);
		
		mCalcButton = (Button) mRootView.findViewById(R.id.bt_calc);
		// Only this button and the title's back button route to onClick.
		mCalcButton.setOnClickListener(this);
		
		mStartUpRadioGroup = (RadioGroup) mRootView.findViewById(R.id.rg_start_up);
		mBuyRadioButton = (RadioButton) mRootView.findViewById(R.id.rb_buy);
		mNoBuyRadioButton = (RadioButton) mRootView.findViewById(R.id.rb_no_buy);

		// 单选组改变的事件
		mStartUpRadioGroup.setOnCheckedChangeListener(new CalculatorRadioGroupListener(this));
		
	     // 本金输入框、焦点事件、
        mBudgetEditText.addTextChangedListener(new BudgetTextWatcher(this));
        mBudgetEditText.setOnFocusChangeListener(new CalculatorCapitalFocusListener(this));
		
        // 上海限额输入框、焦点事件
        mShLimitEditText.addTextChangedListener(new ShLimitTextWatcher(this));
        mShLimitEditText.setOnFocusChangeListener(new CalculatorRateFocusListener(this));
        
        // 深圳限额输入框、焦点事件、监听键盘完成按钮
        mSzLimitEditText.addTextChangedListener(new SzLimitTextWatcher(this));
        mSzLimitEditText.setOnFocusChangeListener(new CalculatorPriceFocusListener(this));
        mSzLimitEditText.setOnEditorActionListener(new CalculatorEditorActionListener(this));
        	
		
	}

	/**
	 * 判断本金输入框是否异常
	 */
	final void judgeBudgetEditTextIsError() {

		// Empty text is swapped for "0" before the check, so an empty budget counts as valid.
		String s = mBudgetEditText.getText().toString();
		if ("".equals(s)) {
			s = "0";
		}

		// Any non-digit, for example "1a" or "1.5", sets mIsBudgetInputError.
		boolean isDigit = s.matches(mDigitsRegex);
		// 判断输入的内容是否全都为数字(!isDigit)，空（"".equals)
		if (!isDigit || "".equals(s)) {
			mIsBudgetInputError = true;
		} else {
			mIsBudgetInputError = false;
		}
		Logger2.debug(TAG, "judgeBudgetEditTextIsError::mIsBudgetInputError = " + mIsBudgetInputError);
	}

	/**
	 * 设置本金输入框状态
	 */
	final void setBudgetEditTextStatus() {

		if (mIsBudgetInputError) {// 本金输入异常
			// A red background marks an error; the else branch restores the normal background, so
			// a corrected entry loses the mark.
			mBudgetEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg_red));
		} else {
			mBudgetEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
		}

	}


	/**
	 * 判断上海限价输入框是否异常
	 */
	final void judgeSHLimitEditTextIsError() {
		// Empty text becomes "0", which is all digits and a multiple of 1000, so an empty Shanghai
		// limit is valid.
		String s = mShLimitEditText.getText().toString();
		if ("".equals(s)) {
			s = "0";
		}

		// Set for a non-multiple and, through the else branch, for non-digit text, so this flag
		// alone already decides the error state.
		boolean moreThanShLimit = false;
		// 判断输入是否为1000的整数倍
		if (!"".equals(s) && s.matches(mDigitsRegex)) {
			// Only whole multiples of 1000 pass, e.g. 3000 is valid and 3500 is not; empty input
			// becomes "0", which passes. A digit string beyond int range is checked the same way.
			if (new BigInteger(s).mod(BigInteger.valueOf(1000)).signum() != 0) {
				moreThanShLimit = true;
			}
		} else {
			moreThanShLimit = true;
		}

		boolean isDigit = s.matches(mDigitsRegex);
		// 判断输入的内容是否全都为数字(!isDigit)，空（"".equals)，不是整数倍(moreThanShLimit)
		if (!isDigit || "".equals(s) || moreThanShLimit) {
			mIsSHLimitInputError = true;
		} else {
			mIsSHLimitInputError = false;
		}
	}

	/**
	 * 设置上海限价输入框状态
	 */
	final void setSHLimitEditTextStatus() {

		// The Shanghai box and its hint are recolored only while the budget is valid; with a
		// budget error they keep their last colors.
		if (!mIsBudgetInputError) {
			if (mIsSHLimitInputError) {// 限价输入异常
				mShLimitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg_red));
				mShErrorTextView.setTextColor(getResources().getColor(R.color.stock_red));
			} else {
				mShLimitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
				mShErrorTextView.setTextColor(getResources().getColor(R.color.dark_gray));
			}

		}
	}

	/**
	 * 判断深圳限价输入框是否异常
	 */
	final void judgeSZLimitEditTextIsError() {
		// Same steps as judgeSHLimitEditTextIsError with 500 as the unit; empty text becomes "0"
		// and is valid.
		String s = mSzLimitEditText.getText().toString();
		if ("".equals(s)) {
			s = "0";
		}

		boolean moreThanSzLimit = false;
		// 判断输入是否为500的整数倍
		if (!"".equals(s) && s.matches(mDigitsRegex)) {
			// Only whole multiples of 500 pass, e.g. 1500 is valid and 1200 is not; an over-long
			// digit string is checked the same way.
			if (new BigInteger(s).mod(BigInteger.valueOf(500)).signum() != 0) {
				moreThanSzLimit = true;
			}
		} else {
			// Non-digit text such as "15a" lands here and marks the value as an error.
			moreThanSzLimit = true;
		}

		boolean isDigit = s.matches(mDigitsRegex);
		// 判断输入的内容是否全都为数字(!isDigit)，空（"".equals)，不是整数倍(moreThanSzLimit)
		if (!isDigit || "".equals(s) || moreThanSzLimit) {
			mIsSZLimitInputError = true;
		} else {
			mIsSZLimitInputError = false;
		}
	}

	/**
	 * 设置深圳限价输入框状态
	 */
	final void setSZLimitEditTextStatus() {
		Logger2.debug(TAG,
				"setSZLimitEditTextStatus::mIsBudgetInputError = " + mIsBudgetInputError + " mIsSHLimitInputError = " + mIsSHLimitInputError + " mIsSZLimitInputError = " + mIsSZLimitInputError);

		// Recoloring happens only when both the budget flag and the Shanghai flag are clear.
		if (!mIsBudgetInputError) {
			if (!mIsSHLimitInputError) {
				if (mIsSZLimitInputError) {// 限价输入异常
					mSzLimitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_bg_red));
					mSzErrorTextView.setTextColor(getResources().getColor(R.color.stock_red));
				} else {
					mSzLimitEditText.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg));
					mSzErrorTextView.setTextColor(getResources().getColor(R.color.dark_gray));
				}
			}
		}
	}

	/** 设置计算按钮状态 	 */
	final void setCalcButtonStatus() {
		// Enabled only when all three flags are clear; when disabled, setClickable(false) stops
		// taps and the text takes the fixed dimmed color that calculate also uses while a request
		// runs.
		if (!mIsBudgetInputError && !mIsSHLimitInputError && !mIsSZLimitInputError) {
			mCalcButton.setClickable(true);
			mCalcButton.setTextColor(getResources().getColor(R.color.login_btn_abled));
		} else {
			mCalcButton.setClickable(false);
			mCalcButton.setTextColor(0x88ffffff);
		}
	}
	/**  开始计算  */
	private void calculate() {
		// Built from the raw texts before any check; for example "10", "3000" and "1500" give
		// "10*3000*1500", the format initData splits apart again.
		mCalcParameters = mBudgetEditText.getText().toString() + "*" + mShLimitEditText.getText().toString() + "*" + mSzLimitEditText.getText().toString();

		// 需要点击时判断一下
		judgeSZLimitEditTextIsError();
		setSZLimitEditTextStatus();
		judgeSHLimitEditTextIsError();
		setSHLimitEditTextStatus();
		judgeSZLimitEditTextIsError();
		setSZLimitEditTextStatus();

		setCalcButtonStatus();//设置计算按钮状态

		// 如果输入不异常，则请求数据
		if (!mIsBudgetInputError && !mIsSHLimitInputError && !mIsSZLimitInputError) {
			// The button is locked while the request is in flight, so a second tap cannot send
			// another request.
			mCalcButton.setText("计算中");
			mCalcButton.setClickable(false);
			mCalcButton.setTextColor(0x88ffffff);

			requestNewStockData();// 请求计算结果

		} else {
			Logger2.debug(TAG,
					"calculate::mIsBudgetInputError = " + mIsBudgetInputError + " mIsSHLimitInputError = " + mIsSHLimitInputError + " mIsSZLimitInputError = " + mIsSZLimitInputError);
		}
	}

	/**  请求计算结果  */
	private void requestNewStockData() {
		// 请求计算结果
		Map<String, String> headerMap = new HashMap<String, String>();
		// Empty boxes are sent as "0". The budget text has "0000" appended, so "5" goes out as
		// base=50000, while both limits go out as typed; no_gei carries mNoGei.
		headerMap.put("op", "3");
		// 本金
		headerMap.put("base", "".equals(mBudgetEditText.getText().toString()) ? "0" : mBudgetEditText.getText().toString() + "0000");
		// 上海
		headerMap.put("sh_limit", "".equals(mShLimitEditText.getText().toString()) ? "0" : mShLimitEditText.getText().toString());
		// 深圳
		headerMap.put("sz_limit", "".equals(mSzLimitEditText.getText().toString()) ? "0" : mSzLimitEditText.getText().toString());
		headerMap.put("no_gei", mNoGei);
		// 获取url
		String url = CommonUtils.buildUrl("http://api.newstock.example//new_stock.json.php", headerMap);

		Logger2.debug(TAG, "requestNewStockData::url = " + url);
		// 设置返回数据格式
		GsonRequest<NewStockStrategyRaw> request = new GsonRequest<NewStockStrategyRaw>(url, NewStockStrategyRaw.class, createResponseListener(),
				createErrorListener());

		request.setUseCacheHeaders(false);
		// sendRequest is inherited from BaseActivity, and the error listener comes from
		// BaseActivity's createErrorListener.
		sendRequest(request);
	}

	/**
	 * 监听返回数据响应
	 */
	private Listener<NewStockStrategyRaw> createResponseListener() {
		return new StrategyResponseListener(this);
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		header.setLeftButton(R.drawable.title_bar_back_button_bg); //设置left_btn左侧的按钮背景图片
		header.getLeftButton().setOnClickListener(this); //设置左侧按钮的响应事件
		header.setTitle(R.string.new_stock_calculator);	//设置title
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret = true;
		// Only a press is inspected. If one of the three boxes has focus and the press lands
		// outside its rectangle, focus is cleared and the soft keyboard is hidden, which also
		// fires that box's focus listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (view == mBudgetEditText || view == mShLimitEditText || view == mSzLimitEditText) {

				int[] location = { 0, 0 };
				view.getLocationInWindow(location);
				// getLocationInWindow gives window coordinates, which match the event's
				// coordinates at activity level; the strict comparisons treat a touch exactly on
				// the edge as outside.
				int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();

				if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				} else {
					view.clearFocus();
					InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}
			}
			// The press is still passed on, so the tapped view receives it after the keyboard
			// closes.
			ret = super.dispatchTouchEvent(event);
		} else {
			// For every other action this does the same as Activity's own dispatch, whose
			// onUserInteraction step runs only on presses.
			ret = getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
		}

		return ret;
	}

	@Override
	public void onClick(View v) {
		// Taps that CommonUtils.isFastClick reports for this view are dropped.
		if (CommonUtils.isFastClick(v)) {
			return;
		}
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.bt_calc:
			calculate();//开始计算
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData runs last because it fills the boxes that initView creates and attaches
		// watchers to.
		super.onCreate(savedInstanceState);
		initTitle();//头部
		initView();//界面
		initData();//数据
	}


}
