/*
 * Handles a cash-flow details response for CashFlowDetailsActivity. A zero status sets the legend
 * flag and feeds both flow series to the pie chart. Any other status shows the error view.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.bean.portfolio.CashFlowDetailsRaw;
import com.selnotix.cwealth.data.CachedResponseCallback;

class CashFlowDetailsResponseListener implements CachedResponseCallback { //CashFlowDetailsActivity

	final CashFlowDetailsActivity activity;

	CashFlowDetailsResponseListener(CashFlowDetailsActivity cashFlowDetailsActivity){
		activity = cashFlowDetailsActivity;
	}
	
	public void handleResponse(CashFlowDetailsRaw result, boolean isCache) {
		if (result.status == 0) {
			// legendEnabled is true for any nonzero data.status, such as 1 or -1, and false only
			// for 0.
			activity.legendEnabled = result.data.status != 0;
			activity.bindFlowPie(result.data.money_flow.cash_flow,
					result.data.money_flow.amount_flow);
		} else {
			// Any nonzero top-level status counts as a failure, and the activity's own request is
			// passed to showError.
			activity.showError(activity.request);
		}
	}

	@Override
	public void onResponse(Object obj, boolean isCache) {
		handleResponse((CashFlowDetailsRaw)obj, isCache);
	}

}
