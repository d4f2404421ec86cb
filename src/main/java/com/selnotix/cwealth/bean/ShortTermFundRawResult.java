/*
 * Adds the money fund rows, in data, to the status.
 */
package com.selnotix.cwealth.bean;

import java.util.List;

/**
 * The money fund list.
 */
public class ShortTermFundRawResult extends BaseResult {

    public List<ShortTermFund> data;
}
