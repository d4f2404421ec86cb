/*
 * One constituent ranking on an index detail page: its name, its direction and a short list of
 * stocks.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * 指数详情页的一组成分股排行，例如涨幅榜、跌幅榜
 */
public class IndexDetailRank {

    // 排行名称，例如“涨幅榜”
    public String rank_name;
    // 排行方向，"up" 或 "down"，打开完整排行时作为 rank_type
    public String rank_type;
    // 排行中的股票，只取前几名
    public List<Stock> list = new ArrayList<Stock>();

    @Override
    public String toString() {
        // Prints only the size of list, not the stocks in it.
        return "IndexDetailRank [rank_name=" + rank_name + ", rank_type=" + rank_type + ", list=" + list.size() + "]";
    }
}
