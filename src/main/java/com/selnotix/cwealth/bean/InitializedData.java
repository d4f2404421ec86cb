/*
 * Pairs preferences with a first watch list. The field name stare_items_type_2 matches the one in
 * UserSettings, where the watch list is kept.
 */
package com.selnotix.cwealth.bean;

import com.selnotix.cwealth.bean.portfolio.StockStareItem;

import java.util.List;

/**
 * 新用户上传到云端的初始设置: 默认偏好和默认自选股<br/>
 */
public class InitializedData {

    public Preferences preferences;
    public List<StockStareItem> stare_items_type_2;

    public InitializedData(Preferences preferences, List<StockStareItem> stareItems) {
        this.preferences = preferences;
        this.stare_items_type_2 = stareItems;
    }
}
