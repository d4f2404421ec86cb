/*
 * Chart title answer: the inherited status and one Title holding the name, price, volume and time.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.io.Serializable;

/**
 * Answer of an action=current request: the current quote shown in a chart's title.
 */
public class StockChartTitleRaw extends BaseResult {

	private static final long serialVersionUID = 1L;

	public Title data;

	/**
	 * Serializable on its own, so a title can be passed without its wrapper.
	 */
	public static class Title implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name;
		public float price;
		/**
		 * Kept as a double, unlike price, so large volumes keep their magnitude.
		 */
		public double volume;
		public String time;

		@Override
		public String toString() {
			return "Title [name=" + name + ", price=" + price + ", volume=" + volume + ", time=" + time + "]";
		}
	}

	@Override
	public String toString() {
		return "StockChartTitleRaw [status=" + status + ", data=" + data + "]";
	}
}
