/*
 * Binds search results to rows and lets a row add its stock to the watch list kept by
 * UserSettingsManager. Whether the add button is live is asked of that manager again on every
 * bind. A delete button appears only once setListener has been called, and a tap on it hands the
 * row's position to the listener.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.SearchResult;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.bean.portfolio.StockStareItemExtras;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.List;

/**
 * Rows of the stock search and search history lists: name and code, an add button that puts the
 * stock on the watch list (plates cannot be watched), and, when a delete listener is set, a delete
 * button. A plate row's view carries the id rl_plate_type, any other row rl_stock_type.
 */
public class SearchResultAdapter extends BaseAdapter {

	/**
	 * Told when a row's delete button is tapped.
	 */
	public interface OnDeleteListener {
		public void onDelete(int position);
	}

	private Context context;
	private List<SearchResult> results;
	private OnDeleteListener listener;

	public SearchResultAdapter(Context context, List<SearchResult> results) {
		this.context = context;
		this.results = results;
	}

	public void setListener(OnDeleteListener listener) {
		this.listener = listener;
		// Redraws so rows already on screen show or hide their delete button at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null result list shows as no rows.
		return results == null ? 0 : results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Puts the result on the watch list the way the details screen builds its watch item.
	 */
	final void addToPortfolio(SearchResult result) {
		// The item is built from the result's code, family, prd_type, uniq_key and name; the other
		// arguments are fixed values.
		StockStareItemExtras extras = new StockStareItemExtras(result.code, result.family, result.prd_type, "1.0.0");
		StockStareItem item = new StockStareItem(result.uniq_key, "2", result.name, "2038-01-01", 0, extras, 0);
		UserSettingsManager.getInstance().updateStockStareItem(item.item_id, item, null, "add", null);
		// Redraws so every row asks containsStockStareItem again and can switch its button to the
		// added state.
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_stock_search, null);
		}
		final SearchResult result = results.get(position);
		// Rows whose derivative type is 5 are treated as plates: they get the plate id and no add
		// button.
		boolean isPlate = NumberFormatter.toDerivativeType(result.prd_type) == 5;
		convertView.setId(isPlate ? R.id.rl_plate_type : R.id.rl_stock_type);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(result.name);
		((TextView) convertView.findViewById(R.id.tv_code)).setText(result.code);

		TextView add = (TextView) convertView.findViewById(R.id.tv_add);
		if (isPlate) {
			add.setVisibility(View.GONE);
		} else {
			add.setVisibility(View.VISIBLE);
			// Each branch sets text, enabled state and listener, because a recycled view may carry
			// the other state. The listener is cleared on added rows, so a tap there does nothing.
			if (UserSettingsManager.getInstance().containsStockStareItem(result.uniq_key)) {
				add.setText(R.string.portfolio_added);
				add.setEnabled(false);
				add.setOnClickListener(null);
			} else {
				add.setText(R.string.portfolio_add);
				add.setEnabled(true);
				add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addToPortfolio(result);
					}
				});
			}
		}

		TextView delete = (TextView) convertView.findViewById(R.id.tv_delete);
		if (listener == null) {
			delete.setVisibility(View.GONE);
		} else {
			delete.setVisibility(View.VISIBLE);
			// A new listener is set on each bind, so the captured position always belongs to the
			// item this recycled view now shows.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onDelete(position);
				}
			});
		}
		return convertView;
	}
}
