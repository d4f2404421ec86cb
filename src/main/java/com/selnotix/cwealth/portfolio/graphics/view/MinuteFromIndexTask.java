/*
 * Forwards the index selected on a minute or five-day chart to klinePVDMgr.getMinuteFromIndex,
 * running on the handler thread.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

class MinuteFromIndexTask implements Runnable{

	final ActivityChartCallback owner;
	final int index;
	
	MinuteFromIndexTask(ActivityChartCallback owner, int index){
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	public void run() {
		owner.activity.klinePVDMgr.getMinuteFromIndex(index);
	}

}
