/*
 * Binds CommonRank items to grid cells. A null list becomes an empty one in both the constructor
 * and setRankList, so counts and lookups never see null. convertView is reused for inflation, but
 * views are looked up on each bind. The change is formatted by NumberFormatter.formatChange,
 * followed by a percent sign.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.CommonRank;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the market page's rank grid: the rank's label, its leading stock and that stock's
 * change. A null list shows no cells.
 */
public class CommonRankAdapter extends BaseAdapter {

	private Context context;
	private List<CommonRank> ranks;

	public CommonRankAdapter(Context context, List<CommonRank> ranks) {
		this.context = context;
		this.ranks = ranks != null ? ranks : new ArrayList<CommonRank>();
	}

	public void setRankList(List<CommonRank> ranks) {
		this.ranks = ranks != null ? ranks : new ArrayList<CommonRank>();
		// The redraw runs even for an empty replacement, so the old cells are cleared.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return ranks.get(position);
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
		CommonRank rank = ranks.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(rank.label_name);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(rank.name);
		TextView percent = (TextView) convertView.findViewById(R.id.tv_percent);
		percent.setText(NumberFormatter.formatChange(rank.updown_percent) + "%");
		// Zero counts as up: e.g. 0 shows in up_color and -0.5 shows in down_color.
		percent.setTextColor(context.getResources().getColor(
				rank.updown_percent >= 0 ? R.color.up_color : R.color.down_color));
		return convertView;
	}
}
