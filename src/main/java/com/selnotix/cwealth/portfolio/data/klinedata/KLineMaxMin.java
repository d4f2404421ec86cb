/*
 * Holds the price range and the indicator range of one chart. The price setters store any value.
 * The indicator setters ignore values of zero or below, except setMinIndicatorAway.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

public class KLineMaxMin {

    /** K线最大值 */
    private float mMaxPrice = 0;
    /** K线最小值 */
    private float mMinPrice = 0;
    /** 指标最大值 */
    private double mMaxIndicator = 0;
    /** 指标最小值 */
    private double mMinIndicator = 0;

    public double getMaxIndicator() {
        return mMaxIndicator;
    }

    public float getMaxPrice() {
        return mMaxPrice;
    }

    public double getMinIndicator() {
        return mMinIndicator;
    }

    public float getMinPrice() {
        return mMinPrice;
    }

    /**
     * A value of zero or below leaves the old maximum in place, so all-zero volumes keep it at 0.
     */
    public void setMaxIndicator(double aMaxPrice) {
        if (aMaxPrice > 0) {
            mMaxIndicator = aMaxPrice;
        }
    }

    public void setMaxPrice(float aMaxPrice) {
        mMaxPrice = aMaxPrice;
    }

    /**
     * The minimum cannot be set to zero or below here; setMinIndicatorAway stores any value.
     */
    public void setMinIndicator(double aMinPrice) {
        if (aMinPrice > 0) {
            mMinIndicator = aMinPrice;
        }
    }

    public void setMinIndicatorAway(double aMinPrice) {
        mMinIndicator = aMinPrice;
    }

    public void setMinPrice(float aMinPrice) {
        mMinPrice = aMinPrice;
    }
}
