/*
 * Binds a plate's stocks to the shared quote row layout: name and code here, then price and change
 * through the bindValue hook. The base hook hands both values to QuoteRowBinder, which also shows
 * "--" for a stock with no quote yet; PlateDetailsAdapter replaces only that hook.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.stock.R;

import java.util.List;

/**
 * Rows of a plate's stock list: name, code, price and change.
 */
public class PlateDetailAdapter extends BaseAdapter {

	/**
	 * Protected so subclasses can reach the context and list from their own bindValue.
	 */
	protected Context context;
	protected List<Stock> stocks;
	private PlateAdapterListener adapterListener;

	public PlateDetailAdapter(Context context, List<Stock> stocks) {
		this.context = context;
		this.stocks = stocks;
	}

	public void setAdapterListener(PlateAdapterListener listener) {
		this.adapterListener = listener;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return stocks == null ? 0 : stocks.size();
	}

	@Override
	public Object getItem(int position) {
		return stocks.get(position);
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
		Stock stock = stocks.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(stock.name);
		((TextView) convertView.findViewById(R.id.tv_code)).setText(stock.code);
		bindValue(stock, (TextView) convertView.findViewById(R.id.tv_price),
				(TextView) convertView.findViewById(R.id.tv_percent));
		return convertView;
	}

	/**
	 * Called once per bind after name and code are set; an override must set both views' text and
	 * colour, because the row may be recycled.
	 */
	protected void bindValue(Stock stock, TextView priceView, TextView percentView) {
		QuoteRowBinder.bindQuote(context, priceView, percentView, stock.price, stock.updown_percent);
	}
}
