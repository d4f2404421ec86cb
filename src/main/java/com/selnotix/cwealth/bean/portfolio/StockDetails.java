/*
 * Detailed quote for one stock with prices, volume, best bid and ask, valuation figures and
 * related focus, news and notice lists; it has no methods, so equality is object identity.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.util.ArrayList;
import java.util.List;

public class StockDetails {

    public String cache_time;
    public String code;
    public String name;
    public String family;
    public String prd_type;
    public float price;
    public float status;
    public long volume;
    public float high_price;
    public float low_price;
    public float yest_close_price;
    public float open_price;
    public String time;
    /**
     * The three lists start empty so a new instance iterates them without null checks; the other
     * reference fields start null.
     */
    public List<StockSpecialFocus> focus = new ArrayList<StockSpecialFocus>();
    public List<News> news_list = new ArrayList<News>();
    public List<Notice> notice_list = new ArrayList<Notice>();
    public float bid1;
    public long bidvol1;
    public float ask1;
    public long askvol1;
    public float updown_price;
    public float updown_percent;
    public float market_value;
    public float income;
    public float hs;
    public float pe;
    public String cash_flow; 
    public String margin_trade; 
    public String uniq_key; 
}
