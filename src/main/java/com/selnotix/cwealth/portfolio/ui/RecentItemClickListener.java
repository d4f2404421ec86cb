/*
 * Click handler for StockSearchActivity's history list. It uses the activity's recentResults to
 * tell a row from the footer, adds the tapped result to RecentSearchStore again, and starts
 * StockDetailsActivity with the result's key, derivative type, code, name and family as extras.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.portfolio.SearchResult;
import com.selnotix.cwealth.portfolio.quote.RecentSearchStore;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;

/**
 * A tap on a history row moves it to the front of the history and opens the stock or plate; a tap
 * on the footer below the rows asks whether to clear the history.
 */
class RecentItemClickListener implements AdapterView.OnItemClickListener {
	final StockSearchActivity activity;

	RecentItemClickListener(StockSearchActivity stockSearchActivity) {
		activity = stockSearchActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger2.info(StockSearchActivity.TAG, "onItemClick()__ recent __ position" + position);
		// Positions at or past recentResults.size() are the footer. With 3 rows, positions 0 to 2
		// open a stock, and position 3 opens the clear dialog.
		if (position >= activity.recentResults.size()) {
			// 清除历史记录
			activity.clearDialog.show();
			activity.clearDialog.setContentView(activity.clearDialogView);
			return;
		}
		activity.recentClickedPosition = position;
		SearchResult searchResult = activity.recentResults.get(position);
		// Adding an entry that is already stored is how it moves to the front; the list on screen
		// is not rebuilt here.
		RecentSearchStore.getInstance().addSearch(searchResult);

		Intent intent = new Intent(activity, StockDetailsActivity.class);
		intent.putExtra("uniq_key", searchResult.uniq_key);
		// prd_type is passed through NumberFormatter.toDerivativeType; the other extras are the
		// raw fields of the result.
		intent.putExtra("DerivativeType", NumberFormatter.toDerivativeType(searchResult.prd_type));
		intent.putExtra("code_for_details", searchResult.code);
		intent.putExtra("name_for_details", searchResult.name);
		intent.putExtra("family_for_details", searchResult.family);
		activity.startActivity(intent);
	}
}
