/*
 * Three groups of four fields, one group per event, all laid out alike: a date, an int switch, a
 * time and a text. Code that reads one event has to keep to that same layout for the others.
 */
package com.selnotix.cwealth.bean;

/**
 * The reminder settings of a stared bank product: for sale begin, sale end and invest end, the
 * date, whether to remind (1 on, 0 off), when ("yyyy-MM-dd HH:mm:ss") and the text to show.
 */
public class BankStareItemExtra {

    public String sale_begin_date;
    public int sale_begin_notify_on;
    public String sale_begin_notify_time;
    public String sale_begin_notify_text;

    public String sale_end_date;
    public int sale_end_notify_on;
    public String sale_end_notify_time;
    public String sale_end_notify_text;

    public String invest_end_date;
    public int invest_end_notify_on;
    public String invest_end_notify_time;
    public String invest_end_notify_text;
}
