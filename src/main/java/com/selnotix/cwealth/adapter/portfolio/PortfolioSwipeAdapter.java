/*
 * Binds watch list items to the rows of the swipe edit list. A tap on a row's menu button goes to
 * the SmoothOpenMenuListener with that row's position. setData swaps the list and redraws, while
 * the callback is read only at tap time, so it may be set after the rows are shown.
 */
package com.selnotix.cwealth.adapter.portfolio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotix.cwealth.adapter.listitem.SmoothOpenMenuListener;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.stock.R;

import java.util.List;

/**
 * Rows of the swipe-menu edit list: a menu button that slides the row's menu open, and the
 * stock's name and code.
 */
public class PortfolioSwipeAdapter extends BaseAdapter {

	private Context context;
	private List<StockStareItem> items;
	private SmoothOpenMenuListener swipeCallback;

	public PortfolioSwipeAdapter(Context context, List<StockStareItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setData(List<StockStareItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setSwipeCallback(SmoothOpenMenuListener callback) {
		this.swipeCallback = callback;
	}

	@Override
	public int getCount() {
		// A null item list shows as no rows.
		return items == null ? 0 : items.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses the same row layout as TAOStockStareListAdapter2; the parts this list does not
			// use are hidden below.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_edit_portfolio, null);
		}
		StockStareItem item = items.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.item_name);
		((TextView) convertView.findViewById(R.id.tv_code)).setText(item.extra_data != null ? item.extra_data.code : "");
		// The layout's delete text is always hidden in this list, so a row reused from any state
		// shows no delete button.
		convertView.findViewById(R.id.tv_delete).setVisibility(View.GONE);
		ImageView menu = (ImageView) convertView.findViewById(R.id.iv_delete);
		// A new listener is set on each bind, so the captured position matches the item this
		// recycled view now shows. With no callback set, a tap does nothing.
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (swipeCallback != null) {
					swipeCallback.smoothOpenItem(position);
				}
			}
		});
		return convertView;
	}
}
