/*
 * Backs an ExpandableListView with a list of ChannelsOperation: each entry is one group, and the
 * entries of that channel's methods list are its children. convertView is reused for inflation,
 * but views are looked up with findViewById on every bind, with no holder. Ids are plain positions
 * and are not stable, and children cannot be selected, so the list works as read-only text.
 */
package com.selnotix.cwealth.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.ChannelsOperation;
import com.selnotix.cwealth.bean.MethodTable;
import com.selnotix.stock.R;

import java.util.List;

/**
 * Sales channels of a short-term bank product: each group is a channel with how to buy there, its
 * children are the rules (MethodTable rows) that apply on it.
 */
public class ExpandableGroupAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Must be non-null, because getGroupCount reads its size directly.
	 */
	private List<ChannelsOperation> channels;

	public ExpandableGroupAdapter(Context context, List<ChannelsOperation> channels) {
		this.context = context;
		this.channels = channels;
	}

	@Override
	public int getGroupCount() {
		return channels.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<MethodTable> methods = channels.get(groupPosition).methods;
		// A channel whose methods list is null has no children, so it expands to nothing.
		return methods == null ? 0 : methods.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return channels.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child positions are bounded by getChildrenCount, which is zero for a null methods list,
		// so this path always sees a non-null list.
		return channels.get(groupPosition).methods.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions and would change if the list changed, so false tells the list
		// view not to rely on them.
		return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_channel, null);
		}
		ChannelsOperation channel = channels.get(groupPosition);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(channel.channel);
		((TextView) convertView.findViewById(R.id.content)).setText(channel.operation);
		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_method, null);
		}
		MethodTable method = channels.get(groupPosition).methods.get(childPosition);
		((TextView) convertView.findViewById(R.id.title)).setText(method.title);
		((TextView) convertView.findViewById(R.id.content)).setText(method.content);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The rules are display-only; false keeps child rows from being treated as clickable
		// items.
		return false;
	}
}
