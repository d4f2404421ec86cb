/*
 * Holds static helpers for the quote rows and cannot be instantiated. bindQuote sets text and
 * colour on every call, so a recycled row never keeps another row's colour, and the adapters call
 * flash once per changed item.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

/**
 * Fills the quote columns shared by the stock and plate rows: price, change in percent coloured
 * by its sign (a change of 0 counts as rising), and a short flash of the row when a live update
 * changed its quote.
 */
final class QuoteRowBinder {

	/** Price and change sent as 99999 mean that no quote has arrived yet. */
	static final float NO_QUOTE = 99999.00f;

	private QuoteRowBinder() {
	}

	static void bindQuote(Context context, TextView priceView, TextView percentView, float price, float percent) {
		// Only the price is checked for the no-quote value; the change passed with it is ignored
		// in that case.
		if (price == NO_QUOTE) {
			priceView.setText("--");
			percentView.setText("--");
			percentView.setTextColor(context.getResources().getColor(R.color.dark_gray));
			return;
		}
		priceView.setText(NumberFormatter.formatPrice(price));
		percentView.setText(NumberFormatter.formatChange(percent) + "%");
		int color = percent >= 0 ? R.color.up_color : R.color.down_color;
		priceView.setTextColor(context.getResources().getColor(color));
		percentView.setTextColor(context.getResources().getColor(color));
	}

	/**
	 * Tints the row in the direction of the change for half a second.
	 */
	static void flash(Context context, final View row, float percent) {
		int color = percent >= 0 ? R.color.up_color : R.color.down_color;
		int tint = context.getResources().getColor(color);
		// Keeps the colour's red, green and blue but gives it a low alpha, so the row shows a
		// faint tint.
		row.setBackgroundColor(Color.argb(0x33, Color.red(tint), Color.green(tint), Color.blue(tint)));
		// After 500 ms the background is set to transparent, whatever it was before the flash.
		row.postDelayed(new Runnable() {
			@Override
			public void run() {
				row.setBackgroundColor(Color.TRANSPARENT);
			}
		}, 500);
	}
}
