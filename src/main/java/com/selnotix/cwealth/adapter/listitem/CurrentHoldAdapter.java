/*
 * Binds CurrentHoldBean rows, recycling them through the nested ViewHolder kept in the tag;
 * setItems swaps the list and redraws. Money, profit and prices go through NumberFormatter. One
 * color, chosen from the sign of profit, is shared by the profit and its rate, so the two always
 * match. Quantities and prices show as pairs joined by a slash.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.CurrentHoldBean;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.List;

/**
 * Rows of the current holdings on the asset page: name and code, market value, floating profit
 * and its rate (red up, green down), held and sellable quantity, cost and current price.
 */
public class CurrentHoldAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * May be null: the count is then 0 and getItem returns null.
	 */
	private List<CurrentHoldBean> items;

	public CurrentHoldAdapter(Context context, List<CurrentHoldBean> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(List<CurrentHoldBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_current_hold, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_hold_name);
			holder.codeView = (TextView) convertView.findViewById(R.id.tv_hold_code);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_hold_value);
			holder.profitView = (TextView) convertView.findViewById(R.id.tv_hold_profit);
			holder.profitPercentView = (TextView) convertView.findViewById(R.id.tv_hold_profit_percent);
			holder.numView = (TextView) convertView.findViewById(R.id.tv_hold_num);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_hold_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CurrentHoldBean item = items.get(position);
		holder.nameView.setText(item.name);
		holder.codeView.setText(item.code);
		holder.valueView.setText(NumberFormatter.formatMoney(Float.valueOf(item.hold_value)));
		holder.profitView.setText(NumberFormatter.formatFloat(item.profit));
		holder.profitPercentView.setText(NumberFormatter.formatFloat(item.profit_percent) + "%");
		// The rate's color follows profit, not profit_percent, so both views agree; a profit of
		// zero shows in up_color.
		int color = context.getResources().getColor(item.profit >= 0 ? R.color.up_color : R.color.down_color);
		holder.profitView.setTextColor(color);
		holder.profitPercentView.setTextColor(color);
		// Held quantity, then sellable quantity; e.g. 1000 held and 600 sellable show as 1000/600.
		holder.numView.setText(item.hold_num + "/" + item.sell_num);
		// Cost price first, then current price, each formatted by formatFloat.
		holder.priceView.setText(NumberFormatter.formatFloat(item.cost_price) + "/" + NumberFormatter.formatFloat(item.price));
		return convertView;
	}

	/**
	 * Static nested, so a holder keeps no reference to the adapter or its context.
	 */
	static class ViewHolder {
		TextView nameView;
		TextView codeView;
		TextView valueView;
		TextView profitView;
		TextView profitPercentView;
		TextView numView;
		TextView priceView;
	}
}
