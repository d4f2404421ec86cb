/*
 * Binds Industry items to grid cells in the same layout as the rank grid, with the industry name
 * as the title and its top stock on the second line. A null list from either the constructor or
 * setRankList becomes an empty list, so getCount always has a list to read. convertView is reused
 * only to skip inflation, and views are looked up on each bind.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.Industry;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the market page's hot industry grid: the plate's name and change, and its leading
 * stock. A null list shows no cells.
 */
public class HotIndustryAdapter extends BaseAdapter {

	private Context context;
	private List<Industry> industries;

	public HotIndustryAdapter(Context context, List<Industry> industries) {
		this.context = context;
		this.industries = industries != null ? industries : new ArrayList<Industry>();
	}

	public void setRankList(List<Industry> industries) {
		// Replaces the list by reference, so later edits to that list show on the next redraw.
		this.industries = industries != null ? industries : new ArrayList<Industry>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return industries.size();
	}

	@Override
	public Object getItem(int position) {
		return industries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_market_rank, null);
		}
		Industry industry = industries.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(industry.name);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(industry.top_stock_name);
		TextView percent = (TextView) convertView.findViewById(R.id.tv_percent);
		percent.setText(NumberFormatter.formatChange(industry.updown_percent) + "%");
		// A change of exactly zero takes up_color; e.g. 0 and 1.2 are up and -0.3 is down.
		percent.setTextColor(context.getResources().getColor(
				industry.updown_percent >= 0 ? R.color.up_color : R.color.down_color));
		return convertView;
	}
}
