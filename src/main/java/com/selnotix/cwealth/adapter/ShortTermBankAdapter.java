/*
 * List adapter that shows one short-term bank entry per row, reusing inflated rows through the
 * holder kept in each row's tag. Each row shows up to two short-name lines, the issuer name and
 * the seven-day rate with a percent sign. setBanks swaps the list and refreshes.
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

import com.selnotix.cwealth.bean.ShortTermBank;
import com.selnotix.stock.R;

import java.util.List;

public class ShortTermBankAdapter extends BaseAdapter {
	private List<ShortTermBank> banks;
	
	private Context context;

	public ShortTermBankAdapter(Context context, List<ShortTermBank> banks) {
		this.context = context;
		this.banks = banks;
	}

	public void setBanks(List<ShortTermBank> banks) {
		this.banks = banks;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// banks must not be null; an empty list shows no rows.
		return banks.size();
	}

	@Override
	public Object getItem(int position) {
		return banks.get(position);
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
			// A recycled row still shows the previous bank's values, so every field below is set
			// again on each bind.
			holder = (ShortTermBankViewHolder) convertView.getTag();
		}
	  // short_name needs at least one element, or get(0) throws. An empty first name blanks the
	  // recycled view's old text.
	  if (!TextUtils.isEmpty(banks.get(position).short_name.get(0))){
	  	holder.nameFirst.setText(banks.get(position).short_name.get(0));
	  } else {
	  	holder.nameFirst.setText("");
	  }
		// A second name line is shown only when short_name has at least two elements. Otherwise it
		// is hidden, so a recycled row does not keep the previous bank's second name.
		if (banks.get(position).short_name.size()>=2){
			holder.nameSecond.setVisibility(View.VISIBLE);
			holder.nameSecond.setText(banks.get(position).short_name.get(1));
		} else {
			holder.nameSecond.setVisibility(View.GONE);
		}
		holder.bankName.setVisibility(View.VISIBLE);
		holder.bankName.setText(banks.get(position).short_issuers);
		// The rate is printed as stored with "%" appended, so "2.35" is shown as "2.35%".
		holder.rate.setText(banks.get(position).seven_days_rate+"%");

		return convertView;
	}

}
