/*
 * Adds the key, full name, organisation and thousands income text to the shared name lines and
 * rate. toString prints the key, name, organisation and rate, but not short_name.
 */
package com.selnotix.cwealth.bean;

/**
 * An internet financial product of internet_product.json.php (also listed on the bank page as a
 * short-term product).
 */
public class ShortTermInternet extends ShortTermProduct {

    public String prd_key;
    public String prd_name;
    public String org_name;
    public String thousands_income;

    @Override
    public String toString() {
        return "ShortTermInternet [prd_key=" + prd_key + ", prd_name=" + prd_name + ", org_name="
                + org_name + ", seven_days_rate=" + seven_days_rate + "]";
    }
}
