/*
 * Binds plates to the shared quote row layout, leaving the code column blank. setData replaces the
 * list; with live data it first compares each new item to the shown item it equals and marks those
 * whose price moved, and getView flashes each marked row once.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.PlateListItem;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the hot and recently viewed plate lists: name, index value and change. Live (polled)
 * data flashes the rows whose value changed.
 */
public class PlateListAdapter extends BaseAdapter {

	private Context context;
	private List<PlateListItem> plates;

	public PlateListAdapter(Context context, List<PlateListItem> plates) {
		this.context = context;
		this.plates = plates != null ? plates : new ArrayList<PlateListItem>();
	}

	public void setData(List<PlateListItem> newPlates, boolean wsData) {
		if (newPlates == null) {
			newPlates = new ArrayList<PlateListItem>();
		}
		// Items are matched through indexOf, that is by equals; a price change such as 10.50 to
		// 10.60 marks the new item, while an unchanged or unmatched item keeps the flags it
		// arrived with.
		if (wsData) {
			for (PlateListItem item : newPlates) {
				int index = plates.indexOf(item);
				if (index >= 0 && plates.get(index).price != item.price) {
					item.needAutoRefresh = true;
					item.isAnimPlayed = false;
				}
			}
		}
		plates = newPlates;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return plates.size();
	}

	@Override
	public Object getItem(int position) {
		return plates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_stock_quote, null);
		}
		// The code text is cleared so a recycled row shows no leftover code.
		PlateListItem plate = plates.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(plate.name);
		((TextView) convertView.findViewById(R.id.tv_code)).setText("");
		QuoteRowBinder.bindQuote(context, (TextView) convertView.findViewById(R.id.tv_price),
				(TextView) convertView.findViewById(R.id.tv_percent), plate.price, plate.updown_percent);
		if (plate.needAutoRefresh && !plate.isAnimPlayed) {
			// Set before flashing so later rebinds of the same item, such as after scrolling back
			// to it, do not flash it again.
			plate.isAnimPlayed = true;
			QuoteRowBinder.flash(context, convertView, plate.updown_percent);
		}
		return convertView;
	}
}
