/*
 * A holder of one parsed minute series, nested under line.
 */
package com.selnotix.cwealth.portfolio.data.klinebean;

/**
 * The minute series of one answer: parallel arrays, one entry per minute, plus the previous close
 * (line_origin_price) the chart is centred on.
 */
public class MinuteData {

  public Line line;

  /**
   * Entry i of each array belongs to the same minute, so their lengths must match.
   */
  public static class Line {
    public long[] history_date;
    public int[] history_time;
    public float[] price;
    public float[] avg_price;
    public int[] volume;
    public double[] amount;
    public float line_origin_price;
  }
}
