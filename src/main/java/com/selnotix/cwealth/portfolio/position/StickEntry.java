/*
 * Immutable value holder: all three fields are final and set only by the constructor, which takes
 * high and low as given.
 */
package com.selnotix.cwealth.portfolio.position;

/**
 * One stick of a stick chart: its upper value (high, 0 or positive), its lower value (low, 0 or
 * negative) and the date or index it stands for.
 */
public class StickEntry {
	private final float high;
	private final float low;
	private final int date;

	public StickEntry(float high, float low, int date) {
		this.high = high;
		this.low = low;
		this.date = date;
	}

	public float getHigh() {
		return high;
	}

	public float getLow() {
		return low;
	}

	public int getDate() {
		return date;
	}
}
