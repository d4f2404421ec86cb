/*
 * Plain package-private field holder with no behavior; the code that inflates the title row
 * assigns and reads its three views.
 */
package com.selnotix.cwealth.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the title row of the internet product list: the default-order title and the yield
 * sort control with its arrow.
 */
class GroupViewHolder {
	TextView fundTitle;
	ImageView orderIcon;
	LinearLayout orderLayout;
}
