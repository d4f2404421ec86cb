/*
 * Parses the bank details answer and writes it into ShortBankDetailsActivity's views. One try
 * block covers the whole parse, so any JSONException, even after content is shown, ends in
 * showError with the activity's request.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Response;
import com.selnotix.cwealth.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of a short-term bank product: status 0 fills the header figures, the rate chart and the
 * sales channels; any other status or a malformed answer shows the error view with a retry.
 */
class BankDetailsSuccessListener implements Response.Listener<JSONObject> {
	final ShortBankDetailsActivity activity;

	BankDetailsSuccessListener(ShortBankDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		Logger2.debug(ShortBankDetailsActivity.TAG, "onResponse = " + response);
		try {
			// getInt throws when "status" is missing or not a number, which also lands in the
			// catch and shows the error view.
			if (response.getInt("status") != 0) {
				activity.showError(activity.request);
				return;
			}
			JSONObject data = response.getJSONObject("data");
			// The content view is switched on before any field is filled, so a later JSONException
			// moves from content back to the error view.
			activity.showContent();
			// optString gives "" for a missing key, so absent names leave blank text instead of
			// failing.
			activity.header.setTitle(data.optString("prd_name"));
			activity.orgName.setText(data.optString("org_name"));
			activity.prdName.setText(data.optString("prd_name"));
			// A missing rate shows just "%".
			activity.sevenDaysRateView.setText(data.optString("seven_days_rate") + "%");
			activity.thousandsIncomeView.setText(data.optString("thousands_income"));
			activity.bindDetails(data);
			// getJSONArray throws if "channels" is missing, after the header fields were already
			// set; the array is passed on re-serialized as a string.
			activity.showGroups(data.getJSONArray("channels").toString());
		} catch (JSONException e) {
			Logger2.error(ShortBankDetailsActivity.TAG, "onResponse JSONException = " + e);
			activity.showError(activity.request);
		}
	}
}
