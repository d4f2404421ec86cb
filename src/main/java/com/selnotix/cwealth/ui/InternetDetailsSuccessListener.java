/*
 * Parses the details answer into ShortInternetDetailsActivity's views. The try block covers every
 * step, so a JSONException at any point, even after content is shown, ends in showError with the
 * activity's request. The methods and channels arrays go to the activity re-serialized as strings.
 */
package com.selnotix.cwealth.ui;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.selnotix.cwealth.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details of an internet financial product (and, through FundDetailsSuccessListener, of a money
 * fund): status 0 fills the header figures, the rate chart, the methods table, the sales channels
 * and the other information; any other status or a malformed answer shows the error view.
 */
class InternetDetailsSuccessListener implements Response.Listener<JSONObject> {
	final ShortInternetDetailsActivity activity;

	InternetDetailsSuccessListener(ShortInternetDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		Logger2.debug(ShortInternetDetailsActivity.TAG, "onResponse = " + response);
		try {
			// A missing or non-numeric "status" throws and reaches the catch like a bad status.
			if (response.getInt("status") != 0) {
				activity.showError(activity.request);
				return;
			}
			JSONObject data = response.getJSONObject("data");
			// Content is shown before the fields are filled, so a later parse failure switches
			// back to the error view.
			activity.showContent();
			activity.header.setTitle(data.optString("prd_name"));
			activity.orgName.setText(data.optString("org_name"));
			activity.prdName.setText(data.optString("prd_name"));
			activity.sevenDaysRateView.setText(data.optString("seven_days_rate") + "%");
			activity.thousandsIncomeView.setText(data.optString("thousands_income"));
			activity.bindDetails(data);
			// A missing "methods" array throws here, before the channels or other info are set.
			activity.showMethods(data.getJSONArray("methods").toString());
			activity.showChannels(data.getJSONArray("channels").toString());
			String otherInfo = data.optString("other_info");
			// A missing or empty other_info hides the section rather than showing a blank block.
			if (TextUtils.isEmpty(otherInfo)) {
				activity.otherInfoView.setVisibility(View.GONE);
			} else {
				activity.otherInfoView.setVisibility(View.VISIBLE);
				activity.otherInfoText.setText(otherInfo);
			}
		} catch (JSONException e) {
			Logger2.error(ShortInternetDetailsActivity.TAG, "onResponse JSONException = " + e);
			activity.showError(activity.request);
		}
	}
}
