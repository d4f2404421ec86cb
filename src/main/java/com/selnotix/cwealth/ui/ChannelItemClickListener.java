/*
 * Maps a tapped row to its ChannelsOperation and opens the channel's url in WebViewActivity with
 * sharing off.
 */
package com.selnotix.cwealth.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selnotix.cwealth.bean.ChannelsOperation;

/**
 * Opens a sales channel's page in WebViewActivity, titled with the channel's name.
 */
class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final ShortInternetDetailsActivity activity;

	ChannelItemClickListener(ShortInternetDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes channelList directly, so the list must have no header rows and
		// must match the adapter's order.
		ChannelsOperation channel = activity.channelList.get(position);
		// isEmpty covers both null and "", so a channel without a url does nothing on tap.
		if (TextUtils.isEmpty(channel.url)) {
			return;
		}
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("stock_guide_url", channel.url);
		intent.putExtra("stock_guide_title", channel.channel);
		intent.putExtra("stock_guide_can_share", false);
		activity.startActivity(intent);
	}
}
