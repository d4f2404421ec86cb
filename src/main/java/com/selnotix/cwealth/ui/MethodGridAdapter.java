/*
 * Adapter reading straight from ShortInternetDetailsActivity.methodList. The table changes only
 * when that list is replaced and the adapter is notified.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.MethodTable;
import com.selnotix.stock.R;

/**
 * The "理财方式一览" table of an internet product: one row per item and its value.
 */
class MethodGridAdapter extends BaseAdapter {
	final ShortInternetDetailsActivity activity;

	MethodGridAdapter(ShortInternetDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the grid can be attached before the details arrive.
		return activity.methodList == null ? 0 : activity.methodList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.methodList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when there is no recycled view; otherwise the old row is
			// reused.
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_method, null);
		}
		// Both texts are rebound on every call, so a reused row never shows the previous item's
		// title or content.
		MethodTable method = activity.methodList.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(method.title);
		((TextView) convertView.findViewById(R.id.content)).setText(method.content);
		return convertView;
	}
}
