/*
 * Shows open orders with name, code, buy or sell, order time, price and quantity, letting one row
 * at a time expand to reveal its cancel button. expandedPosition holds that row; toggleExpanded
 * flips it and setData clears it, both redrawing. The cancel button reports the row's position to
 * the listener from setCancelListener.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.OpenOrderData;
import com.selnotix.stock.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of open (not yet filled) orders: name and code, buy or sell, order time, order price and
 * quantity. Tapping a row (toggleExpanded) shows its cancel button, which reports the row to the
 * cancel listener.
 */
public class OpenOrderAdapter extends BaseAdapter {

	private final Context context;
	private List<OpenOrderData> orders;
	private OpenOrderCancelListener cancelListener;
	/**
	 * -1 means no row is expanded; any other value is an index into the current list.
	 */
	private int expandedPosition = -1;

	public OpenOrderAdapter(Context context, List<OpenOrderData> orders) {
		this.context = context;
		this.orders = orders;
	}

	public void setCancelListener(OpenOrderCancelListener listener) {
		this.cancelListener = listener;
	}

	public void setData(List<OpenOrderData> orders) {
		this.orders = orders;
		// Reset because the old index would point at a different order in the new list.
		expandedPosition = -1;
		notifyDataSetChanged();
	}

	public void toggleExpanded(int position) {
		// Tapping the expanded row closes it and tapping another moves the expansion: from 3,
		// toggle(3) gives -1 and toggle(5) gives 5.
		expandedPosition = (expandedPosition == position) ? -1 : position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders != null ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"InflateParams", "SimpleDateFormat"})
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder stored in the view's tag caches the text views, so a recycled row skips the
		// findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_open_order, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_open_order_name);
			holder.codeView = (TextView) convertView.findViewById(R.id.tv_open_order_code);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_open_order_type);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_open_order_time);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_open_order_price);
			holder.numView = (TextView) convertView.findViewById(R.id.tv_open_order_num);
			holder.cancelView = (TextView) convertView.findViewById(R.id.tv_open_order_cancel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OpenOrderData order = orders.get(position);
		holder.nameView.setText(order.name);
		holder.codeView.setText(order.code);
		// Only "b" counts as a buy; any other trade_type, null included, is shown as a sell.
		boolean buy = "b".equals(order.trade_type);
		holder.typeView.setText(buy ? "买入" : "卖出");
		holder.typeView.setTextColor(context.getResources().getColor(buy ? R.color.up_color : R.color.down_color));
		// The timestamp is in seconds; multiplying by 1000L gives the milliseconds Date expects,
		// in long arithmetic, and the format uses the device's default time zone.
		holder.timeView.setText(new SimpleDateFormat("MM/dd HH:mm").format(new Date(order.trust_timestamp * 1000L)));
		// Market orders (trust_type 2) have no price of their own.
		holder.priceView.setText(order.trust_type == 2 ? "市价" : String.valueOf(order.trust_price));
		holder.numView.setText(String.valueOf(order.trust_num));
		holder.cancelView.setVisibility(position == expandedPosition ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind so a recycled button reports this row's position,
		// not the one it was created for; with no cancel listener set, the tap does nothing.
		holder.cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.cancelOrder(position);
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		TextView codeView;
		TextView typeView;
		TextView timeView;
		TextView priceView;
		TextView numView;
		TextView cancelView;
	}
}
