/*
 * Plain holder in which every value, yield and minimum amount included, is text. Each limit or
 * redemption rule has a matching details field, and toString prints only name, fund and yield.
 */
package com.selnotix.cwealth.bean;

/**
 * One row of the internet product profit ranking (profit.json.php): product, the fund behind it,
 * its yield, the minimum amount in yuan (integer text) and how it is redeemed.
 */
public class InternetFinancialProduct {

    public String name;
    public String fund;
    public String yield;
    public String cash_floor_limit;
    public String cash_floor_details;
    public String liquidate;
    public String liquidate_details;

    @Override
    public String toString() {
        return "InternetFinancialProduct [name=" + name + ", fund=" + fund + ", yield=" + yield + "]";
    }
}
