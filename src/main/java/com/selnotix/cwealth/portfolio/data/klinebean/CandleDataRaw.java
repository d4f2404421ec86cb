package com.selnotix.cwealth.portfolio.data.klinebean;

/**
 * Answer of a day, week or month K-line request: status 0 and the candle history in data.line.
 */
public class CandleDataRaw {

  public int status;

  public String msg;

  public Data data;

  public static class Data {
    public CandleDataHistory line;
  }

  @Override
  public String toString() {
    return "CandleDataRaw [status=" + status + ", msg=" + msg + "]";
  }
}
