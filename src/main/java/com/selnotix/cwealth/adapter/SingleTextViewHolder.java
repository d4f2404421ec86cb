/*
 * Plain field holder with one TextView and no behavior.
 */
package com.selnotix.cwealth.adapter;

import android.widget.TextView;

/**
 * A row with a single text, such as the update-time row.
 */
class SingleTextViewHolder {
	TextView textView;
}
