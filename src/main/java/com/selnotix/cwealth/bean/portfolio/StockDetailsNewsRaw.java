/*
 * News list answer: data holds the stock's name and the news rows, which start empty.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股新闻列表接口（stock_detail.json.php?action=news&type=list）的返回结果
 */
public class StockDetailsNewsRaw extends BaseResult {

    public Data data;

    public static class Data {
        public String name;
        /**
         * Starts empty, so readers do not have to test it for null when the answer leaves it out.
         */
        public List<News> list = new ArrayList<News>();
    }
}
