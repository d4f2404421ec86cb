/*
 * List adapter that shows one bank financial product per row, reusing inflated rows through a view
 * holder stored in each row's tag. setProducts swaps the list and refreshes the view. getView
 * fills each row from the product's data: the name, a logo loaded through the shared image loader,
 * the minimum rate, the term in days, the update time, a risk icon and a caution icon.
 */
package com.selnotix.cwealth.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.selnotix.cwealth.bean.BankFinancialProductResult;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.util.List;

public class BankFinancialProductAdapter extends BaseAdapter{
	private static final String TAG = BankFinancialProductAdapter.class.getSimpleName();

	private List<BankFinancialProductResult> products;
	private Context context;
	
	public BankFinancialProductAdapter(Context context,
			List<BankFinancialProductResult> products) {
		this.context = context;
		this.products = products;
	}
	
	/**
	 * Levels 1 to 5 pick the matching risk drawable. Any other value leaves the view's background
	 * unchanged, which on a recycled row is the previous product's icon.
	 */
	private void setRiskIcon(ImageView iv, int level){
		switch (level) {
		case 1:
			iv.setBackgroundResource(R.drawable.icon_risk1);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.icon_risk2);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.icon_risk3);
			break;
		case 4:
			iv.setBackgroundResource(R.drawable.icon_risk4);
			break;
		case 5:
			iv.setBackgroundResource(R.drawable.icon_risk5);
			break;
		}
	}

	public void setProducts(List<BankFinancialProductResult> products) {
		this.products = products;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list yields no rows.
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the product.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger2.verbose(TAG, "getView::position = " + position + " convertView = " + convertView);
		BankFinancialViewHolder holder;
		// A row is inflated only when there is nothing to recycle; otherwise the holder saved in
		// the tag supplies the views without further findViewById lookups.
		if (convertView == null) {
			holder = new BankFinancialViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_bank_financial, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_bank_list_title);
			holder.icon = (NetworkImageView) convertView.findViewById(R.id.iv_bank_list_icon);
			holder.updateTime = (TextView) convertView.findViewById(R.id.tv_bank_list_update_time);
			holder.term = (TextView) convertView.findViewById(R.id.tv_bank_list_term_num);
			holder.returnRate = (TextView) convertView.findViewById(R.id.tv_bank_list_return_rate_num);
			holder.riskLevel = (ImageView) convertView.findViewById(R.id.iv_bank_list_risk_level);
			holder.cautiousIcon = (ImageView) convertView.findViewById(R.id.iv_cautious_to_buy);
			convertView.setTag(holder);
		} else {
			holder = (BankFinancialViewHolder) convertView.getTag();
		}
		holder.title.setText(products.get(position).data.prd_name);
		holder.icon.setImageUrl(products.get(position).data.logo_url, RequestManager.getImageLoader());
		holder.returnRate.setText(products.get(position).data.min_rate);
		// fin_date gets a day suffix, so "90" is shown as "90天".
		holder.term.setText(products.get(position).data.fin_date+"天");
		holder.updateTime.setText(products.get(position).data.last_modified_text);
		// risk_level must parse as an integer; a non-numeric string makes parseInt throw.
		setRiskIcon(holder.riskLevel, Integer.parseInt(products.get(position).data.risk_level));
		// The caution icon shows only when is_recommend is exactly "0". Both branches set
		// visibility, so a recycled row never keeps the previous product's state.
		if ("0".equals(products.get(position).data.is_recommend)) {
			holder.cautiousIcon.setVisibility(View.VISIBLE);
		}else {
			holder.cautiousIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

}
