/*
 * Plain fund detail data filled from the fund detail answer; quote fields are floats, volume is a
 * long, and the focus and notice lists start out empty.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金详情：行情、特别关注、公告和两融数据
 */
public class FundDetails {

    public String cache_time;
    public String uniq_key;
    public String code;
    public String name;
    public String family;
    public String prd_type;
    public float status;
    public float price;
    public float updown_price;
    public float updown_percent;
    public float open_price;
    public float yest_close_price;
    public float high_price;
    public float low_price;
    public long volume;
    public String time;
    /**
     * Starts as an empty list, so code that reads it finds an empty list rather than null when the
     * answer leaves the field out and the parser keeps field defaults.
     */
    public List<StockSpecialFocus> focus = new ArrayList<StockSpecialFocus>();
    public List<Notice> notice_list = new ArrayList<Notice>();
    public String margin_trade;
}
