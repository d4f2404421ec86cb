/*
 * Adds the minute series and msg to BaseResult's status.
 */
package com.selnotix.cwealth.portfolio.data.klinebean;

import com.selnotix.cwealth.bean.BaseResult;

/**
 * Answer of a full minute (one day or five days) request.
 */
public class MinuteDataRaw extends BaseResult {
  public String msg;

  public MinuteData data;

  @Override
  public String toString() {
    // Only status and msg are printed, never the series.
    return "MinuteDataRaw [status=" + status + ", msg=" + msg + "]";
  }
}
