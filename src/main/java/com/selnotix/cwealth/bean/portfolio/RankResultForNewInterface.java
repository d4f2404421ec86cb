/*
 * First page of a rank plus the keys of every stock in it; later pages are fetched by sending
 * slices of keys.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * One rank list from stock_rank.json.php / rank.json.php: the first page of stocks and the keys
 * of every stock in the rank, so later pages are fetched by key.
 */
public class RankResultForNewInterface {

    public String cache_time;
    public String rank_name;
    public List<Stock> list = new ArrayList<Stock>();
    /**
     * Example: for a rank of 100 stocks sent 20 per page, list holds 20 and keys holds 100, and
     * keys 21 to 40 are sent to fetch page two.
     */
    public List<String> keys = new ArrayList<String>();

    @Override
    public String toString() {
        return "RankResultForNewInterface [cache_time=" + cache_time + ", rank_name=" + rank_name + ", list="
                + list.size() + ", keys=" + keys.size() + "]";
    }
}
