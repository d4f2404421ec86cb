/*
 * Plain holder. Its toString prints seq and then the nested product through that product's own
 * toString.
 */
package com.selnotix.cwealth.bean;

/**
 * One row of the product list: its place in the server's order (sent back as the paging cursor)
 * and the product.
 */
public class BankFinancialProductResult {

    public long seq;
    public BankFinancialProduct data;

    @Override
    public String toString() {
        return "BankFinancialProductResult [seq=" + seq + ", data=" + data + "]";
    }
}
