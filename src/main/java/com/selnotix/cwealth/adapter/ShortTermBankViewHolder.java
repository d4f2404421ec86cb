/*
 * Caches the two name lines, bank name, rate and container views of one short-term bank row.
 */
package com.selnotix.cwealth.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ShortTermBankViewHolder {
	TextView nameFirst;
	TextView nameSecond;
	TextView bankName;
	TextView rate;
	LinearLayout container;
}
