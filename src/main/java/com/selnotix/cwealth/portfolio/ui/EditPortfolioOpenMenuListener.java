/*
 * Toggles the list's delete indicator when a row asks for its menu.
 */
package com.selnotix.cwealth.portfolio.ui;

import com.selnotix.cwealth.adapter.listitem.OnOpenMenuListener;
import com.selnotix.cwealth.util.Logger2;

class EditPortfolioOpenMenuListener implements OnOpenMenuListener {

	final EditPortfolioActivity	activity;

	EditPortfolioOpenMenuListener(EditPortfolioActivity editPortfolioActivity) {
		activity = editPortfolioActivity;
	}

	@Override
	public void onOpenMenuRequested(int position) {
		Logger2.info(EditPortfolioActivity.logTag, "tnt__ editp__ setOpenMenuListener position = "
				+ position + "mListView.isDeleteShown() = " + activity.listView.isDeleteShown());
		// 判定是否‘有删除标识符’及‘指定删除标识符’
		if (!activity.listView.isDeleteShown()) {
			activity.listView.showDelete(position);
		} else {
			activity.listView.hideDelete();
		}
	}
}
