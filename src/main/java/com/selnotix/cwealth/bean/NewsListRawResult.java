/*
 * data is declared as ArrayList, not List, so callers get that concrete type. toString prints the
 * offset and every item.
 */
package com.selnotix.cwealth.bean;

import java.util.ArrayList;

/**
 * One page of the news list (news.json.php): the items and the offset the next page starts at.
 */
public class NewsListRawResult extends BaseResult {

    public int offset;
    public ArrayList<News> data;

    @Override
    public String toString() {
        return "NewsListRawResult [status=" + status + ", offset=" + offset + ", data=" + data + "]";
    }
}
