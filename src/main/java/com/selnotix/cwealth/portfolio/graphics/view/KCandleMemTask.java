/*
 * Carries a candle index range from onKCandleRangeChanged onto the handler thread and hands both
 * values unchanged to klinePVDMgr.actionKCandleMem.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

class KCandleMemTask implements Runnable{

	final ActivityChartCallback owner;
	final int startIndex;
	final int endIndex;
	
	KCandleMemTask(ActivityChartCallback owner, int startIndex, int endIndex){
		this.owner = owner;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
	@Override
	public void run() {
		owner.activity.klinePVDMgr.actionKCandleMem(startIndex, endIndex);
	}
	
}
