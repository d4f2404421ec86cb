/*
 * Adapter for one sub-grid of RegionPrefActivity; it shows a window of the global province arrays,
 * and the checked state is read from activity.regionChecked by global index.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.data.BankAndCurrencyData;
import com.selnotix.stock.R;

/**
 * One group of the region grid: count provinces starting at begin in
 * BankAndCurrencyData.provinceShortNames. Checked provinces are drawn highlighted.
 */
@SuppressLint("ViewHolder")
class RegionGridAdapter extends BaseAdapter {
	final RegionPrefActivity activity;
	/**
	 * Global index of this grid's first province; position p maps to begin + p.
	 */
	final int begin;
	final int count;
	final int gridIndex;

	RegionGridAdapter(RegionPrefActivity activity, int begin, int count, int gridIndex) {
		this.activity = activity;
		this.begin = begin;
		this.count = count;
		this.gridIndex = gridIndex;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// The item is the full name while the cell shows the short name; both arrays are read with
		// the same index.
		return BankAndCurrencyData.provinceNames[begin + position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the global province index, e.g. begin 10 and position 2 give 12.
		return begin + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored, so no reused cell can
		// carry another province's colors.
		View cell = activity.getLayoutInflater().inflate(R.layout.grid_item_region, null);
		TextView textView = (TextView) cell.findViewById(R.id.grid_text);
		textView.setText(BankAndCurrencyData.provinceShortNames[begin + position]);
		// Colors come from the same helper the click listener uses, so drawn and toggled cells
		// look alike.
		RegionItemClickListener.showChecked(activity, textView, activity.regionChecked[begin + position]);
		return cell;
	}
}
