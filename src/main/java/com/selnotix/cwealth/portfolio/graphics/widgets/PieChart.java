/*
 * Draws from whatever list setData last gave. Each draw sums the absolute costs, fits the pie into
 * the free area, then draws the wedges and, if enabled, the legend. Only the paint and the oval
 * are reused between draws.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selnotix.cwealth.portfolio.position.StockPosition;
import com.selnotix.cwealth.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie of the slices given to setData: each StockPosition is one slice, its code the label, its
 * cost the value and its quantity the colour. Slices are drawn clockwise from the top in the
 * order given; with the legend on, one row per slice (colour box, label, share) is drawn to the
 * right of the pie.
 */
public class PieChart extends View {

	private List<StockPosition> slices = new ArrayList<StockPosition>();
	private boolean legendEnabled;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(List<StockPosition> positions, boolean legendEnabled) {
		// Null is stored as an empty list, so drawing needs no null check. The list is kept as
		// given, not copied, so later changes to it show on the next draw.
		this.slices = positions != null ? positions : new ArrayList<StockPosition>();
		this.legendEnabled = legendEnabled;
		invalidate();
	}

	private double total() {
		double sum = 0;
		for (StockPosition slice : slices) {
			// Absolute values are used, so a negative cost still gets a slice of its size.
			sum += Math.abs(slice.getCost());
		}
		return sum;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		double sum = total();
		// An empty list or all-zero costs draw nothing, which also avoids dividing by zero below.
		if (sum <= 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// With the legend on, the pie gets the left half of the content width. Example: 400 by 300
		// content with the legend on gives pieWidth 200, diameter 200, and the oval starts 50 px
		// below the top padding.
		float pieWidth = legendEnabled ? width / 2f : width;
		float diameter = Math.min(pieWidth, height);
		float left = getPaddingLeft() + (pieWidth - diameter) / 2;
		float top = getPaddingTop() + (height - diameter) / 2;
		oval.set(left, top, left + diameter, top + diameter);

		paint.setStyle(Paint.Style.FILL);
		// -90 degrees is twelve o'clock, and drawArc angles grow clockwise.
		float startAngle = -90f;
		for (StockPosition slice : slices) {
			// Example: costs 300 and 100 give a sum of 400 and sweeps of 270 and 90 degrees.
			float sweep = (float) (Math.abs(slice.getCost()) / sum * 360);
			paint.setColor(slice.getQuantity());
			canvas.drawArc(oval, startAngle, sweep, true, paint);
			startAngle += sweep;
		}

		if (legendEnabled) {
			float textSize = DisplayUtils.dpToPx(getContext(), 12);
			float box = textSize * 0.8f;
			float rowHeight = textSize * 1.6f;
			float x = getPaddingLeft() + pieWidth + textSize;
			// The legend rows are centred vertically. Adding textSize moves the first baseline
			// down by one line, because text is drawn above y.
			float y = getPaddingTop() + (height - rowHeight * slices.size()) / 2 + textSize;
			paint.setTextSize(textSize);
			for (StockPosition slice : slices) {
				paint.setColor(slice.getQuantity());
				canvas.drawRect(x, y - box, x + box, y, paint);
				// Uses the default locale with one decimal. Example: 300 of 400 gives "75.0%".
				String percent = String.format("%.1f%%", Math.abs(slice.getCost()) / sum * 100);
				canvas.drawText(slice.getCode() + " " + percent, x + box * 1.5f, y, paint);
				y += rowHeight;
			}
		}
	}
}
