/*
 * Reuses InternetDetailsSuccessListener unchanged, which requires ShortFundDetailsActivity to be a
 * ShortInternetDetailsActivity.
 */
package com.selnotix.cwealth.ui;

/**
 * A money fund's details come in the same shape as an internet product's.
 */
class FundDetailsSuccessListener extends InternetDetailsSuccessListener {

	FundDetailsSuccessListener(ShortFundDetailsActivity activity) {
		super(activity);
	}
}
