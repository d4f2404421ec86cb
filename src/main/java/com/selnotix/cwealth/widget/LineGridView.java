/*
 * Draws one-pixel divider lines over a GridView's cells after the cells themselves are drawn. It
 * can also measure itself tall enough for every row, so that an outer scrolling container does the
 * scrolling. Each constructor sets up the paint once, and setExpanded switches the height rule and
 * asks for a new layout pass.
 */
package com.selnotix.cwealth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.selnotix.stock.R;

/**
 * A GridView that draws thin lines between its cells. Once expanded (setExpanded(true)) it takes
 * the full height of all its rows, for grids placed inside a ScrollView.
 */
public class LineGridView extends GridView {

	private boolean expanded = false;
	/**
	 * One-pixel stroke in the bottom_line color, used for every line drawn in dispatchDraw.
	 */
	private final Paint linePaint = new Paint();

	public LineGridView(Context context) {
		super(context);
		initPaint(context);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	private void initPaint(Context context) {
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(1);
		linePaint.setColor(context.getResources().getColor(R.color.bottom_line));
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		// Without a new layout, the changed height rule would only apply at the next unrelated
		// layout pass.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (expanded) {
			// AT_MOST with a huge limit lets GridView size itself to the total height of its rows.
			// The shift keeps the value inside the size bits, because MeasureSpec keeps the mode
			// in the top two bits.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the lines lie on top of the cells.
		super.dispatchDraw(canvas);
		int childCount = getChildCount();
		int columns = getNumColumns();
		// With no cells there is nothing to draw, and a column count of 0 would make the modulo
		// below throw.
		if (childCount == 0 || columns <= 0) {
			return;
		}
		for (int i = 0; i < childCount; i++) {
			View cell = getChildAt(i);
			// right edge of every cell but the last in its row, bottom edge of every cell
			if ((i + 1) % columns != 0) {
				// Example with 3 columns: cells 0 and 1 get a right edge, but cell 2 does not,
				// since (2+1)%3 is 0.
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
			}
			canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
		}
	}
}
