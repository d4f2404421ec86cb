/*
 * Adds the ranking rows, in data, to the inherited status code.
 */
package com.selnotix.cwealth.bean;

import java.util.List;

/**
 * The internet product profit ranking.
 */
public class InternetFinancialRawResult extends BaseResult {

    public List<InternetFinancialProduct> data;
}
