/*
 * Keeps the base row binding but formats the change column by the two rank flags, fixed in the
 * constructor.
 */
package com.selnotix.cwealth.adapter.listitem;

import android.content.Context;
import android.widget.TextView;

import com.selnotix.cwealth.bean.portfolio.Stock;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.List;

/**
 * Rows of a rank list: like a plate's stock rows, but the rank says whether its value column gets
 * a "%" sign (addPercent) and a "+" on gains (plusMinus).
 */
public class PlateDetailsAdapter extends PlateDetailAdapter {

	private final boolean addPercent;
	private final boolean plusMinus;
	private PlateClickListener plateClickListener;

	public PlateDetailsAdapter(Context context, List<Stock> stocks, boolean addPercent, boolean plusMinus) {
		super(context, stocks);
		this.addPercent = addPercent;
		this.plusMinus = plusMinus;
	}

	public void setOnPlateClickListener(PlateClickListener listener) {
		this.plateClickListener = listener;
	}

	@Override
	protected void bindValue(Stock stock, TextView priceView, TextView percentView) {
		// This override always prints the numbers and colours only the change column.
		priceView.setText(NumberFormatter.formatPrice(stock.price));
		String value = NumberFormatter.formatPercent(stock.updown_percent);
		// The "+" goes only on gains above zero; 0 gets none but still takes up_color. With both
		// flags set and formatPercent giving "1.5", the text is "+1.5%".
		if (plusMinus && stock.updown_percent > 0) {
			value = "+" + value;
		}
		percentView.setText(addPercent ? value + "%" : value);
		int color = stock.updown_percent >= 0 ? R.color.up_color : R.color.down_color;
		percentView.setTextColor(context.getResources().getColor(color));
	}
}
