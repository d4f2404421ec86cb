/*
 * Handles the network reply to a calculator strategy request. A successful reply is bundled with
 * the fragment's calculation parameters and opens the strategy screen. Afterwards the calculate
 * button is made usable again, whatever the outcome. onResponse only forwards to
 * handleStrategyResponse.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.NewStockStrategyRaw;
import com.selnotix.cwealth.portfolio.ui.NewStockStragegyActivity;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

class CalculatorStrategyResponseListener implements Response.Listener<NewStockStrategyRaw> {
    final NewStockCalculatorFragment calculatorFragment;
    CalculatorStrategyResponseListener(NewStockCalculatorFragment fragment) {
        calculatorFragment = fragment;
    }

    /**
     * Only status 0 opens the strategy screen. Any status restores the calculate button's text,
     * colour and clickability.
     */
    public void handleStrategyResponse(NewStockStrategyRaw result) {
        if (result.status == 0) {
            Logger2.debug(NewStockCalculatorFragment.TAG, "strategyResponseListener::success");
            Logger2.info(NewStockCalculatorFragment.TAG, "onResponse::success___result = " + result);
            // The strategy screen is started from the fragment's static context, not from its
            // activity.
            Intent intent = new Intent(NewStockCalculatorFragment.context, NewStockStragegyActivity.class);
            Bundle bundle = new Bundle();
            // The extras are stored under the keys calc_result and mCalcParameters, so whatever
            // reads them must use the same keys.
            bundle.putSerializable("calc_result", result);
            bundle.putStringArrayList("mCalcParameters", calculatorFragment.calcParameters);
            intent.putExtras(bundle);
            NewStockCalculatorFragment.context.startActivity(intent);
        }
        // Restored whatever the status, so the user can calculate again.
        calculatorFragment.calculateButton.setText("计算");
        calculatorFragment.calculateButton.setClickable(true);
        // The colour comes from the login_btn_abled resource, which matches the clickable state
        // set just above.
        calculatorFragment.calculateButton.setTextColor(calculatorFragment.getResources().getColor(R.color.login_btn_abled));
    }

    @Override
    public void onResponse(NewStockStrategyRaw response) {
        this.handleStrategyResponse(response);
    }
}
