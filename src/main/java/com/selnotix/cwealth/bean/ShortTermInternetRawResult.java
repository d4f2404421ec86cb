/*
 * Adds the internet product rows, in data, to the status.
 */
package com.selnotix.cwealth.bean;

import java.util.List;

/**
 * The internet financial product list.
 */
public class ShortTermInternetRawResult extends BaseResult {

    public List<ShortTermInternet> data;
}
