/*
 * Binds portfolio stocks to the shared quote row layout. refreshData applies a new list at once
 * or, while scrolling-state-only is on, holds it until setScrollingStateOnly(false). In both cases
 * a non-forced refresh first marks items whose price changed, and getView flashes each marked row
 * once.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.Portfolio;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the portfolio list: name, code, price and change. A refresh that is not forced (a
 * polling update) flashes the rows whose price changed. While the list scrolls or is being pulled
 * (scrolling-state-only), new data is kept and shown once that ends.
 */
public class PortfolioListAdapter extends BaseAdapter {

	private Context context;
	private List<Portfolio> portfolios;
	private boolean scrollingStateOnly;
	private boolean pendingRefresh;
	/**
	 * Holds only the newest list; each refresh during scrolling replaces the one held before.
	 */
	private List<Portfolio> pendingPortfolios;

	public PortfolioListAdapter(Context context, List<Portfolio> portfolios) {
		this.context = context;
		this.portfolios = portfolios != null ? portfolios : new ArrayList<Portfolio>();
	}

	public void refreshData(List<Portfolio> newPortfolios, boolean forceRefresh) {
		if (!forceRefresh) {
			// Compared with the list on screen, not with a held one, matching by equals through
			// indexOf and comparing prices exactly; 12.30 then 12.31 marks the new item.
			for (Portfolio item : newPortfolios) {
				int index = portfolios.indexOf(item);
				if (index >= 0 && portfolios.get(index).price != item.price) {
					item.needAutoRefresh = true;
					item.isAnimPlayed = false;
				}
			}
		}
		if (scrollingStateOnly) {
			pendingPortfolios = newPortfolios;
			pendingRefresh = true;
		} else {
			portfolios = newPortfolios;
			notifyDataSetChanged();
		}
	}

	public void setScrollingStateOnly(boolean scrollingStateOnly) {
		this.scrollingStateOnly = scrollingStateOnly;
		// Turning it off with nothing held does not redraw; with a held list it applies that list
		// and clears the hold.
		if (!scrollingStateOnly && pendingRefresh) {
			pendingRefresh = false;
			portfolios = pendingPortfolios;
			pendingPortfolios = null;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return portfolios.size();
	}

	@Override
	public Object getItem(int position) {
		return portfolios.get(position);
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
		Portfolio portfolio = portfolios.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(portfolio.name);
		((TextView) convertView.findViewById(R.id.tv_code)).setText(portfolio.code);
		QuoteRowBinder.bindQuote(context, (TextView) convertView.findViewById(R.id.tv_price),
				(TextView) convertView.findViewById(R.id.tv_percent), portfolio.price, portfolio.updown_percent);
		if (portfolio.needAutoRefresh && !portfolio.isAnimPlayed) {
			// Marked as played before flashing, so rebinding the same item does not flash it
			// again.
			portfolio.isAnimPlayed = true;
			QuoteRowBinder.flash(context, convertView, portfolio.updown_percent);
		}
		return convertView;
	}
}
