/*
 * Fund variant of the internet product detail page. It keeps the parent's layout and flow,
 * overrides loadDetails to query by fund code using fund-specific listeners, and overrides
 * exitPage.
 */
package com.selnotix.cwealth.ui;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selnotix.cwealth.data.RetryJsonObjectRequest;
import com.selnotix.cwealth.util.Logger2;

//简易版基金详情
public class ShortFundDetailsActivity extends ShortInternetDetailsActivity {
	@Override
	protected void loadDetails() {
		// prdKey holds the fund code, read by the parent from "internet_prd_key".
		String url = "http://d.finance-app.example/fund_product.json.php?action=detail&fund_code=" + prdKey;
		Logger2.debug("ShortFundDetailsActivity", url);
		request = new RetryJsonObjectRequest(Method.GET, url, (org.json.JSONObject) null, new FundDetailsSuccessListener(this),
				new FundDetailsErrorListener(this));
		sendRequest(request);
	}

	@Override
	protected void exitPage() {
		Logger2.warn("ShortFundDetailsActivity", "exit");
		finish();
	}

}
