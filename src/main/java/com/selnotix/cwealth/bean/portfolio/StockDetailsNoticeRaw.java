/*
 * Notice list answer: data holds the stock's name and the notice rows, which start empty.
 */
package com.selnotix.cwealth.bean.portfolio;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股公告列表接口（stock_detail.json.php?action=notice&type=list）的返回结果
 */
public class StockDetailsNoticeRaw extends BaseResult {

    public Data data;

    public static class Data {
        public String name;
        /**
         * Starts empty, so readers do not have to test it for null when the answer leaves it out.
         */
        public List<Notice> list = new ArrayList<Notice>();
    }
}
