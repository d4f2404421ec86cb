/*
 * Rank answer with two places for stocks: a rank request fills data, while requests by keys or a
 * tab url fill list.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.List;

/**
 * Answer of the rank interfaces. A rank request (stock_rank.json.php, rank.json.php) fills data;
 * a request by keys (stock_list.json.php, a tab's keys_data_url) and a tab's rank url answer the
 * stocks in list.
 */
public class RankRawResultForNewInterface extends BaseResult {

    public RankResultForNewInterface data;
    public List<Stock> list;

    @Override
    public String toString() {
        // Leaves out list, so stocks answered by key do not show in the text.
        return "RankRawResultForNewInterface [status=" + status + ", data=" + data + "]";
    }
}
