/*
 * Every text form goes through the one private format, which builds a new DecimalFormat per call
 * with HALF_UP rounding. The public methods therefore differ only in pattern, suffix and sign.
 * Floats are widened to double before formatting. toDerivativeType and getProductType are inverse
 * to each other for the four constants.
 */
package com.selnotix.cwealth.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Text forms of quote numbers (prices, changes, percents, money) and the mapping between a
 * product's prd_type ("s" stock, "f" fund, "i" index, "p" plate) and the DerivativeType numbers
 * that the detail screens switch on (0 stock, 3 fund, 4 index, 5 plate).
 */
public class NumberFormatter {

    /**
     * These are the numbers that formatPrice(float, int) and the mapping methods compare against;
     * any other number maps back to "s".
     */
    public static final int TYPE_STOCK = 0;
    public static final int TYPE_FUND = 3;
    public static final int TYPE_INDEX = 4;
    public static final int TYPE_PLATE = 5;

    private static String format(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        // HALF_UP replaces DecimalFormat's default HALF_EVEN: 0.125 gives "0.13", not "0.12".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** Two decimals, e.g. 12.3 gives "12.30". */
    public static String format(float value) {
        return format(value, "0.00");
    }

    public static String formatFloat(float value) {
        return format(value, "0.00");
    }

    public static String formatPrice(float price) {
        return format(price, "0.00");
    }

    /** Funds are quoted with three decimals, everything else with two. */
    public static String formatPrice(float price, int derivativeType) {
        // Example: 1.5 as a fund gives "1.500", as a stock "1.50".
        return derivativeType == TYPE_FUND ? formatFuturesPrice(price) : formatPrice(price);
    }

    public static String formatFuturesPrice(float price) {
        return format(price, "0.000");
    }

    public static String formatPercent(float percent) {
        return format(percent, "0.00");
    }

    /** Percent of a chart axis label; the caller adds any sign and the "%". */
    public static String formatChangePercent(float percent) {
        return format(percent, "0.00");
    }

    public static String formatRatio(float ratio) {
        return format(ratio, "0.00");
    }

    /** A change with its sign: "+1.23", "-0.50", "0.00". */
    public static String formatChange(float change) {
        String text = format(change, "0.00");
        // The plus is added only when the rounded text is not zero, so 0.004 gives "0.00" rather
        // than "+0.00"; negative values keep the minus from DecimalFormat.
        return change > 0 && !"0.00".equals(text) ? "+" + text : text;
    }

    /** A rate with two decimals and "%", e.g. 4.5 gives "4.50%". */
    public static String formatRate(float rate) {
        return format(rate, "0.00") + "%";
    }

    /** Money with two decimals and no separators, so that it parses back, e.g. "12345.60". */
    public static String formatMoney(float money) {
        return format(money, "0.00");
    }

    /** Large amounts in 万 or 亿, e.g. 123456 gives "12.35万"; below 10000 two decimals. */
    public static String formatAmount(float amount) {
        double abs = Math.abs(amount);
        // The 亿 test comes first because every amount of 100000000 or more also passes the 万 test.
        // abs picks the unit but the sign stays, so -250000000 gives "-2.50亿".
        if (abs >= 100000000d) {
            return format(amount / 100000000d, "0.00") + "亿";
        } else if (abs >= 10000d) {
            return format(amount / 10000d, "0.00") + "万";
        }
        return format(amount, "0.00");
    }

    public static String formatAmount(String amount) {
        // Float.parseFloat throws NumberFormatException for text that is not a number and
        // NullPointerException for null.
        return formatAmount(Float.parseFloat(amount));
    }

    /** A count with two decimals, e.g. 0.35 gives "0.35". */
    public static String formatCount(float count) {
        return format(count, "0.00");
    }

    /** A date number yyyyMMdd as "yyyy-MM-dd", e.g. 20150302 gives "2015-03-02". */
    public static String formatDate(long date) {
        String text = String.valueOf(date);
        // Any other length, e.g. 150302, comes back as the plain digits.
        if (text.length() != 8) {
            return text;
        }
        return text.substring(0, 4) + "-" + text.substring(4, 6) + "-" + text.substring(6, 8);
    }

    /** DerivativeType of a prd_type; an unknown or missing type counts as a stock. */
    public static int toDerivativeType(String prdType) {
        // The comparison is case-sensitive and null-safe: "F" and null both give TYPE_STOCK.
        if ("f".equals(prdType)) {
            return TYPE_FUND;
        } else if ("i".equals(prdType)) {
            return TYPE_INDEX;
        } else if ("p".equals(prdType)) {
            return TYPE_PLATE;
        }
        return TYPE_STOCK;
    }

    /** prd_type of a DerivativeType, the reverse of toDerivativeType. */
    public static String getProductType(int derivativeType) {
        switch (derivativeType) {
            case TYPE_FUND:
                return "f";
            case TYPE_INDEX:
                return "i";
            case TYPE_PLATE:
                return "p";
            // Every number other than 3, 4 and 5 gives "s".
            default:
                return "s";
        }
    }
}
