/*
 * Base of ShortTermFund and ShortTermInternet, holding only the two fields that both show.
 */
package com.selnotix.cwealth.bean;

import java.util.List;

/**
 * What the short-term product lists show of a money fund or an internet product: its name lines
 * and its seven-day rate.
 */
public class ShortTermProduct {

    public List<String> short_name;
    public String seven_days_rate;
}
