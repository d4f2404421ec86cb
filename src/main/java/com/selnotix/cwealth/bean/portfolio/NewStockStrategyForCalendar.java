/*
 * Saved strategy for the calendar: the stocks grouped by date, plus an expiry date after which the
 * strategy no longer applies.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;
import java.util.List;

/**
 * 保存下来的打新策略（新股日历）：按日期分组的新股和过期日期；同步到服务器的 new_stock_strategy
 */
public class NewStockStrategyForCalendar implements Serializable {

    private static final long serialVersionUID = 5315404917377284032L;

    // 过期日期，策略中最后一个申购日的次日，例如 "2015-07-01"
    public String expire_date;
    /**
     * One entry per subscription date, each listing the stocks for that day.
     */
    public List<NewStockListForCalendar> extra_data;

    @Override
    public String toString() {
        return "NewStockStrategyForCalendar [expire_date=" + expire_date + ", extra_data=" + extra_data + "]";
    }
}
