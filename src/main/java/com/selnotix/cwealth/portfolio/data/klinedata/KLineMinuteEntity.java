/*
 * Builds the intraday chart entity from TimeLine points. createMinuteEntity may first drop leading
 * points and then wraps the list in an entity. It then adjusts the price range so the previous
 * close, held in mMinute, lies inside it, and widens a range with no height. calc scans the points
 * for price and volume extremes. getMaxRate and getMinRate turn the ends of the range into percent
 * changes from the previous close.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KLineMinuteEntity extends KLineBaseEntity<TimeLine> {

    /** K线转换类对象 */
    private KLineMinute mMinute = null;

    /**
     * 构造函数，并进行最大最小值的计算
     * @param aArray 数据集合
     */
    public KLineMinuteEntity(List<TimeLine> aArray) {
        super(aArray);
    }

    /**
     * 计算K线范围内的最大值和最小值
     * @param aLine k线对象
     */
    private void calcMaxMin(TimeLine aLine) {
        // Since calc seeds max and min with the first point, a value cannot beat both, so the
        // else-if loses nothing.
        if (aLine.price > mMaxMin.getMaxPrice()) {
            mMaxMin.setMaxPrice(aLine.price);
        } else if (aLine.price < mMaxMin.getMinPrice()) {
            mMaxMin.setMinPrice(aLine.price);
        }
        if (aLine.avgPrice > mMaxMin.getMaxPrice()) {
            mMaxMin.setMaxPrice(aLine.avgPrice);
        } else if (aLine.avgPrice > 0 && aLine.avgPrice < mMaxMin.getMinPrice()) {
            mMaxMin.setMinPrice(aLine.avgPrice);
        }
        // The indicator setters ignore zero or negative volumes, so these never drag the minimum
        // to 0.
        if (aLine.volume > mMaxMin.getMaxIndicator()) {
            mMaxMin.setMaxIndicator(aLine.volume);
        } else if (aLine.volume < mMaxMin.getMinIndicator()) {
            mMaxMin.setMinIndicator(aLine.volume);
        }
    }

    /**
     * 计算涨幅
     * @param aPrice 当前点的价格
     * @return 涨幅
     */
    private String calcRangeRate(float aPrice) {
        String aRate ;
        if (mMinute != null) {
            // Example: previous close 10 and price 9.8 give a = -0.2, sign "-" and "-2.00%"; price
            // 10.5 gives "5.00%".
            float a = aPrice - mMinute.mPreClose;
            String rate = "";
            if (a < 0) {
                rate = "-";
                a = -a;
            }
            DecimalFormat format = new DecimalFormat("##0.00");
            aRate = rate + format.format(a / mMinute.mPreClose * 100) + "%";
        } else {
            // Without minute info there is no previous close to compare against.
            aRate = "0.0%";
        }
        return aRate;
    }

    /**
     * 根据查询到数据创建m分时线数据实体对象
     * @param aMinuteData 读取到的数据
     * @return 数据实体对象
     */
    public static KLineMinuteEntity createMinuteEntity(List<TimeLine> aMinuteData, KLineMinute mMinuteInfo, int aDayCount, boolean isAuction, boolean isSuspension, String aSymbol, int mType) {
        List<TimeLine> mArrayMinute = aMinuteData;
        int marketStatus = KLExchangeHelper.getExchangeType(aSymbol);
        // Both branches need market type 0, no suspension and aDayCount 0; trimming also needs
        // either mType 4 or no auction.
        if ((marketStatus == 0 && !isSuspension && aDayCount == 0 && !isAuction && mType != 4)
                || (marketStatus == 0 && !isSuspension && aDayCount == 0 && mType == 4)) {
            // Trims the first 15 points, or all of them if there are 15 or fewer.
            List<TimeLine> deleteTimeLines = new ArrayList<TimeLine>();
            // 去掉最前面的至多15个分时点
            if(mArrayMinute.size() > 15){
                for(int i=0; i<15; i++){
                    deleteTimeLines.add(mArrayMinute.get(i));
                }
            }else{
                for(int i=0; i<mArrayMinute.size(); i++){
                    deleteTimeLines.add(mArrayMinute.get(i));
                }
            }
            // mArrayMinute is the caller's list, so the caller's list is trimmed too, and
            // aMinuteData.size() below sees the trimmed size.
            mArrayMinute.removeAll(deleteTimeLines);
        }


        KLineMinuteEntity entity = new KLineMinuteEntity(mArrayMinute);
        // The amount scan is added to the existing indicator range and does not reset it.
        if(1 == marketStatus && mType == 4) {
            entity.calcMaxMinStrike();
        }

        //在没有数据的情况下，以昨收为中心设置最大值和最小值
        if (aMinuteData.size() == 0 && mMinuteInfo != null && mMinuteInfo.mPreClose > 0) {
            // Example: previous close 10 gives a range of 9.99 to 10.01.
            entity.setMaxPrice(mMinuteInfo.mPreClose + 0.01f);
            entity.setMinPrice(mMinuteInfo.mPreClose - 0.01f);
        }
        //保证最大值最小值的显示范围包含昨收
        if (mMinuteInfo != null) {
            entity.setKLineMinute(mMinuteInfo);
            if (marketStatus != 0) {
                // For markets other than 0, only the side the previous close lies beyond is
                // widened.
                if (mMinuteInfo.mPreClose > entity.getMaxPrice()) {
                    entity.setMaxPrice(mMinuteInfo.mPreClose);
                } else if (mMinuteInfo.mPreClose < entity.getMinPrice()) {
                    entity.setMinPrice(mMinuteInfo.mPreClose);
                }
            } else {
                // 使昨收位于显示范围的中间
                if (mMinuteInfo.mPreClose >= entity.getMaxPrice()) {
                    entity.setMaxPrice(mMinuteInfo.mPreClose - entity.getMinPrice() + mMinuteInfo.mPreClose);
                } else if (mMinuteInfo.mPreClose <= entity.getMinPrice()) {
                    float z = entity.getMaxPrice() - mMinuteInfo.mPreClose;
                    entity.setMinPrice(mMinuteInfo.mPreClose - z);
                } else {
                    float z = entity.getMaxPrice() - mMinuteInfo.mPreClose;
                    float y = mMinuteInfo.mPreClose - entity.getMinPrice();
                    if (z >= y) {
                        entity.setMinPrice(mMinuteInfo.mPreClose - z);
                    } else {
                        entity.setMaxPrice(mMinuteInfo.mPreClose + y);
                    }
                }
            }
        }
        //最大值和最小值相同时拉开显示范围
        if (entity.getMaxPrice() == entity.getMinPrice()) {
            // Prices under 0.5 get a finer step, e.g. 0.3 becomes 0.299 to 0.301.
            if (entity.getMinPrice() >= 0.5) {
                entity.setMaxPrice(entity.getMaxPrice() + 0.01f);
                entity.setMinPrice(entity.getMinPrice() - 0.01f);
            } else {
                entity.setMaxPrice(entity.getMaxPrice() + 0.001f);
                entity.setMinPrice(entity.getMinPrice() - 0.001f);
            }
        }
        return entity;
    }

    /**
     * 计算价格和成交量的最大值和最小值
     */
    @Override
    protected void calc() {
        // With no points the range stays at its defaults of 0.
        if (mArray == null || mArray.size() == 0) {
            return;
        }
        TimeLine line = null;
        // The loop stops at the first non-null point, which seeds both ends so the minimum does
        // not start at 0.
        for (int i = 0; i < mArray.size() && line == null; ++i) {
            line = mArray.get(i);
        }
        if (line == null) {
            return;
        }
        mMaxMin.setMaxPrice(line.price);
        mMaxMin.setMinPrice(line.price);
        mMaxMin.setMaxIndicator(line.volume);
        mMaxMin.setMinIndicator(line.volume);
        for (TimeLine timeLine : mArray) {
            if (timeLine != null) {
                calcMaxMin(timeLine);
            }
        }
    }

    /**
     * Minute data has no margin-stock range to compute.
     */
    @Override
    protected void calcForMarginStock() {
    }

    /**
     * 计算成交额的最大值和最小值
     */
    public void calcMaxMinStrike() {
        // There is no seeding here; amounts are compared against whatever indicator range is
        // already set.
        if (mArray == null || mArray.size() == 0) {
            return;
        }
        for (TimeLine timeLine : mArray) {
            if (timeLine != null) {
                if (timeLine.amount > mMaxMin.getMaxIndicator()) {
                    mMaxMin.setMaxIndicator(timeLine.amount);
                } else if (timeLine.amount < mMaxMin.getMinIndicator()) {
                    mMaxMin.setMinIndicator(timeLine.amount);
                }
            }
        }
    }

    /**
     * 获取加工类对象
     * @return 加工类对象
     */
    public KLineMinute getKLineMinute() {
        return mMinute;
    }

    /**
     * K线绘制中的最大涨幅
     * @return 返回最大涨幅
     */
    public String getMaxRate() {
        return calcRangeRate(this.getMaxPrice());
    }


    /**
     * K线绘制中的最小涨幅
     * @return 返回最小涨幅
     */
    public String getMinRate() {
        return calcRangeRate(this.getMinPrice());
    }

    /**
     * 获取昨日收盘价
     * @return 昨日收盘价
     */
    public float getPreClose() {
        // Returns 0 when createMinuteEntity got no minute info.
        return mMinute != null ? mMinute.mPreClose : 0;
    }

    /**
     * 设置K线转换类对象
     * @param aMinute K线转换类对象
     */
    void setKLineMinute(KLineMinute aMinute) {
        // calcRangeRate and getPreClose read this; createMinuteEntity sets it only when minute
        // info is given.
        mMinute = aMinute;
    }
}
