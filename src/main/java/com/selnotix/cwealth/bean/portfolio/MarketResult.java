/*
 * Serializable container for the market page response, grouping index, hot stock, industry, focus,
 * advert and account data in public fields; toString prints each nested value through its own
 * toString.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.portfolio.data.klinebean.MarginTrade;
import com.selnotix.cwealth.portfolio.data.klinebean.TradeAccount;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活跃市场的返回数据
 *
 */
public class MarketResult implements Serializable{

	private static final long serialVersionUID = 6836233989920435739L;
	
	public List<StockIndex> stock_index = new ArrayList<StockIndex>();	// 大盘指数
    public String ad_img;	// 广告图片
    public List<CommonRank> hot_stock = new ArrayList<CommonRank>();	// 热门股票
    /**
     * Unlike the other three lists, hot_industry has no initial value, so it is null until
     * assigned and needs a null check before iteration.
     */
    public List<Industry> hot_industry;	// 热门板块
    public StockAd stock_ad;	// 股票券
    public MarginTrade margin_trade;	// 融资融券
    public TradeAccount trade_account;	// 开户按钮
    public List<StockFocusForMarket> stock_focus = new ArrayList<StockFocusForMarket>();
	@Override
	public String toString() {
		return "MarketResult [stock_index=" + stock_index + ", ad_img="
				+ ad_img + ", hot_stock=" + hot_stock + ", hot_industry="
				+ hot_industry + ", stock_ad=" + stock_ad + ", margin_trade="
				+ margin_trade + ", trade_account=" + trade_account
				+ ", stock_focus=" + stock_focus + "]";
	}



	
}
