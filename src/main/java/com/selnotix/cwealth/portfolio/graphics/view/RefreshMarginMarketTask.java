/*
 * Reads the last candle from klinePVDMgr and passes it straight to updateMarginMarketInfo; it is
 * posted 500 ms after a hold ends on the margin market chart.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import com.selnotix.cwealth.portfolio.data.klinedata.Mash;

/**
 * 注：刷新两融大盘界面
 */
class RefreshMarginMarketTask implements Runnable{

	final ActivityChartCallback owner;
	
	RefreshMarginMarketTask(ActivityChartCallback owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Mash mash = owner.activity.klinePVDMgr.getLastCadle();
		owner.activity.updateMarginMarketInfo(mash);
	}
	
}
