/*
 * One day of the new stock calendar: a date and the stocks subscribed on it.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;
import java.util.List;

/**
 * 新股日历中的一天：日期和当天申购的新股
 */
public class NewStockListForCalendar implements Serializable {

    private static final long serialVersionUID = -2049862716290813471L;

    /**
     * Groups the entries in data; each NewStock also keeps its own issue_date.
     */
    public String date;
    public List<NewStock> data;

    @Override
    public String toString() {
        return "NewStockListForCalendar [date=" + date + ", data=" + data + "]";
    }
}
