/*
 * Single-method callback through which StockUpdateManager hands over the parsed title result.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.selnotix.cwealth.bean.portfolio.StockChartTitleRaw;

/**
 * Receives each successful chart-title poll (status 0) from StockUpdateManager.
 */
public interface ChartTitleListener {
	public void onChartTitleUpdate(StockChartTitleRaw result);
}
