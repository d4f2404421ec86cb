/*
 * Reads the last candle from klinePVDMgr and passes it straight to updateMarginStockInfo; it is
 * posted 500 ms after a hold ends on the margin stock chart.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import com.selnotix.cwealth.portfolio.data.klinedata.Mash;

/**
 *注：刷新两融个股界面
 */
class RefreshMarginStockTask implements Runnable{
	final ActivityChartCallback owner;
	
	RefreshMarginStockTask(ActivityChartCallback owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Mash mash = owner.activity.klinePVDMgr.getLastCadle();
		owner.activity.updateMarginStockInfo(mash);
	}
	
}
