/*
 * Binds watch list items to the rows of a DragSortListView, which owns the one row marked for
 * deletion. Each bind asks that list for getDeletePosition and shows the delete button on the
 * matching row alone. A tap on the menu button goes to the OnOpenMenuListener and a tap on delete
 * goes to the SwipeCallback, each with the row's position. setData redraws, and both listeners are
 * read only at tap time.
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

import com.selnotix.cwealth.adapter.listitem.OnOpenMenuListener;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.stock.R;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

/**
 * Rows of the edit-portfolio drag list: a menu button that marks the row for deletion, the
 * stock's name and code, and a delete button shown on the marked row only.
 */
public class TAOStockStareListAdapter2 extends BaseAdapter {

	/**
	 * Told when a row's delete button is tapped.
	 */
	public interface SwipeCallback {
		public void onDeleteClicked(int position);
	}

	private Context context;
	private List<StockStareItem> items;
	private SwipeCallback swipeCallback;
	private OnOpenMenuListener menuListener;

	public TAOStockStareListAdapter2(Context context, List<StockStareItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setData(List<StockStareItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setSwipeCallback(SwipeCallback callback) {
		this.swipeCallback = callback;
	}

	public void setOnMenuClickListener(OnOpenMenuListener listener) {
		this.menuListener = listener;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// A new row looks up its four views once and stores them in its tag. A recycled row reads
		// them back from the tag, which holds only for views inflated here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_edit_portfolio, null);
			holder = new ViewHolder();
			holder.menu = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.code = (TextView) convertView.findViewById(R.id.tv_code);
			holder.delete = (TextView) convertView.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StockStareItem item = items.get(position);
		holder.name.setText(item.item_name);
		holder.code.setText(item.extra_data != null ? item.extra_data.code : "");
		// The parent is cast to DragSortListView, so this adapter only works inside that list; any
		// other parent throws ClassCastException.
		holder.delete.setVisibility(((DragSortListView) parent).getDeletePosition() == position ? View.VISIBLE : View.GONE);
		// Listeners are replaced on every bind so the captured position follows the item now shown
		// by this recycled view.
		holder.menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuListener != null) {
					menuListener.onOpenMenuRequested(position);
				}
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete position is read again at tap time. A tap on a button still showing
				// after the mark has moved elsewhere does nothing.
				if (swipeCallback != null && ((DragSortListView) parent).getDeletePosition() == position) {
					swipeCallback.onDeleteClicked(position);
				}
			}
		});
		return convertView;
	}

	/**
	 * The views of one row, found once when the row is inflated.
	 */
	static class ViewHolder {
		ImageView menu;
		TextView name;
		TextView code;
		TextView delete;
	}
}
