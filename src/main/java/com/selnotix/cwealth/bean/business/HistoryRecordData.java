/*
 * Carries one page of past trades as a list of HistoryRecord entries.
 */
package com.selnotix.cwealth.bean.business;

import com.selnotix.cwealth.bean.BaseResult;

import java.util.List;

/**
 * 历史交易记录的一页
 */
public class HistoryRecordData extends BaseResult {

    public List<HistoryRecord> data;
}
