/*
 * Checks three numeric inputs and sends them, with the selected radio option, as a strategy
 * request. Each field has a check step that sets its error flag and an apply step that recolours
 * it from that flag. The apply steps are chained: a later field is recoloured only while the
 * earlier ones are valid, so checks and applies must run in field order, as calculate() does.
 * refreshInputState enables the button only when all three flags are clear. inflateView builds the
 * views once, and setupViews then refills the fields from earlier parameters.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyRaw;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.fragment.BaseFragment;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新股模块的“计算器”页：输入本金（万元）、上海和深圳市值限额，选择是否申购，计算打新策略。
 * 逻辑与 NewStockCalculatorActivity_bak 相同；结果由 CalculatorStrategyResponseListener 交给策略页。
 */
public class NewStockCalculatorFragment extends BaseFragment implements View.OnClickListener {
	static final String TAG = NewStockCalculatorFragment.class.getSimpleName();

	/**
	 * Static, so every instance shares it, and the last one to run setupViews sets its value.
	 */
	static Context context;

	private View rootView;
	/** 本金输入框（万元） */
	private EditText firstField;
	/** 上海限额输入框，须为 1000 的整数倍 */
	private EditText secondField;
	/** 深圳限额输入框，须为 500 的整数倍 */
	private EditText thirdField;
	private TextView secondErrorText;
	private TextView thirdErrorText;
	Button calculateButton;
	private RadioGroup optionGroup;
	RadioButton firstOptionButton;
	RadioButton secondOptionButton;
	/** no_gei 请求参数，取自选中单选按钮的 tag */
	String selectedOption = "1";

	/**
	 * The error flags stay false until the first check runs. The chained apply steps and
	 * refreshInputState read them.
	 */
	private boolean firstFieldError;
	private boolean secondFieldError;
	private boolean thirdFieldError;

	/** 计算参数：本金、上海限额、深圳限额 */
	ArrayList<String> calcParameters;

	/**
	 * The whole string must match, so signs, spaces and decimal points fail.
	 */
	private final String digitsRegex = "[0-9]*";

	public NewStockCalculatorFragment() {
	}

	/**
	 * The parameters of an earlier calculation (budget, Shanghai limit, Shenzhen limit) are put
	 * back into the fields.
	 */
	public NewStockCalculatorFragment(ArrayList<String> calcParameters) {
		this.calcParameters = calcParameters;
	}

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	@Override
	protected View inflateView(LayoutInflater inflater) {
		// Returning the cached root keeps field contents and listeners across repeated calls;
		// views are looked up only once.
		if (rootView != null) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.activity_new_stock_calculator, null);
		rootView.setOnTouchListener(new CalculatorHideKeyboardListener(this));

		firstField = (EditText) rootView.findViewById(R.id.et_budget);
		secondField = (EditText) rootView.findViewById(R.id.et_sh_limit);
		thirdField = (EditText) rootView.findViewById(R.id.et_sz_limit);
		secondErrorText = (TextView) rootView.findViewById(R.id.tv_sh_error);
		thirdErrorText = (TextView) rootView.findViewById(R.id.tv_sz_error);

		calculateButton = (Button) rootView.findViewById(R.id.bt_calc);
		calculateButton.setOnClickListener(this);

		optionGroup = (RadioGroup) rootView.findViewById(R.id.rg_start_up);
		firstOptionButton = (RadioButton) rootView.findViewById(R.id.rb_buy);
		secondOptionButton = (RadioButton) rootView.findViewById(R.id.rb_no_buy);
		optionGroup.setOnCheckedChangeListener(new CalculatorRadioCheckListener(this));

