package com.selnotix.cwealth.bean.business;

import java.util.List;

/**
 * 历史交易记录的一页
 */
public class HistoryRecordData {

    public int status;
    public List<HistoryRecord> data;
}
