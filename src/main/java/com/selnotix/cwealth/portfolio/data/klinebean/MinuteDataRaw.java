package com.selnotix.cwealth.portfolio.data.klinebean;

/**
 * Answer of a full minute (one day or five days) request.
 */
public class MinuteDataRaw {

  public int status;

  public String msg;

  public MinuteData data;

  @Override
  public String toString() {
    return "MinuteDataRaw [status=" + status + ", msg=" + msg + "]";
  }
}
