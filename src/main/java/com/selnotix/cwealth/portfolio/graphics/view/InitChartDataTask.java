/*
 * Starts the data load for one chart type. run() uses the type given at construction to choose
 * either a minute load or a candle load on activity.klinePVDMgr, and passes the activity's
 * stockKey, stockMarket and derivativeType. Candle types first store their row limit in
 * activity.dataLimit and then pass that same field, so the activity keeps the limit of the latest
 * load. ActivityChartCallback.initData posts this task to activity.handler.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.Logger2;

class InitChartDataTask implements Runnable{

	/**
	 * The activity's fields are read and written through this owner.
	 */
	final ActivityChartCallback owner;
	final ChartType type;
	
	InitChartDataTask(ActivityChartCallback owner, ChartType type){
		this.owner = owner;
		this.type = type;
	}
	
	@Override
	public void run() {
		// There is no default branch, so a type not listed here loads nothing and leaves dataLimit
		// unchanged.
		switch (type) {
			case MINUTES:{
				// The two minute loads differ only in the fourth argument, 0 here and 2 for
				// FIVEDAYS, and neither touches dataLimit.
				this.owner.activity.klinePVDMgr.initMinute(this.owner.activity.stockKey, this.owner.activity.stockMarket,
						this.owner.activity.derivativeType, 0, true);
				break;
			}
			case FIVEDAYS:{
				this.owner.activity.klinePVDMgr.initMinute(this.owner.activity.stockKey, this.owner.activity.stockMarket,
						this.owner.activity.derivativeType, 2, true);
				break;
			}
			case ONEMONTH:{
				// Each candle case sets its own limit and passes a distinct fifth argument (1 and
				// 3 through 10 across the cases) before calling initKCandle. The second-to-last
				// argument comes from KLineConfig.getTypeCount for the same type.
				this.owner.activity.dataLimit = 23;
				this.owner.activity.klinePVDMgr.initKCandle(this.owner.activity.stockKey, this.owner.activity.stockMarket,
						this.owner.activity.derivativeType, this.owner.activity.statusType, 1, this.owner.activity.dataLimit, KLineConfig.getTypeCount(type), true);
				break;
			}
			case THREEMONTH:{
				this.owner.activity.dataLimit = 66;
				this.owner.activity.klinePVDMgr.initKCandle(this.owner.activity.stockKey, this.owner.activity.stockMarket,
						this.owner.activity.derivativeType, this.owner.activity.statusType, 3, this.owner.activity.dataLimit, KLineConfig.getTypeCount(type), true);
				break;
			}
			case SIXMONTH:{
				this.owner.activity.dataLimit = 140;
				this.owner.activity.klinePVDMgr.initKCandle(this.owner.activity.stockKey, this.owner.activity.stockMarket,
						this.owner.activity.derivativeType, this.owner.activity.statusType, 4, this.owner.activity.dataLimit, KLineConfig.getTypeCount(type), true);
				break;
			}
			case ONEYEAR:{
				Logger2.debug(TrendChartActivity.TAG, "initData::ONEYEAR");
				this.owner.activity.dataLimit = 85;
				this.owner.activity.klinePVDMgr.initKCandle(this.owner.activity.stockKey, this.owner.activity.stockMarket,
						this.owner.activity.derivativeType, this.owner.activity.statusType, 5, this.owner.activity.dataLimit, KLineConfig.getTypeCount(type), true);
				break;
			}
			case TWOYEAR:{
				this.owner.activity.dataLimit = 170;
				this.owner.activity.klinePVDMgr.initKCandle(this.owner.activity.stockKey, this.owner.activity.stockMarket,
						this.owner.activity.derivativeType, this.owner.activity.statusType, 6, this.owner.activity.dataLimit, KLineConfig.getTypeCount(type), true);
				break;
			}
			case FIVEYEAR:{
				this.owner.activity.dataLimit = 60;
				this.owner.activity.klinePVDMgr.initKCandle(this.owner.activity.stockKey, this.owner.activity.stockMarket,
						this.owner.activity.derivativeType, this.owner.activity.statusType, 7, this.owner.activity.dataLimit, KLineConfig.getTypeCount(type), true);
				break;
			}
			// The margin and account types also take the candle path; RefreshMarginMarketTask,
			// RefreshAccountTask and RefreshMarginStockTask later read the last candle from this
			// same manager.
			case MARGIN_MARKET:{
				Logger2.debug(TrendChartActivity.TAG, "initData::MARGIN_MARKET");
				// MARGIN_MARKET and MARGIN_STOCK share a limit of 71 but pass different fifth
				// arguments, 8 and 10.
				this.owner.activity.dataLimit = 71;
				this.owner.activity.klinePVDMgr.initKCandle(this.owner.activity.stockKey, this.owner.activity.stockMarket,
						this.owner.activity.derivativeType, this.owner.activity.statusType, 8, this.owner.activity.dataLimit, KLineConfig.getTypeCount(type), true);
				break;
			}
			case ACCOUNT:{
				Logger2.debug(TrendChartActivity.TAG, "initData::ACCOUNT");
				this.owner.activity.dataLimit = 31;
				this.owner.activity.klinePVDMgr.initKCandle(this.owner.activity.stockKey, this.owner.activity.stockMarket,
						this.owner.activity.derivativeType, this.owner.activity.statusType, 9, this.owner.activity.dataLimit, KLineConfig.getTypeCount(type), true);
				break;
			}
			case MARGIN_STOCK:{
				Logger2.debug(TrendChartActivity.TAG, "initData::MARGIN_STOCK");
				this.owner.activity.dataLimit = 71;
				this.owner.activity.klinePVDMgr.initKCandle(this.owner.activity.stockKey, this.owner.activity.stockMarket,
						this.owner.activity.derivativeType, this.owner.activity.statusType, 10, this.owner.activity.dataLimit, KLineConfig.getTypeCount(type), true);
				break;
			}
		}
	}
}
