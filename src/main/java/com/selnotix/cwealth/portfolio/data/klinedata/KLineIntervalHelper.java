/*
 * Decides which candle dates on a K-line chart get a text label, and formats dates for the margin
 * area. Dates are longs in yyyyMMdd form. skipCalcforCandle sets the label step (mSkipMonth or
 * mSkipYear) and the countdown mSkipCount. intervalforCandle must then be called once per candle
 * in date order; it compares each candle's month (yyyyMM) or year prefix with the previous one
 * kept in mLastFmt. getMinIvCount scales a minimum label spacing to the requested candle count.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import com.selnotix.cwealth.util.Logger2;

/**
 * 确定数据点之间的天间隔
 */
public class KLineIntervalHelper {

    private static final String TAG = KLineIntervalHelper.class.getSimpleName();

    /**
     * Makes the first period change get a label at once, without using up the countdown.
     */
    private boolean mHasSkipFirst = false;
    public int mSkipMonth;
    public int mSkipYear;
    public int mSkipCount;
    /**
     * -1 means no candle seen yet; otherwise holds the month or year prefix of the previous
     * candle.
     */
    public long mLastFmt = -1;

    public static final float K_MIN_CT = 100.0f;
    public static final int K_MIN_DB_REQ_CT = 70;
    public static final int K_MIN_IV_CT = 12;
    public static final int K_CANDLE_IV_DIS = 12;
    public static final int K_MONTH_DIV_CT = 100;
    public static final int K_YEAR_DIV_CT = 10000;


    /**
     * 返回画K线日期间隔的最小数量，请求数量不超过K_MIN_DB_REQ_CT时翻倍
     */
    public static int getMinIvCount(int aReqCount){
        // Example: 50 requested gives 50/100*12 = 6, doubled to 12 because 50 is at most 70; 200
        // requested gives 24 and is not doubled.
        int min = (int) ((float)aReqCount/K_MIN_CT*K_MIN_IV_CT);
        if(aReqCount <=K_MIN_DB_REQ_CT){
            min *= 2;
        }
        Logger2.log(TAG,"getMinIvCount::aReqCount = "+aReqCount+" min = "+min);

        return min;
    }

    /**
     * 画筹码分布处的日期，显示格式为: 5月2日
     */
    public String intervalForMargin(long aTime){
        if(aTime ==0){return null;}
        // For 20130502, 201305 % 100 gives month 5 and 02 gives day 2, so the text is "5月2日".
        int month = (int)((aTime / 100L)%100L);
        int day = (int) (aTime % 100L);
        return month+"月"+day+"日";
    }

    /**
     * 为画K线确定日期间隔，需要显示日期时返回日期文字，否则返回null
     * @param aTime 日期，如20130502
     */
    public String intervalforCandle(long aTime){
        // Both fields default to 0, so before skipCalcforCandle has run every call returns null.
        if(mSkipMonth == -1 || mSkipYear == -1){
            // Dividing by 100 keeps yyyyMM in monthly mode and by 10000 keeps yyyy in yearly mode,
            // e.g. 20130502 becomes 201305 or 2013.
            long timeFormat = aTime  / ( mSkipMonth!=-1 ? K_MONTH_DIV_CT : K_YEAR_DIV_CT);
            String txt = null;
            if(mLastFmt == -1){
                mLastFmt = timeFormat;
            }
            // A label appears only where the period changes, and it names the period just ended
            // (mLastFmt), not the new one.
            if(mLastFmt != timeFormat){
                if(!mHasSkipFirst){
                    mHasSkipFirst = true;
                    if(mSkipMonth != -1)
                    {
                        long year = mLastFmt/100;
                        txt = String.valueOf(year+"年"+String.format("%d", (mLastFmt%100))+"月");
                    }
                    else
                    {
                        txt = String.valueOf(mLastFmt);
                    }
                }else{
                    // With a step of 3, the first change is labelled and the count then runs
                    // 3→2→1→0, so the 4th, 7th and later changes get labels.
                    mSkipCount--;
                    if(mSkipCount == 0){
                        mSkipCount = mSkipMonth!= -1 ? mSkipMonth : mSkipYear;
                        if(mSkipMonth != -1){
                            long year = mLastFmt/100;
                            txt = String.valueOf(year+"年"+String.format("%d", (mLastFmt%100))+"月");
                        }
                        else
                        {
                            txt = String.valueOf(mLastFmt);
                        }
                    }
                }
                mLastFmt = timeFormat;
            }
            return txt;
        }else{
            return null;
        }
    }

    /**
     * 为画K线确定日期间隔
     * @param candleCount 间隔的月数
     */
    public void skipCalcforCandle(int candleCount) {
        // Below 12 the step counts months; from 12 up it counts years, e.g. 30 gives a label every
        // 2 years.
        if(candleCount < K_CANDLE_IV_DIS){
            mSkipMonth = candleCount;
            mSkipCount = mSkipMonth;
            mSkipYear = -1;
        }else if(candleCount>=K_CANDLE_IV_DIS){
            mSkipYear = candleCount/K_CANDLE_IV_DIS;
            mSkipCount = mSkipYear;
            mSkipMonth = -1;
        }else{
            mSkipMonth = -1;
            mSkipYear = -1;
        }

    }
}
