/*
 * Plain holder. rate is a float, while num and period are whole numbers.
 */
package com.selnotix.cwealth.bean;

/**
 * Today's overall figures on the bank page: average rate, number of products bought and average
 * investment period in days.
 */
public class FinanceIndexData {

    public float rate;
    public int num;
    public int period;
}
