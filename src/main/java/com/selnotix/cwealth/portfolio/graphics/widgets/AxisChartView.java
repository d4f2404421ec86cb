/*
 * Base chart view that keeps axis styling as plain fields with accessors: text and axis colours
 * and sizes, top and right margins, and lists of X and Y titles. Drawing only applies
 * backgroundColor. Measuring always reports the size the parent offers, whatever the measure mode.
 * StickChartView extends it and does its own drawing after calling super.onDraw.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 在坐标系的view
 *
 */
public class AxisChartView extends View {
	// 开关量
	public static final boolean ENABLED = Boolean.TRUE;

	//坐标系范围显示
	private int defaultTextColor = Color.WHITE;
	private int defaultTextSize = 12;
	private int defaultAxisColor = Color.RED;
	private int defaultAxisSize = 24;
	private int backgroundColor = Color.WHITE;

	/**
	 * The margins are only stored and returned; nothing in this class reads them while measuring
	 * or drawing.
	 */
	private float axisMarginTop = 5.0f;
	private float axisMarginRight = 16.0f;

	/**
	 * These copies are taken once, when the instance is built, so the longitude font starts as
	 * white size 12 and the latitude font as red size 24; after that the default fields no longer
	 * affect them.
	 */
	private int longitudeFontColor = defaultTextColor;
	private int longitudeFontSize = defaultTextSize;

	private int latitudeFontColor = defaultAxisColor;
	private int latitudeFontSize = defaultAxisSize;

	/**
	 * Both title lists are null until their setter is called, and each setter keeps the caller's
	 * list object itself, so later edits to that list show through the getters.
	 */
	private List<String> axisXTitles;

	private List<String> axisYTitles;

	public AxisChartView(Context context) {
		super(context);
	}

	public AxisChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AxisChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * 测量控件宽度
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = specSize;
		switch (specMode) {
		case MeasureSpec.AT_MOST:
			// result starts at the offered size, so AT_MOST (wrap_content) and UNSPECIFIED take that space.
			result = Math.min(result, specSize);
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}

	/**
	 * 测量控件高度
	 */
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = specSize;
		switch (specMode) {
		case MeasureSpec.AT_MOST:
			// As in measureWidth, AT_MOST takes the offered size because result starts at specSize.
			result = Math.min(result, specSize);
			break;
		case MeasureSpec.EXACTLY:
			result = specSize;
			break;
		}
		return result;
	}

	public float getAxisMarginRight() {
		return axisMarginRight;
	}

	public float getAxisMarginTop() {
		return axisMarginTop;
	}

	public List<String> getAxisXTitles() {
		return axisXTitles;
	}

	public List<String> getAxisYTitles() {
		return axisYTitles;
	}

	public int getBackgroudColor() {
		return backgroundColor;
	}

	public int getLatitudeFontColor() {
		return latitudeFontColor;
	}

	public int getLatitudeFontSize() {
		return latitudeFontSize;
	}

	public int getLongtitudeFontColor() {
		return longitudeFontColor;
	}

	public int getLongtitudeFontSize() {
		return longitudeFontSize;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        // The stored backgroundColor is pushed to the view on every onDraw, after super.onDraw, so
        // a value given to setBackgroudColor takes effect only once the view draws again.
        super.setBackgroundColor(backgroundColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the size from super.onMeasure with the size offered by the specs.
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	public void setAxisMarginRight(float axisMarginRight) {
		this.axisMarginRight = axisMarginRight;
	}

	public void setAxisMarginTop(float axisMarginTop) {
		this.axisMarginTop = axisMarginTop;
	}

	public void setAxisXTitles(List<String> axisXTitles) {
		this.axisXTitles = axisXTitles;
	}

	public void setAxisYTitles(List<String> axisYTitles) {
		this.axisYTitles = axisYTitles;
	}

	public void setBackgroudColor(int backgroudColor) {
		this.backgroundColor = backgroudColor;
	}

	public void setLatitudeFontColor(int latitudeFontColor) {
		this.latitudeFontColor = latitudeFontColor;
	}

	public void setLongtitudeFontColor(int longtitudeFontColor) {
		this.longitudeFontColor = longtitudeFontColor;
	}

	public void setLongtitudeFontSize(int longtitudeFontSize) {
		this.longitudeFontSize = longtitudeFontSize;
	}
}
