/*
 * Keeps the channel groups from collapsing by consuming every group-header click.
 */
package com.selnotix.cwealth.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * The channel groups stay expanded: a tap on a group header is consumed and does not collapse it.
 */
class ChannelGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ShortBankDetailsActivity activity;

	ChannelGroupClickListener(ShortBankDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true marks the click handled, so ExpandableListView skips its own
		// expand/collapse toggle.
		return true;
	}
}
