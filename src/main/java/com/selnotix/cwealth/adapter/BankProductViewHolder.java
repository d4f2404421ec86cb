/*
 * Holds the title, subtitle, icon, update-time and rate views of one bank product row.
 */
package com.selnotix.cwealth.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BankProductViewHolder {

	TextView title;
	TextView subtitle;
	ImageView icon;
	TextView updateTime;
	TextView rate;
	
}
