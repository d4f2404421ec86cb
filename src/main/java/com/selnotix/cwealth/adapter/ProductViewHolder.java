/*
 * Plain field holder for five TextViews, with no behavior of its own.
 */
package com.selnotix.cwealth.adapter;

import android.widget.TextView;

/**
 * Views of one internet product row.
 */
class ProductViewHolder {
	TextView name;
	TextView fund;
	TextView rate;
	TextView limit;
	TextView liquidation;
}
