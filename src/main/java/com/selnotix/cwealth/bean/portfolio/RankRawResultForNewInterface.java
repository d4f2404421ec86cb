package com.selnotix.cwealth.bean.portfolio;

import java.util.List;

/**
 * Answer of the rank interfaces. A rank request (stock_rank.json.php, rank.json.php) fills data;
 * a request by keys (stock_list.json.php, a tab's keys_data_url) and a tab's rank url answer the
 * stocks in list.
 */
public class RankRawResultForNewInterface {

    public int status;
    public RankResultForNewInterface data;
    public List<Stock> list;

    @Override
    public String toString() {
        return "RankRawResultForNewInterface [status=" + status + ", data=" + data + "]";
    }
}
