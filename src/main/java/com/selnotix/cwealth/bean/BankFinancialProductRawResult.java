/*
 * Adds the page's rows, in data, to the inherited status code.
 */
package com.selnotix.cwealth.bean;

import java.util.List;

/**
 * One page of product.json.php.
 */
public class BankFinancialProductRawResult extends BaseResult {

    public List<BankFinancialProductResult> data;
}