		firstField.setOnFocusChangeListener(new CalculatorFirstFieldFocusListener(this));
		secondField.setOnFocusChangeListener(new CalculatorSecondFieldFocusListener(this));
		thirdField.setOnFocusChangeListener(new CalculatorThirdFieldFocusListener(this));
		thirdField.setOnEditorActionListener(new CalculatorEditorActionListener(this));
		return rootView;
	}

	@Override
	protected void setupViews() {
		// Assigned on every setupViews call, so the static field follows the most recent host
		// activity.
		context = activity;
		// Parameters handed back by the strategy screen's recalculate button.
		if (calcParameters != null && calcParameters.size() >= 3) {
			// Refilled values are not checked here; the flags keep their old values until a check
			// runs.
			firstField.setText(calcParameters.get(0));
			secondField.setText(calcParameters.get(1));
			thirdField.setText(calcParameters.get(2));
		}
	}

	/**
	 * A blank field reads as "0", which passes every check, so blank fields count as valid. Any
	 * other text is returned unchanged.
	 */
	private static String valueOf(EditText field) {
		String s = field.getText().toString();
		return "".equals(s) ? "0" : s;
	}

	/** 本金必须全为数字；空输入按 0 处理 */
	final void checkFirstField() {
		// Example: "12" passes; "1.5" and "-3" fail.
		firstFieldError = !valueOf(firstField).matches(digitsRegex);
		Logger2.debug(TAG, "checkFirstField::error = " + firstFieldError);
	}

	final void applyFirstField() {
		// Only paints. It reads the flag that checkFirstField left, so the check must run first.
		firstField.setBackgroundDrawable(getResources().getDrawable(
				firstFieldError ? R.drawable.edit_text_bg_red : R.drawable.edittext_bg));
	}

	/** 上海限额必须是 1000 的整数倍 */
	final void checkSecondField() {
		// Example: "3000" passes, "2500" fails, and a blank field passes as 0.
		secondFieldError = !isMultipleOf(valueOf(secondField), 1000);
	}

	final void applySecondField() {
		// The Shanghai field is only recoloured while the budget is valid.
		if (!firstFieldError) {
			secondField.setBackgroundDrawable(getResources().getDrawable(
					secondFieldError ? R.drawable.edit_text_bg_red : R.drawable.edittext_bg));
			secondErrorText.setTextColor(getResources().getColor(secondFieldError ? R.color.stock_red : R.color.dark_gray));
		}
	}

	/** 深圳限额必须是 500 的整数倍 */
	final void checkThirdField() {
		// Example: "1500" passes, "1200" fails.
		thirdFieldError = !isMultipleOf(valueOf(thirdField), 500);
	}

	final void applyThirdField() {
		// The Shenzhen field is only recoloured while the budget and the Shanghai limit are valid.
		if (!firstFieldError && !secondFieldError) {
			thirdField.setBackgroundDrawable(getResources().getDrawable(
					thirdFieldError ? R.drawable.edit_text_bg_red : R.drawable.edittext_bg));
			thirdErrorText.setTextColor(getResources().getColor(thirdFieldError ? R.color.stock_red : R.color.dark_gray));
		}
	}

	private boolean isMultipleOf(String s, int unit) {
		// The digit check comes first, so signs and decimals are rejected before parsing.
		if (!s.matches(digitsRegex)) {
			return false;
		}
		try {
			// A digit string too long for a long throws here and counts as not a multiple.
			return Long.parseLong(s) % unit == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 计算按钮只在三个输入都正确时可点 */
	final void refreshInputState() {
		// Reads only the stored flags, so it reflects the most recent checks, not the current
		// text.
		if (!firstFieldError && !secondFieldError && !thirdFieldError) {
			calculateButton.setClickable(true);
			calculateButton.setTextColor(getResources().getColor(R.color.login_btn_abled));
		} else {
			calculateButton.setClickable(false);
			calculateButton.setTextColor(0x88ffffff);
		}
	}

	/** 校验全部输入，正确时请求计算结果 */
	private void calculate() {
		// A new list is made on every tap and filled with the raw text before validation, so
		// values are kept as typed, blanks included.
		calcParameters = new ArrayList<String>();
		calcParameters.add(firstField.getText().toString());
		calcParameters.add(secondField.getText().toString());
		calcParameters.add(thirdField.getText().toString());

		checkFirstField();
		applyFirstField();
		checkSecondField();
		applySecondField();
		checkThirdField();
		applyThirdField();
		refreshInputState();

		// On success the button is locked and relabelled while the request runs, overriding what
		// refreshInputState just set.
		if (!firstFieldError && !secondFieldError && !thirdFieldError) {
			calculateButton.setText("计算中");
			calculateButton.setClickable(false);
			calculateButton.setTextColor(0x88ffffff);
			requestStrategy();
		}
	}

	/** 请求计算结果（op=3），本金以万元输入，按元发送 */
	private void requestStrategy() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("op", "3");
		String budget = firstField.getText().toString();
		// Example: "5" becomes "50000", turning the amount entered in ten-thousands into yuan by
		// appending four zeros. A blank field is sent as "0", not "0000".
		params.put("base", "".equals(budget) ? "0" : budget + "0000");
		params.put("sh_limit", valueOf(secondField));
		params.put("sz_limit", valueOf(thirdField));
		params.put("no_gei", selectedOption);
		String url = CommonUtils.buildUrl("http://api.newstock.example//new_stock.json.php", params);
		Logger2.debug(TAG, "requestStrategy::url = " + url);
		GsonRequest<NewStockStrategyRaw> request = new GsonRequest<NewStockStrategyRaw>(url, NewStockStrategyRaw.class,
				createResponseListener(), createErrorListener());
		request.setUseCacheHeaders(false);
		sendRequest(request);
	}

	private Response.Listener<NewStockStrategyRaw> createResponseListener() {
		return new CalculatorStrategyResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before anything is read.
		if (CommonUtils.isFastClick(v)) {
			return;
		}
		if (v.getId() == R.id.bt_calc) {
			calculate();
		}
	}
}
