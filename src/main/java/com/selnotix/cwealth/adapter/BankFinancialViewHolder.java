/*
 * Plain field holder: the adapter fills it once per inflated row and reads it back from the tag
 * when that row is recycled.
 */
package com.selnotix.cwealth.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Views of one bank financial product row, kept in the row's tag by BankFinancialProductAdapter.
 */
class BankFinancialViewHolder {
	TextView title;
	NetworkImageView icon;
	TextView updateTime;
	TextView term;
	TextView returnRate;
	ImageView riskLevel;
	ImageView cautiousIcon;
}
