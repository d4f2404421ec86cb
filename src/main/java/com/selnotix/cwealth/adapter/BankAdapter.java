/*
 * Feeds a ListView from a list of BankFinancialProduct, recycling row views through a
 * BankProductViewHolder kept in each row's tag. refreshData replaces the whole list and triggers a
 * redraw, and a null list counts as empty. Each row's logo is loaded by URL through the Volley
 * image loader from RequestManager.
 */
package com.selnotix.cwealth.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.selnotix.cwealth.bean.BankFinancialProduct;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.List;

/**
 * Bank products on the bank page, in the same row layout as the recommended product: name, logo,
 * rate, term in days and update time.
 */
public class BankAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, and replaced only through refreshData.
	 */
	private List<BankFinancialProduct> products;

	public BankAdapter(Context context, List<BankFinancialProduct> products) {
		this.context = context;
		this.products = products;
	}

	/**
	 * Replaces the whole list and asks the list view to rebind every visible row; passing null
	 * shows no rows.
	 */
	public void refreshData(List<BankFinancialProduct> products) {
		this.products = products;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		BankProductViewHolder holder;
		// Only a freshly inflated row does the findViewById lookups. Recycled rows reuse the
		// holder from the tag, so every field set below must be set on both paths.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bank_financial, null);
			holder = new BankProductViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_bank_list_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tv_bank_list_term_num);
			holder.icon = (NetworkImageView) convertView.findViewById(R.id.iv_bank_list_icon);
			holder.updateTime = (TextView) convertView.findViewById(R.id.tv_bank_list_update_time);
			holder.rate = (TextView) convertView.findViewById(R.id.tv_bank_list_return_rate_num);
			// These rows show no risk level and no "buy with care" mark.
			convertView.findViewById(R.id.iv_bank_list_risk_level).setVisibility(View.GONE);
			convertView.findViewById(R.id.iv_cautious_to_buy).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (BankProductViewHolder) convertView.getTag();
		}
		BankFinancialProduct product = products.get(position);
		holder.title.setText(product.prd_name);
		// The term is the day count with the day unit appended, e.g. a fin_date of 90 shows as
		// "90天".
		holder.subtitle.setText(product.fin_date + "天");
		holder.updateTime.setText(product.last_modified_text);
		// An empty or null rate clears the text, because a recycled row could still show the
		// previous product's rate. Otherwise the string is parsed with Float.valueOf, so it must
		// hold a decimal number.
		if (!TextUtils.isEmpty(product.rate)) {
			holder.rate.setText(NumberFormatter.formatRate(Float.valueOf(product.rate)));
		} else {
			holder.rate.setText("");
		}
		((NetworkImageView) holder.icon).setImageUrl(product.logo_url, RequestManager.getImageLoader());
		return convertView;
	}
}
