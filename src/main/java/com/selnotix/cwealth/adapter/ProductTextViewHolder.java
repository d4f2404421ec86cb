/*
 * Holds four text views of one row: title, subtitle, detail and value.
 */
package com.selnotix.cwealth.adapter;

import android.widget.TextView;

class ProductTextViewHolder {
	TextView title;
	TextView subtitle;
	TextView detail;
	TextView value;
	
}
