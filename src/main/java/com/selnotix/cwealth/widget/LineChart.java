/*
 * setData stores the three arrays by reference and asks for a redraw; onDraw then does all the
 * layout on each pass. Scale values and rates share one vertical scale, taken from the minimum and
 * maximum over both arrays, so the grid lines and the line stay aligned. Values are spread evenly
 * across the width by index, and the dates label only the two ends.
 */
package com.selnotix.cwealth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.selnotix.stock.R;

/**
 * The seven-day rate history of a short-term product. The scale values (cartogram) give the
 * horizontal grid lines and their labels, the rates are drawn as a line over the dates, oldest on
 * the left.
 */
public class LineChart extends View {

	private float[] scaleValues = new float[0];
	private String[] dates = new String[0];
	private float[] values = new float[0];

	private final Paint gridPaint = new Paint();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		super(context);
		initPaints(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	private void initPaints(Context context) {
		gridPaint.setColor(context.getResources().getColor(R.color.bottom_line));
		gridPaint.setStrokeWidth(1);
		linePaint.setColor(context.getResources().getColor(R.color.red));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3);
		textPaint.setColor(context.getResources().getColor(R.color.gray));
		textPaint.setTextSize(24);
	}

	/**
	 * @param scaleValues the grid values, e.g. {2.0, 2.5, 3.0}
	 * @param dates       one label per value, e.g. "03/07"
	 * @param values      the rates, in the order of dates
	 */
	public void setData(float[] scaleValues, String[] dates, float[] values) {
		// The arrays are not copied, so later changes by the caller show at the next redraw.
		this.scaleValues = scaleValues;
		this.dates = dates;
		this.values = values;
		invalidate();
	}

	public float[] getValues() {
		return values;
	}

	public String[] getDates() {
		return dates;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A left column as wide as "00.000" is reserved for the grid labels.
		float labelWidth = textPaint.measureText("00.000");
		float left = getPaddingLeft() + labelWidth;
		float right = getWidth() - getPaddingRight();
		float top = getPaddingTop() + textPaint.getTextSize();
		// Two text heights stay free at the bottom for the date row.
		float bottom = getHeight() - getPaddingBottom() - textPaint.getTextSize() * 2;
		// A view too small for the plot area draws nothing.
		if (right <= left || bottom <= top) {
			return;
		}

		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (float v : scaleValues) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		for (float v : values) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		// This holds only when both arrays are empty.
		if (min > max) {
			return;
		}
		// A flat series gets range 1, so there is no division by zero; every point then lies at
		// bottom.
		float range = max - min == 0 ? 1 : max - min;

		for (float v : scaleValues) {
			// Example: with top 20, bottom 220, min 2.0 and max 3.0, v 2.5 gives y = 220 − 0.5 ×
			// 200 = 120.
			float y = bottom - (v - min) / range * (bottom - top);
			canvas.drawLine(left, y, right, y, gridPaint);
			// Adding a third of the text size moves the label's baseline down, so the text sits
			// roughly centred on its line.
			canvas.drawText(String.valueOf(v), getPaddingLeft(), y + textPaint.getTextSize() / 3, textPaint);
		}

		int count = values.length;
		if (count == 0) {
			return;
		}
		// A single value gets step 0 and a path with only moveTo, which draws no line; seven
		// values across 600 px give a step of 100.
		float step = count > 1 ? (right - left) / (count - 1) : 0;
		Path path = new Path();
		for (int i = 0; i < count; i++) {
			float x = left + step * i;
			float y = bottom - (values[i] - min) / range * (bottom - top);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		canvas.drawPath(path, linePaint);

		// the first and the last date under the line
		if (dates.length > 0) {
			float textY = bottom + textPaint.getTextSize() * 1.5f;
			canvas.drawText(dates[0], left, textY, textPaint);
			if (dates.length > 1) {
				String last = dates[dates.length - 1];
				// The last date is right-aligned by subtracting its measured width; the length of
				// dates is used independently of the length of values.
				canvas.drawText(last, right - textPaint.measureText(last), textY, textPaint);
			}
		}
	}
}
