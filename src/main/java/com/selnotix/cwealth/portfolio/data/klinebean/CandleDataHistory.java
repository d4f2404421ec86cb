/*
 * Holds a price history as separate public arrays, one per quantity, plus a list of Event objects;
 * nothing here checks that the arrays share a length.
 */
package com.selnotix.cwealth.portfolio.data.klinebean;

import com.selnotix.cwealth.portfolio.data.klinedata.Event;

import java.util.ArrayList;
import java.util.List;

public class CandleDataHistory {

  public float[] close_price;

  public float[] open_price;

  public float[] high_price;

  public float[] low_price;

  public long[] history_date;

  public float[] volume;

  public float[] yest_close_price;

  public float[] updown_percent;

  public int[] is_date_show;

  public List<Event> event = new ArrayList<Event>();  
}
