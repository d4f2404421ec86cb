/*
 * Plain data shared by the buy and sell screens and filled field by field from the server answer;
 * the buy screen reads available_asset, while the sell screen reads hold_num and sell_num.
 */
package com.selnotix.cwealth.bean.business;

/**
 * 买入/卖出界面显示的数据: 股票信息, 涨跌停价, 可用资金或持仓, 五档行情
 */
public class ShowData {

    public String name;
    public String code;
    // "s" 股票, 其他为基金
    public String prd_type;
    // 交易所: sh, sz
    public String family;
    public double price;
    public double updown_percent;
    // 涨停价
    public float up_max_price;
    // 跌停价
    public float down_max_price;
    // 可用资金 (买入)
    public double available_asset;
    // 持有数量, 可卖数量 (卖出)
    public int hold_num;
    public int sell_num;

    /**
     * Ask prices for the five quote levels; each askN pairs with the askvolN of the same number.
     */
    public double ask1, ask2, ask3, ask4, ask5;
    public long askvol1, askvol2, askvol3, askvol4, askvol5;
    /**
     * Bid prices for the five levels, paired with bidvolN by number in the same way.
     */
    public double bid1, bid2, bid3, bid4, bid5;
    public long bidvol1, bidvol2, bidvol3, bidvol4, bidvol5;

    /**
     * Leaves out family, both limit prices and every quote level.
     */
    @Override
    public String toString() {
        return "ShowData [name=" + name + ", code=" + code + ", prd_type=" + prd_type + ", price=" + price
                + ", updown_percent=" + updown_percent + ", available_asset=" + available_asset + ", hold_num="
                + hold_num + ", sell_num=" + sell_num + "]";
    }
}
