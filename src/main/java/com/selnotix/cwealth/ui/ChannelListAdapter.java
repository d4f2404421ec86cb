/*
 * Adapter reading straight from ShortInternetDetailsActivity.channelList. Replacing that list and
 * notifying the adapter is what changes the rows.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.ChannelsOperation;
import com.selnotix.stock.R;

/**
 * The sales channels of an internet product: channel name and how to buy there.
 */
class ChannelListAdapter extends BaseAdapter {
	final ShortInternetDetailsActivity activity;

	ChannelListAdapter(ShortInternetDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before the details
		// arrive.
		return activity.channelList == null ? 0 : activity.channelList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated only when there is no recycled view; otherwise the old row is
			// reused.
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_channel, null);
		}
		// Both text views are set on every call, so a recycled row never keeps the previous
		// channel's text.
		ChannelsOperation channel = activity.channelList.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(channel.channel);
		((TextView) convertView.findViewById(R.id.content)).setText(channel.operation);
		return convertView;
	}
}
