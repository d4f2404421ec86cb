/*
 * Receives the strategy calculation response for NewStockCalculatorActivity_bak and hands a
 * successful result to NewStockStragegyActivity through an intent bundle.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyRaw;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * On success, opens the strategy screen with the result and the parameters used; on any status,
 * restores the calculate button.
 */
class StrategyResponseListener implements Response.Listener { //NewStockCalculatorActivity_bak

	final NewStockCalculatorActivity_bak activity;

	StrategyResponseListener(NewStockCalculatorActivity_bak newStockCalculatorActivity){
		activity = newStockCalculatorActivity;
	}
	
	public void handleResponse(NewStockStrategyRaw result) {
		// A nonzero status opens nothing and shows no message.
		if (result.status == 0) {
			Logger2.info(NewStockCalculatorActivity_bak.TAG, "onResponse::success___result = "
					+ result);
			Intent intent = new Intent(activity, NewStockStragegyActivity.class);
			Bundle bundle = new Bundle();
			// The next screen reads these two bundle keys, so renaming either key means changing
			// the receiving activity too.
			bundle.putSerializable("calc_result", result);
			bundle.putString("mCalcParameters", activity.mCalcParameters);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
		// If the cast in onResponse throws first, this reset never runs and the button keeps its
		// previous state.
		activity.mCalcButton.setText("计算"); 
		activity.mCalcButton.setClickable(true);
		activity.mCalcButton.setTextColor((activity.getResources().getColor(R.color.login_btn_abled)));
	}

	@Override
	public void onResponse(Object obj) {
		handleResponse((NewStockStrategyRaw)obj);
	}

}
