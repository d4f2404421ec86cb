/*
 * Handles the answer to cancelling one order, identified by the orderId captured when the request
 * was made. Only the fragment's own list and adapter are touched.
 */
package com.selnotix.cwealth.portfolio.fragment;

import com.selnotix.cwealth.bean.portfolio.CancelOrderReturnData;
import com.selnotix.cwealth.bean.portfolio.OpenOrderData;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.util.Logger2;

/**
 * Status 0 means the order was cancelled: it leaves the list. Any other status shows the
 * cancel-failed toast.
 */
class CancelOrderResponseListener implements CachedResponseCallback<CancelOrderReturnData> {
	final OpenOrderFragment fragment;
	final int orderId;

	CancelOrderResponseListener(OpenOrderFragment fragment, int orderId) {
		this.fragment = fragment;
		this.orderId = orderId;
	}

	@Override
	public void onResponse(CancelOrderReturnData response, boolean isCache) {
		Logger2.debug(OpenOrderFragment.TAG, "cancel order " + orderId + " result = " + response);
		// On success only the first order with this id is removed. The adapter is refreshed even
		// if no order matched, and a null list leaves the screen as it was.
		if (response.status == 0) {
			if (fragment.openOrders != null) {
				for (int i = 0; i < fragment.openOrders.size(); i++) {
					OpenOrderData order = fragment.openOrders.get(i);
					if (order.order_id == orderId) {
						fragment.openOrders.remove(i);
						break;
					}
				}
				fragment.adapter.setData(fragment.openOrders);
				// Removing the last order switches the fragment to its no-content view.
				if (fragment.openOrders.isEmpty()) {
					fragment.showNoContent();
				}
			}
		} else {
			fragment.showCancelFailedToast();
		}
	}
}
