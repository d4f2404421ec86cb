/*
 * Tapping any row of the portfolio list only dismisses a visible delete indicator; the tap has no
 * other effect.
 */
package com.selnotix.cwealth.portfolio.ui;

import android.view.View;
import android.widget.AdapterView;

class EditPortfolioItemClickListener implements AdapterView.OnItemClickListener {
	final EditPortfolioActivity	activity;

	EditPortfolioItemClickListener(EditPortfolioActivity editPortfolioActivity) {
		activity = editPortfolioActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When no indicator is showing, the click is ignored.
		if (activity.listView.isDeleteShown()) {
			activity.listView.hideDelete();
		}
	}
}
