/*
 * One tab of a hot stock rank, serializable with its rank summary; its url yields the stock keys
 * and keys_data_url turns them into stocks.
 */
package com.selnotix.cwealth.bean.portfolio;

import java.io.Serializable;
import java.util.List;

/**
 * One tab of a hot-stock rank from the market page: its name, the url of its rank (the stock
 * keys), the url that answers stocks by key, the column titles and the sort rules.
 */
public class TabsInRankFromMarket implements Serializable {

    private static final long serialVersionUID = 3398720143771402351L;

    public String name;
    public String url;
    /**
     * Takes stock keys and returns those stocks, so pages are loaded by key.
     */
    public String keys_data_url;
    public List<String> titles;
    /**
     * Sort rules, each naming a Stock field, its kind and its direction.
     */
    public List<SortMsgForTabInRank> sort;

    @Override
    public String toString() {
        return "TabsInRankFromMarket [name=" + name + ", url=" + url + ", keys_data_url=" + keys_data_url
                + ", titles=" + titles + ", sort=" + sort + "]";
    }
}
