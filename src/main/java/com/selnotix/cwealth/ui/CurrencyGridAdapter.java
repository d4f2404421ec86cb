/*
 * Supplies one grid cell for each entry of BankAndCurrencyData.currencyNames on the currency
 * preference screen. The activity's selectedFlags decides each cell's look: a selected cell gets
 * the currencyIconsAlt icon with dark gray text, and any other cell gets the currencyIcons icon
 * with gray text. CurrencyItemClickListener flips the same flags, so the name array, both icon
 * arrays and selectedFlags must share one position index.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotix.cwealth.data.BankAndCurrencyData;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

@SuppressLint("ViewHolder")
class CurrencyGridAdapter extends BaseAdapter {
	final CurrencyPrefActivity activity;

	CurrencyGridAdapter(CurrencyPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return BankAndCurrencyData.currencyNames.length;
	}

	@Override
	public Object getItem(int position) {
		return BankAndCurrencyData.currencyNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger2.debug("CurrencyPrefActivity", "Adapter getView position=" + position + ",selCount=" + activity.selectedCount);
		View grid;
		// A new cell is inflated on every call and convertView is never reused, which is the
		// pattern the ViewHolder lint suppression on the class covers.
		grid = activity.getLayoutInflater().inflate(R.layout.grid_item_currency_pref, null);
		Logger2.info("CurrencyPrefActivity",
				"getBaseContext().getResources().getDimension(R.dimen.currency_pref_grid_height) = "
						+ activity.getBaseContext().getResources().getDimension(R.dimen.currency_pref_grid_height));
		// getDimension converts the resource to pixels for the current density and the result is
		// truncated to int, so every cell spans the full column width at one fixed height.
		int height = (int) (activity.getBaseContext().getResources().getDimension(R.dimen.currency_pref_grid_height));
		grid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

		TextView textView = (TextView) grid.findViewById(R.id.grid_text);
		ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);

		textView.setText(BankAndCurrencyData.currencyNames[position]);
		// selectedFlags must be at least as long as currencyNames, or positions past its end
		// throw.
		if (activity.selectedFlags[position] == true) {
			imageView.setImageResource(BankAndCurrencyData.currencyIconsAlt[position]);
			textView.setTextColor(activity.getResources().getColor(R.color.dark_gray));
		} else {
			imageView.setImageResource(BankAndCurrencyData.currencyIcons[position]);
			textView.setTextColor(activity.getResources().getColor(R.color.gray));
		}

		return grid;
	}
}
