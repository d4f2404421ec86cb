/*
 * Binds a list of any ShortTermProduct subtype to rows, reusing a ShortTermBankViewHolder from the
 * row tag. The first short_name entry fills the first name line. A second entry, if there is one,
 * shows on a second line that is otherwise removed. The bank name view is always made invisible
 * but keeps its space, and the rate shows seven_days_rate with a percent sign.
 */
package com.selnotix.cwealth.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotix.cwealth.bean.ShortTermProduct;
import com.selnotix.stock.R;

import java.util.List;

/**
 * Rows of the money fund and internet product lists, in the bank list's row layout with the bank
 * column left blank (the header hides that column too).
 */
public class ShortProductAdapter extends BaseAdapter {
	/**
	 * The wildcard lets the adapter take a list of any ShortTermProduct subtype; the adapter only
	 * reads from it.
	 */
	private List<? extends ShortTermProduct> items;

	private Context context;

	public ShortProductAdapter(Context context, List<? extends ShortTermProduct> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Replaces the list by reference and redraws; the list must be non-null, because getCount
	 * reads its size.
	 */
	public void setBanks(List<? extends ShortTermProduct> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShortTermBankViewHolder holder;
		if (convertView == null) {
			holder = new ShortTermBankViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_short_financial, null);
			holder.nameFirst = (TextView) convertView.findViewById(R.id.tv_name_1);
			holder.nameSecond = (TextView) convertView.findViewById(R.id.tv_name_2);
			holder.bankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll_short_item);
			convertView.setTag(holder);
		} else {
			holder = (ShortTermBankViewHolder) convertView.getTag();
		}
		ShortTermProduct item = items.get(position);
		// A null list, an empty list or an empty first entry clears the line, so a recycled row
		// drops the previous name.
		if (item.short_name != null && item.short_name.size() > 0 && !TextUtils.isEmpty(item.short_name.get(0))) {
			holder.nameFirst.setText(item.short_name.get(0));
		} else {
			holder.nameFirst.setText("");
		}
		// Only the second entry is shown and later entries are ignored. For example, a two-entry
		// list shows both lines and a one-entry list hides line two.
		if (item.short_name != null && item.short_name.size() >= 2) {
			holder.nameSecond.setVisibility(View.VISIBLE);
			holder.nameSecond.setText(item.short_name.get(1));
		} else {
			holder.nameSecond.setVisibility(View.GONE);
		}
		holder.bankName.setVisibility(View.INVISIBLE);
		holder.rate.setText(item.seven_days_rate + "%");
		return convertView;
	}

}
