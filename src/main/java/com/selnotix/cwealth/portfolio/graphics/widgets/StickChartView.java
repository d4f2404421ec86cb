/*
 * Bar chart view on top of AxisChartView that collects StickEntry values and keeps their rounded
 * maximum and a column count. On draw, the base class paints the background, then drawSticks runs;
 * here it draws nothing, and subclasses override it.
 */
package com.selnotix.cwealth.portfolio.graphics.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import com.selnotix.cwealth.portfolio.position.StickEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图
 * 
 */
public class StickChartView extends AxisChartView {

	/**
	 * 线内部填充色
	 */
	private int stickFillColor = Color.RED;

	/**
	 * 最大值，最小值
	 */
	protected double maxValue;
	protected double minValue;

	private List<StickEntry> stickData;

	/**
	 * 列数
	 */
	private int maxStickDataNum;

	private boolean isBase = false;

	public StickChartView(Context context) {
		super(context);
	}

	public StickChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	protected void drawSticks(Canvas canvas) {
	}

	public void addStick(StickEntry stickEntry) {
		if (stickEntry != null) {
			if(stickData == null || stickData.size() == 0) {
				stickData = new ArrayList<StickEntry>();
				// The first entry added to a null or empty list sets maxValue to its high
				// truncated to a multiple of 100: a high of 1234.5 gives (int)1234.5 = 1234, then
				// 1234/100*100 = 1200.
				maxValue = (int)stickEntry.getHigh()/100*100;
			}
			stickData.add(stickEntry);
			// A high above maxValue raises it to the next hundred, so that entry lifts 1200 to
			// 1300, while a high of exactly 1200 leaves it unchanged.
			if (maxValue < stickEntry.getHigh()) {
				maxValue = (int)stickEntry.getHigh()/100*100+100;
			}
			// Starting from 0, this tracks the entry count and never shrinks.
			if (stickData.size() > maxStickDataNum) {
				maxStickDataNum = maxStickDataNum + 1;
			}
 		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	public boolean getIsBase() {
		return isBase;
	}

	public int getMaxStickDataNum() {
		return maxStickDataNum;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public List<StickEntry> getStickData() {
		return stickData;
	}

	public int getStickFillColor() {
		return stickFillColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSticks(canvas);
	}

	public void setIsBase(boolean isBase) {
		this.isBase = isBase;
	}

	public void setMaxStickDataNum(int maxStickDataNum) {
		this.maxStickDataNum = maxStickDataNum;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public void setStickData(List<StickEntry> stickData) {
	    for (int i = 0; i < stickData.size(); i++) 
        {
            Log.i("StickChart", "high = "+stickData.get(i).getHigh() + " low = "+stickData.get(i).getLow() +" date = "+stickData.get(i).getDate());
        }
		// Clearing empties the list so the next addStick recomputes maxValue, while
		// maxStickDataNum keeps its old value. Passing in the list from getStickData empties that
		// same list, leaving no entries.
		if(this.stickData != null) {
			this.stickData.clear();
		}
		for (StickEntry stickEntry : stickData) {
			addStick(stickEntry);
		}
	}

	public void setStickFillColor(int stickFillColor) {
		this.stickFillColor = stickFillColor;
	}
}
