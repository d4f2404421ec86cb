/*
 * Adds fund_code to the name lines and rate shared through ShortTermProduct; toString prints all
 * three.
 */
package com.selnotix.cwealth.bean;

/**
 * A money fund of fund_product.json.php, keyed by its fund code.
 */
public class ShortTermFund extends ShortTermProduct {

    public String fund_code;

    @Override
    public String toString() {
        return "ShortTermFund [fund_code=" + fund_code + ", short_name=" + short_name
                + ", seven_days_rate=" + seven_days_rate + "]";
    }
}
