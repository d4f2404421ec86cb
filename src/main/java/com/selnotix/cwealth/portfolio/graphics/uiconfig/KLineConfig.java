/*
 * Supplies chart layout constants and lookups. It holds pixel margins that are computed once from
 * the display density when the class loads, and time-axis label sets for three markets. It maps
 * exchange keys to a market enum, and gives the number of data points and the type count for a
 * chart type. The point counts depend on the market, and for five-day charts also on whether the
 * chart is intraday.
 */
package com.selnotix.cwealth.portfolio.graphics.uiconfig;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;

public class KLineConfig {

    /**
     * Pixel value
     */
    public static final int MARGIN_3DP = (int) (3 * App.getDisplayMetrics().density + 0.5f);

    /**
     * The density is read from App during static initialization, so display metrics must be
     * available when this class is first used. Adding 0.5 before the int cast rounds to the
     * nearest pixel: at density 2.625, 16 * 2.625 + 0.5 = 42.5, which becomes 42, and 3dp gives
     * 7.875 + 0.5 = 8.375, which becomes 8.
     */
    public static final int MARGIN_16DP = (int) (16 * App.getDisplayMetrics().density + 0.5f);
    public static final int MARGIN_20DP = (int) (20 * App.getDisplayMetrics().density + 0.5f);

    /**
     * Time labels
     */
    public static final String[] TIME_LABELS_A = {
            "09:30",
            "10:30",
            "11:30/13:00",
            "14:00",
            "15:00"
    };

    public static final String[] TIME_LABELS_US = {
            "09:30",
            "12:00/13:00",
            "16:00"
    };

    public static final String[] TIME_LABELS_HK = {
            "09:30",
            "12：30",
            "16:00"
    };

    /**
     * The match ignores case, so "SZ", "sh" and "Sh" all give A. Any other key, including an empty
     * string, gives UNDEFINE. The key must not be null, since it calls equalsIgnoreCase on the key
     * itself.
     */
    public static StockExchangeType parseExchangeType(final String key) {
        if (key.equalsIgnoreCase("sz") || key.equalsIgnoreCase("sh")) {
            return StockExchangeType.A;
        } else if (key.equalsIgnoreCase("hk")) {
            return StockExchangeType.HK;
        } else if (key.equalsIgnoreCase("us")) {
            return StockExchangeType.US;
        }
        return StockExchangeType.UNDEFINE;
    }

    /**
     * 根据市场和时间段类型来取点数（只针对分时和五日有效）
     */
    public static int getPointCount(final ChartType chartType, boolean isIntraday, final StockExchangeType exchangeType, int index) {
        // Any chart type other than MINUTES or FIVEDAYS returns 0, and so does a market of
        // UNDEFINE.
        if (chartType == ChartType.MINUTES) {
            if (exchangeType == StockExchangeType.A) {
                return 241;
            } else if (exchangeType == StockExchangeType.US) {
                return 391;
            } else if (exchangeType == StockExchangeType.HK) {
                return 331;
            }
        } else if (chartType == ChartType.FIVEDAYS) {
            if (exchangeType == StockExchangeType.A) {
                return 305;
            } else if (exchangeType == StockExchangeType.US) {
                // Only US and HK five-day charts depend on isIntraday, which picks the smaller
                // count. For example, US with isIntraday true gives 200, and with false gives 980.
                // A-share five-day charts always give 305.
                return (isIntraday ? 200 : 980);
            } else if (exchangeType == StockExchangeType.HK) {
                return (isIntraday ? 170 : 830);
            }
        }
        return 0;
    }

    /**
     * The five listed types give 1. Every other type, including MINUTES, FIVEDAYS and ONEYEAR,
     * falls to default and gives 6.
     */
    public static int getTypeCount(final ChartType chartType) {
        switch (chartType) {
            case THREEMONTH:
            case SIXMONTH:
            case MARGIN_MARKET:
            case TRADE_RECORD:
            case ONEMONTH:
                return 1;
            default:
                return 6;
        }
    }

    /**
     * The market a security trades on: Shanghai/Shenzhen A shares, Hong Kong, US, or unknown.
     */
    public enum StockExchangeType {
        A, HK, US, UNDEFINE
    }

}
