/*
 * Handles taps on the market page's rank summaries. A rank carrying tabs is passed whole to
 * HotStockActivity; anything else opens RankDetailsActivity. The rank to show is then chosen by
 * its position in the list.
 */
package com.selnotix.cwealth.portfolio.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.CommonRank;
import com.selnotix.cwealth.portfolio.ui.HotStockActivity;
import com.selnotix.cwealth.portfolio.ui.RankDetailsActivity;
import com.selnotix.cwealth.util.Logger2;

/**
 * A tap on a rank summary of the market page: a rank with tabs opens them in HotStockActivity,
 * any other opens its rank list by its position (gain, loss, turnover, volume ratio).
 */
class HotStockItemClickListener implements AdapterView.OnItemClickListener {
	final MarketFragment fragment;

	HotStockItemClickListener(MarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommonRank rank = (CommonRank) parent.getItemAtPosition(position);
		Logger2.debug(MarketFragment.TAG, "onItemClick::position = " + position + " rank = " + rank);
		// A null rank, or one without tabs, takes the rank list path.
		if (rank != null && rank.tabs != null && !rank.tabs.isEmpty()) {
			Intent intent = new Intent(fragment.getActivity(), HotStockActivity.class);
			intent.putExtra("hot_stock_data", rank);
			fragment.startActivity(intent);
		} else {
			Intent intent = new Intent(fragment.getActivity(), RankDetailsActivity.class);
			// rank_id is the raw adapter position, so the order of the summary rows decides which
			// rank opens; moving a row changes the rank it opens.
			intent.putExtra("rank_id", position);
			intent.putExtra("from", "from_market");
			fragment.startActivity(intent);
		}
	}
}
