/*
 * Plain index or plate detail data; the quote fields are floats, turnover is a long, and the up,
 * down and flat counts are ints.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * 指数或板块的详情：行情、涨跌家数和成分股排行
 */
public class IndexDetailInfo {

    public String cache_time;
    public String uniq_key;
    public String code;
    public String name;
    public String family;
    public String prd_type;
    public float price;
    public float updown_price;
    public float updown_percent;
    public float open_price;
    public float yest_close_price;
    public float high_price;
    public float low_price;
    // 成交额
    public long turnover;
    // 涨停家数/上涨家数
    public int up_max_num;
    public int up_num;
    // 跌停家数/下跌家数
    public int down_max_num;
    public int down_num;
    // 平盘家数
    public int equal_num;
    public String time;
    // 成分股排行
    public List<IndexDetailRank> rank_data = new ArrayList<IndexDetailRank>();
}
