/*
 * List adapter for internet financial products that places two fixed header rows before the
 * products. Position 0 shows today's date as an update line, position 1 is a title row with a sort
 * indicator, and each later position shows products[position - 2]. Each row type inflates its own
 * layout and keeps its holder in the row's tag, and getItemViewType tells the list which recycled
 * view fits which position. The title row takes its colors, arrow visibility and icon from
 * colorStyle and attaches click listeners that receive this adapter. The constructor's list is
 * also kept in originalProducts, next to sortedProducts.
 */
package com.selnotix.cwealth.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotix.cwealth.bean.InternetFinancialProduct;
import com.selnotix.cwealth.ui.InternetFinancialProductListActivity;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InternetFinancialListAdapter extends BaseAdapter{

	/**
	 * Type ids must stay within 0 to getViewTypeCount() - 1, because the list uses them as indexes
	 * into its recycle bins.
	 */
	private final int viewTypeTime = 0;
	private final int viewTypeTitle = 1;
	private final int viewTypeProduct = 2;
	private final int viewTypeExtra = 3;
	OrderStatus orderStatus;
	/**
	 * Reset to null at the start of every getView call and then set only for the title row.
	 */
	private GroupViewHolder holder3;
	SortIndicatorStyle colorStyle;
	InternetFinancialProductListActivity activity;
	private List<InternetFinancialProduct> products;
	//原始排序的列表
	List<InternetFinancialProduct> originalProducts;
	List<InternetFinancialProduct> sortedProducts = new ArrayList<InternetFinancialProduct>();

	public InternetFinancialListAdapter(Context context, List<InternetFinancialProduct> products) {
		activity = (InternetFinancialProductListActivity) context;
		this.products = products;
		// originalProducts refers to the same list object that was passed in. setProducts later
		// replaces only products, so originalProducts keeps the constructor's list.
		originalProducts = products;
		// The initial style uses the red and gray color resources with the sort arrow hidden.
		colorStyle = new SortIndicatorStyle(this,
				R.color.red,
				R.color.bg_gray,View.GONE
		);
	}

	@SuppressLint("SimpleDateFormat")
	private String getUpdateTimeText() {

		Date date = new Date();
		// Produces year-month-day, the day-of-week in the default locale, then the literal 更新
		// suffix; the non-Latin characters are not pattern letters, so they are copied as they
		// are.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd E 更新");
		String dateStr = dateFormat.format(date);

		return dateStr;
	}

    private String formatAmountWan(int amount){
        // Integer division drops the remainder: 50000 gives "5万", 15000 gives "1万" and 9999 gives
        // "0万".
        return amount/10000+"万";
    }

	public void setProducts(List<InternetFinancialProduct> products) {
		this.products = products;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Two header rows are added to the product count, so an empty list still shows the date
		// row and the title row.
		return products.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Header positions have no backing item and return null.
		return position < 2 ? null : products.get(position - 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public int getItemViewType(int position) {
		final int type;
		// Position 0 is the time row, 1 is the title row, and every other position is a product
		// row.
		if(position==0){
			type = viewTypeTime;
		}else if (position==1){
			type = viewTypeTitle;
		}else {
			type = viewTypeProduct;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three distinct types that getItemViewType returns.
		return 3;
	}


	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder;
		SingleTextViewHolder holder2;
		final int type = getItemViewType(position);

		// All holders are reset first, so only the holder for this row's type is non-null in the
		// binding switch below.
		if (convertView == null) {
		  holder = null;
			holder2 = null;
			holder3 = null;
			switch (type) {
			case viewTypeTime:
				holder2 = new SingleTextViewHolder();
				convertView= LayoutInflater.from(activity).inflate(R.layout.list_item_internet_time, null);
				holder2.textView = (TextView)convertView.findViewById(R.id.tv_internet_update_time);
				convertView.setTag(holder2);
				break;
			case viewTypeTitle:
				Logger2.verbose("InternetFinancialListAdapter", "find holder3 = "+holder3);
				holder3 = new GroupViewHolder();
				convertView= LayoutInflater.from(activity).inflate(R.layout.list_item_internet_title, null);
				holder3.fundTitle = (TextView)convertView.findViewById(R.id.tv_internet_fund);
				Logger2.verbose("InternetFinancialListAdapter", "find holder3.fund = "+holder3.fundTitle);
				holder3.orderIcon = (ImageView)convertView.findViewById(R.id.iv_internet_order);
				holder3.orderLayout = (LinearLayout)convertView.findViewById(R.id.ll_internet_order);
				convertView.setTag(holder3);
				break;
			case viewTypeProduct:
				holder = new ProductViewHolder();
				holder2 = null;
				convertView= LayoutInflater.from(activity).inflate(R.layout.list_internet_financial_list, null);
				holder.name = (TextView)convertView.findViewById(R.id.tv_internet_name);
				holder.fund = (TextView)convertView.findViewById(R.id.tv_internet_fund);
				holder.rate = (TextView)convertView.findViewById(R.id.tv_internet_rate);
				holder.limit = (TextView)convertView.findViewById(R.id.tv_internet_limit);
				holder.liquidation = (TextView)convertView.findViewById(R.id.tv_internet_liquidation);
				convertView.setTag(holder);

				break;
				}
		} else {
			holder = null;
			holder2 = null;
			holder3 = null;
			switch (type) {
			case viewTypeTime:
				holder2 = (SingleTextViewHolder)convertView.getTag();
				break;
			case viewTypeTitle:
				holder3 = (GroupViewHolder)convertView.getTag();
				Logger2.verbose("InternetFinancialListAdapter", "get holder3 from convertview getTag");
				break;
			case viewTypeProduct:
				holder = (ProductViewHolder)convertView.getTag();
				break;
			}
		}

		// The cast from the tag relies on the recycled view having the same type. That holds
		// because the list passes only a convertView whose type matches getItemViewType.
		switch (type) {
		case viewTypeTime:
			holder2.textView.setText(getUpdateTimeText());
			break;
		case viewTypeTitle:
			holder3.fundTitle.setBackgroundResource(colorStyle.textColor);
			holder3.orderLayout.setBackgroundResource(colorStyle.backgroundColor);
			holder3.orderIcon.setVisibility(colorStyle.arrowVisibility);
			holder3.orderIcon.setBackgroundResource(colorStyle.iconResId);
			// New listener objects are created each time the title row is bound, and each one gets
			// this adapter.
			holder3.fundTitle.setOnClickListener(new DefaultOrderClickListener(this));
			holder3.orderLayout.setOnClickListener(new RateSortClickListener(this));
			break;
		case viewTypeProduct:
			holder.name.setText(products.get(position-2).name);
			holder.fund.setText(products.get(position-2).fund);
			holder.rate.setText(products.get(position-2).yield);
            // cash_floor_limit must be an integer string, or parseInt throws; the value is then
            // shown in units of ten thousand.
            holder.limit.setText(formatAmountWan(Integer.parseInt(products.get(position-2).cash_floor_limit)));
			holder.liquidation.setText(products.get(position-2).liquidate);

			break;
		}

		return convertView;
	}

}
