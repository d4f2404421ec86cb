/*
 * Click handler for one region sub-grid; it updates RegionPrefActivity.regionChecked and
 * checkedCount, recolors the tapped cell, then writes the whole selection to the current
 * preferences under user_region_pref.
 */
package com.selnotix.cwealth.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selnotix.cwealth.data.BankAndCurrencyData;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

/**
 * Flips one province in the region grid (at least one stays checked), saves the checked provinces
 * as a JSON-style string array and asks for a settings sync, like the bank and currency grids.
 */
class RegionItemClickListener implements AdapterView.OnItemClickListener {
	final RegionPrefActivity activity;
	final int gridIndex;

	RegionItemClickListener(RegionPrefActivity activity, int gridIndex) {
		this.activity = activity;
		this.gridIndex = gridIndex;
	}

	/**
	 * Red with white text marks a checked province, gray with dark gray text an unchecked one;
	 * RegionGridAdapter also calls this when it draws cells.
	 */
	static void showChecked(RegionPrefActivity activity, TextView textView, boolean checked) {
		textView.setBackgroundResource(checked ? R.color.red : R.color.bg_gray);
		textView.setTextColor(activity.getResources().getColor(checked ? R.color.white : R.color.dark_gray));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// itemBegins must hold the same begin offsets the adapters were built with, or the tap
		// flips a different province than the one drawn.
		int index = RegionPrefActivity.itemBegins[gridIndex] + position;
		Logger2.debug("RegionPrefActivity", "gridView onItemClick index=" + index + ",selCount=" + activity.checkedCount);
		TextView textView = (TextView) view.findViewById(R.id.grid_text);
		if (activity.regionChecked[index]) {
			// Unchecking the last checked province is refused: flag and count stay, and the cell
			// is just redrawn as checked.
			if (activity.checkedCount > 1) {
				activity.regionChecked[index] = false;
				activity.checkedCount--;
			}
		} else {
			activity.regionChecked[index] = true;
			// checkedCount must equal the number of true entries in regionChecked, since it alone
			// guards the last-province rule.
			activity.checkedCount++;
		}
		showChecked(activity, textView, activity.regionChecked[index]);

		// The whole array is written on every click, so the saved value does not depend on which
		// grid was tapped; e.g. checked names A and B give ["A","B"].
		String regions = "[";
		for (int i = 0; i < BankAndCurrencyData.provinceNames.length; i++) {
			if (activity.regionChecked[i]) {
				regions += "\"" + BankAndCurrencyData.provinceNames[i] + "\",";
			}
		}
		// Drops the comma after the last entry before closing the bracket.
		regions = regions.substring(0, regions.length() - 1) + "]";
		Logger2.debug("RegionPrefActivity", "区域偏好=" + regions);
		SharedPreferences.Editor editor = SharedPreferencesHolder.getCurrentPreferences().edit();
		editor.putString("user_region_pref", regions);
		// commit writes synchronously, so the stored value is in place before the sync request
		// below.
		editor.commit();
		UserSettingsManager.getInstance().requestSettingsSync(11);
	}
}
