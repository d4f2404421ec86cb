/*
 * Reads the last candle from klinePVDMgr and passes it straight to updateAccountInfo; it is posted
 * 500 ms after a hold ends on the account chart.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import com.selnotix.cwealth.portfolio.data.klinedata.Mash;

/**
 *注：刷新大赛版大盘界面
 */
class RefreshAccountTask implements Runnable{
	final ActivityChartCallback owner;
	
	RefreshAccountTask(ActivityChartCallback owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Mash mash = owner.activity.klinePVDMgr.getLastCadle();
		owner.activity.updateAccountInfo(mash);
	}
	
}
