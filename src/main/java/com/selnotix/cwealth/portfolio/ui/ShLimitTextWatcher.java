/*
 * Text watcher on the Shanghai limit field of NewStockCalculatorActivity_bak. Every edit runs the
 * activity's error check for the field, its status update and the calc button update.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 上海限额输入框的内容变化监听：每次修改后重新校验该输入框并刷新计算按钮状态
 */
class ShLimitTextWatcher implements TextWatcher { // NewStockCalculatorActivity_bak

	final NewStockCalculatorActivity_bak activity;

	ShLimitTextWatcher(NewStockCalculatorActivity_bak newStockCalculatorActivity) {
		activity = newStockCalculatorActivity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The three calls run in this order on every change, including an edit that empties the
		// field.
		activity.judgeSHLimitEditTextIsError();
		activity.setSHLimitEditTextStatus();
		activity.setCalcButtonStatus();
	}
}
