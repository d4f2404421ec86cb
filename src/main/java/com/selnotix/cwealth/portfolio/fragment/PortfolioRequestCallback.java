/*
 * Network errors and bad-status replies both end in handleFailure, which PortfolioResponseCallback
 * also calls directly. The request is attached after construction through setRequest and is used
 * only in the warning log. handleFailure keeps no state of its own; everything it reads or changes
 * lives on the fragment.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.widget.CFToast;
import com.selnotix.stock.R;

/**
 * Error side of a portfolio quote request, bound to the request it belongs to. The rows stay as
 * they were, the update time moves to now, a manual refresh shows the failure toast, and the
 * header reflects the count of failures in a row.
 */
class PortfolioRequestCallback implements Response.ErrorListener {
	final PortfolioFragment fragment;
	/**
	 * Stays null until setRequest is called; the log line then prints "null" and nothing else
	 * depends on it.
	 */
	private GsonRequest<?> request;

	PortfolioRequestCallback(PortfolioFragment fragment) {
		this.fragment = fragment;
	}

	public void setRequest(GsonRequest<?> request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger2.warn(PortfolioFragment.TAG, "response error = " + error + " request = " + request);
		handleFailure(fragment);
	}

	/**
	 * The toast needs both a manual refresh and an attached activity. The current portfolios and
	 * order are redrawn with both flags false, so the visible rows stay as they were.
	 */
	static void handleFailure(PortfolioFragment fragment) {
		if (fragment.isManualRefresh && fragment.activity != null) {
			fragment.toast = CFToast.makeText(fragment.activity,
					fragment.getString(R.string.update_failed), 0, CFToast.Status.Failed,
					CommonUtils.formatTime(System.currentTimeMillis()), 0);
			fragment.toast.show();
		}
		// Counts failures in a row. For example, two errors give 2, and the next network success
		// in PortfolioResponseCallback puts it back to 0.
		fragment.unusedCount++;
		fragment.updateHeaderByCount(fragment.unusedCount);
		fragment.refreshData(fragment.portfolios, fragment.order, false, false);
		fragment.setRefreshComplete(false);
	}
}
