/*
 * One notice list row: its id, title and time, all kept as text.
 */
package com.selnotix.cwealth.bean.portfolio;

/**
 * 个股公告的一条记录
 */
public class Notice {

    public String notice_id;
    public String title;
    public String time;
}
