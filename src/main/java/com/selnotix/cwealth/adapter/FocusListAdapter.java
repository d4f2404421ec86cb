/*
 * Lists BankStareItem entries, and each row gets a click listener that opens SetFocusActivity for
 * that item. convertView is recycled, but every view and the listener are rebound on each call, so
 * a reused row never keeps the old item. A row whose id equals selectedId gets the highlight color
 * and all others get white. setItems swaps the list and redraws, while selectedId stays fixed from
 * construction.
 */
package com.selnotix.cwealth.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.BankStareItem;
import com.selnotix.cwealth.ui.SetFocusActivity;
import com.selnotix.stock.R;

import java.util.List;

/**
 * The user's stared bank products: name, invest end date and whether a reminder is on. The item
 * whose id is selectedId (the one a reminder notification was about) is highlighted. Tapping a row
 * opens its reminder settings in SetFocusActivity, where it can also be unfollowed.
 */
public class FocusListAdapter extends BaseAdapter {

	private Activity activity;
	private List<BankStareItem> items;
	/**
	 * Compared with BankStareItem.id, not with item_id.
	 */
	private int selectedId;

	public FocusListAdapter(Activity activity, List<BankStareItem> items, int selectedId) {
		this.activity = activity;
		this.items = items;
		this.selectedId = selectedId;
	}

	public void setItems(List<BankStareItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null, because its size is read directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_focus, null);
		}
		final BankStareItem item = items.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.tv_item_name);
		TextView dateText = (TextView) convertView.findViewById(R.id.tv_expire_date);
		TextView notifyText = (TextView) convertView.findViewById(R.id.tv_memo_time);
		nameText.setText(item.item_name);
		dateText.setText(item.expire_date);
		// A null extra_data counts as off. Only a flag equal to 1 turns the reminder on; e.g.
		// flags 0, 0, 1 show "on", and any other values show "off".
		boolean notifyOn = item.extra_data != null && (item.extra_data.sale_begin_notify_on == 1
				|| item.extra_data.sale_end_notify_on == 1 || item.extra_data.invest_end_notify_on == 1);
		notifyText.setText(notifyOn ? R.string.focus_notify_on : R.string.focus_notify_off);
		// Both branches set a background, so a recycled row that was highlighted goes back to
		// white.
		convertView.setBackgroundResource(item.id == selectedId ? R.color.popuo_select_color : R.color.white);
		// The listener captures the final item, so each bind replaces the listener to point at
		// this row's current item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SetFocusActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("item_name", item.item_name);
				bundle.putString("item_id", item.item_id);
				bundle.putBoolean("is_stared", true);
				bundle.putInt("stared_item_id", item.id);
				bundle.putString("expire_date", item.expire_date);
				// Without extra_data only the name, ids, star flag and expire date are sent, and
				// the date and notify-text keys are absent from the bundle.
				if (item.extra_data != null) {
					bundle.putString("sale_begin_date", item.extra_data.sale_begin_date);
					bundle.putString("sale_end_date", item.extra_data.sale_end_date);
					bundle.putString("invest_end_date", item.extra_data.invest_end_date);
					bundle.putString("sale_begin_notify_text", item.extra_data.sale_begin_notify_text);
					bundle.putString("sale_end_notify_text", item.extra_data.sale_end_notify_text);
					bundle.putString("invest_end_notify_text", item.extra_data.invest_end_notify_text);
				}
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
