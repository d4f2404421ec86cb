package com.selnotix.cwealth.bean;

import java.util.List;

/**
 * A money fund of fund_product.json.php, keyed by its fund code.
 */
public class ShortTermFund {

    public String fund_code;
    public List<String> short_name;
    public String seven_days_rate;

    @Override
    public String toString() {
        return "ShortTermFund [fund_code=" + fund_code + ", short_name=" + short_name
                + ", seven_days_rate=" + seven_days_rate + "]";
    }
}
