/*
 * One news list row, keyed by its id, with title, source and time all kept as text.
 */
package com.selnotix.cwealth.bean.portfolio;

/**
 * 个股新闻的一条记录
 */
public class News {

    public String news_id;
    // 列表中混有公告时，公告条目没有 news_id 而带 notice_id
    public String notice_id;
    public String title;
    public String source;
    public String time;
}
