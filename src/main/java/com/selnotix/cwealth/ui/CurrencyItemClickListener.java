/*
 * Handles taps on the currency preference grid by toggling the tapped currency in the activity's
 * selectedFlags and selectedCount and repainting that cell in place. It then rebuilds the whole
 * selection as a JSON-style string array, commits it under user_currency_pref in the current
 * shared preferences, and asks UserSettingsManager for a settings sync.
 */
package com.selnotix.cwealth.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnotix.cwealth.data.BankAndCurrencyData;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.data.UserSettingsManager;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

class CurrencyItemClickListener implements AdapterView.OnItemClickListener {
	final CurrencyPrefActivity activity;

	CurrencyItemClickListener(CurrencyPrefActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Logger2.debug("CurrencyPrefActivity", "gridView onItemClick position=" + position + ",selCount=" + activity.selectedCount);
		TextView textView = (TextView) v.findViewById(R.id.grid_text);
		ImageView imageView = (ImageView) v.findViewById(R.id.grid_image);
		if (activity.selectedFlags[position] == true) {
			// 至少保留一个选中的币种
			if (activity.selectedCount > 1) {
				activity.selectedFlags[position] = false;
				activity.selectedCount--;
				imageView.setImageResource(BankAndCurrencyData.currencyIcons[position]);
				textView.setTextColor(activity.getResources().getColor(R.color.gray));
			}
		} else {
			activity.selectedFlags[position] = true;
			activity.selectedCount++;
			imageView.setImageResource(BankAndCurrencyData.currencyIconsAlt[position]);
			textView.setTextColor(activity.getResources().getColor(R.color.dark_gray));
		}

		// Each selected name is quoted and followed by a comma, so selecting names A and C gives
		// ["A","C", and trimming the last character yields ["A","C"].
		String selectedCurrencies = "[";
		for (int j = 0; j < BankAndCurrencyData.currencyNames.length; j++) {
			if (activity.selectedFlags[j] == true) {
				selectedCurrencies += "\"" + BankAndCurrencyData.currencyNames[j] + "\",";
			}
		}
		// The trim depends on the at-least-one rule above, since the last character must be a
		// trailing comma.
		selectedCurrencies = selectedCurrencies.substring(0, selectedCurrencies.length() - 1);
		selectedCurrencies += "]";

		Logger2.debug("CurrencyPrefActivity", "币种偏好=" + selectedCurrencies);
		SharedPreferences prefs = SharedPreferencesHolder.getCurrentPreferences();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("user_currency_pref", selectedCurrencies);
		// commit writes synchronously, so the new preference is stored before the sync is
		// requested with code 11.
		editor.commit();
		UserSettingsManager.getInstance().requestSettingsSync(11);
	}
}
