/*
 * Gathers every part of one user's cloud settings: profile text, preferences, stared bank
 * products, the watch list, the new stock strategy and stock notifications. The watch list field
 * has the same name and type as in InitializedData. toString prints every part.
 */
package com.selnotix.cwealth.bean;

import com.selnotix.cwealth.bean.portfolio.NewStockStrategyForCalendar;
import com.selnotix.cwealth.bean.portfolio.StockStareItem;
import com.selnotix.cwealth.portfolio.data.bean.StockNotifyData;

import java.util.List;

/**
 * 云端保存的用户设置<br/>
 */
public class UserSettings {

    public String user_id;
    public String display_name;
    public String avatar;
    public Preferences preferences;
    // 关注的银行理财产品
    public List<BankStareItem> stare_items;
    // 自选股
    public List<StockStareItem> stare_items_type_2;
    public NewStockStrategyForCalendar new_stock_strategy;
    public List<StockNotifyData> stock_notify;

	@Override
	public String toString() {
		return "UserSettings [user_id=" + user_id + ", display_name=" + display_name + ", avatar=" + avatar
				+ ", preferences=" + preferences + ", stare_items=" + stare_items + ", stare_items_type_2="
				+ stare_items_type_2 + ", new_stock_strategy=" + new_stock_strategy + ", stock_notify="
				+ stock_notify + "]";
	}
}
