/*
 * Carries its own short_name and seven_days_rate fields instead of extending ShortTermProduct, so
 * it is a separate type from the fund and internet product classes. prd_key identifies the
 * product.
 */
package com.selnotix.cwealth.bean;

import java.util.List;

/**
 * A short-term bank product of short_bank_product.json.php. short_name holds the name in one or
 * two lines; seven_days_rate is the seven-day annualised rate as numeric text.
 */
public class ShortTermBank {

    public String prd_key;
    public List<String> short_name;
    public String short_issuers;
    public String seven_days_rate;

    @Override
    public String toString() {
        return "ShortTermBank [prd_key=" + prd_key + ", short_name=" + short_name + ", short_issuers="
                + short_issuers + ", seven_days_rate=" + seven_days_rate + "]";
    }
}
