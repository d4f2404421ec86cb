/*
 * Binds a list of focus stocks to rows of name, code and focus text, optionally showing a
 * recommend mark on each row. The list is swapped whole through setFocusList, and
 * enableRecommendChart turns the mark on for every later bind; both call notifyDataSetChanged so
 * visible rows are rebound. Whether a row is marked is asked of RecommendManager by the row's
 * uniq_key at bind time, so a mark is only as current as that row's last bind.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.StockFocusForMarket;
import com.selnotix.cwealth.portfolio.quote.RecommendManager;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the focus stock lists: name, code and the reason for the focus. With the recommend mark
 * enabled, a stock that has recommendation reasons the user has not read yet is marked.
 */
public class MarketFocusAdapter extends BaseAdapter {

	private Context context;
	private List<StockFocusForMarket> focusList;
	/**
	 * Starts false; once enableRecommendChart sets it, nothing in this adapter sets it back.
	 */
	private boolean recommendEnabled;

	public MarketFocusAdapter(Context context, List<StockFocusForMarket> focusList) {
		this.context = context;
		// A null list becomes an empty one, so getCount and getView never see null here.
		this.focusList = focusList != null ? focusList : new ArrayList<StockFocusForMarket>();
	}

	public void setFocusList(List<StockFocusForMarket> focusList) {
		this.focusList = focusList != null ? focusList : new ArrayList<StockFocusForMarket>();
		notifyDataSetChanged();
	}

	public void enableRecommendChart() {
		this.recommendEnabled = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return focusList.size();
	}

	@Override
	public Object getItem(int position) {
		return focusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_market_focus, null);
		}
		StockFocusForMarket focus = focusList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(focus.name);
		((TextView) convertView.findViewById(R.id.tv_code)).setText(focus.code);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(focus.text);
		TextView recommend = (TextView) convertView.findViewById(R.id.tv_recommend);
		// Visibility is set on both branches because a recycled row may still carry the mark from
		// the stock it showed before.
		if (recommendEnabled && RecommendManager.getInstance().isRecommend(focus.uniq_key)) {
			recommend.setVisibility(View.VISIBLE);
		} else {
			recommend.setVisibility(View.GONE);
		}
		return convertView;
	}
}
