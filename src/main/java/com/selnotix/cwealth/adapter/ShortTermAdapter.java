/*
 * Fills a grid with ShortTermInternet products: each cell shows the name, the issuer, a fixed
 * seven-day-rate label and the rate with a percent sign. Cells are recycled through a
 * ProductTextViewHolder kept in the tag. refreshData swaps the list by reference and redraws.
 */
package com.selnotix.cwealth.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.ShortTermInternet;
import com.selnotix.stock.R;

import java.util.List;

/**
 * Grid cells of the short-term products on the bank page: name, issuer, and the seven-day rate.
 */
public class ShortTermAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and may be null, which getCount treats as empty.
	 */
	private List<ShortTermInternet> products;

	public ShortTermAdapter(Context context, List<ShortTermInternet> products) {
		this.context = context;
		this.products = products;
	}

	public void refreshData(List<ShortTermInternet> products) {
		this.products = products;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null gives zero, so getItem and getView are only reached for positions below a real
		// list's size.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductTextViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_short_term, null);
			holder = new ProductTextViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.org_name);
			holder.detail = (TextView) convertView.findViewById(R.id.tv_list_name);
			holder.value = (TextView) convertView.findViewById(R.id.tv_rate);
			convertView.setTag(holder);
		} else {
			holder = (ProductTextViewHolder) convertView.getTag();
		}
		ShortTermInternet product = products.get(position);
		holder.title.setText(product.prd_name);
		holder.subtitle.setText(product.org_name);
		holder.detail.setText(R.string.seven_days_rate_label);
		// The rate is appended as is, with no rounding here; e.g. a value of 2.35 shows as 2.35%.
		holder.value.setText(product.seven_days_rate + "%");
		return convertView;
	}
}
