/*
 * Plain data holder for one bank product, with public fields and no logic. Its toString prints the
 * identifying and rate fields and leaves out logo_url, is_recommend, last_modified_text and
 * reason.
 */
package com.selnotix.cwealth.bean;

/**
 * A bank financial product as the product and bank pages send it. rate and min_rate are numeric
 * text, fin_date is the term in days and risk_level a level from 1 to 5.
 */
public class BankFinancialProduct {

    public String id;
    public String prd_name;
    public String logo_url;
    public String rate;
    public String min_rate;
    public String fin_date;
    public String risk_level;
    public String is_recommend;
    public String last_modified_text;
    public String reason;

    @Override
    public String toString() {
        return "BankFinancialProduct [id=" + id + ", prd_name=" + prd_name + ", rate=" + rate
                + ", min_rate=" + min_rate + ", fin_date=" + fin_date + ", risk_level=" + risk_level + "]";
    }
}
