/*
 * Holds the parsed answer in nested data, where every array of the margin line is indexed by the
 * same day.
 */
package com.selnotix.cwealth.portfolio.data.klinebean;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * Answer of the margin trading line of one stock (融资融券): status 0 and parallel daily arrays,
 * newest first.
 */
public class MarginStockRaw extends BaseResult {
  public String msg;

  public Data data;

  public static class Data {
    public MarginStockLine margin_trade;
  }

  /**
   * Index i of every array describes the same day, so all arrays must have equal length, and index
   * 0 is the newest day.
   */
  public static class MarginStockLine {
    /** yyyyMMdd */
    public long[] date;
    /** 融资余额 */
    public long[] balance_of_financing;
    /** 融资余额涨跌幅 */
    public float[] updown_percent_for_financing_balance;
    /** 收盘价 */
    public float[] close_price;
    /** 股价涨跌幅 */
    public float[] updown_percent_for_price;
    /** 融资买入额 */
    public long[] purchases;
    /** 融资偿还额 */
    public long[] payments;
    /** 融资余额占流通市值比 */
    public float[] balance_of_current_market_value;
  }

  @Override
  public String toString() {
    // Reports only status and msg, leaving the arrays out of logs.
    return "MarginStockRaw [status=" + status + ", msg=" + msg + "]";
  }
}
