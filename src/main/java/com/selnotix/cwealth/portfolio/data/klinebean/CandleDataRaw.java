/*
 * Wraps the parsed answer: status from BaseResult, msg, and the candle history nested two levels
 * deep.
 */
package com.selnotix.cwealth.portfolio.data.klinebean;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * Answer of a day, week or month K-line request: status 0 and the candle history in data.line.
 */
public class CandleDataRaw extends BaseResult {
  public String msg;

  public Data data;

  public static class Data {
    public CandleDataHistory line;
  }

  @Override
  public String toString() {
    // Logs only status and msg, never the candles.
    return "CandleDataRaw [status=" + status + ", msg=" + msg + "]";
  }
}
