/*
 * Abstract base for chart data. It holds a main list and an optional second list with their value
 * ranges in mMaxMin and mMaxMin2, and exposes them through getters and setters. Each constructor
 * stores the lists and at once calls the subclass's calc, or calcForMarginStock for the
 * three-argument form.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import android.util.SparseArray;

import com.selnotix.cwealth.util.Logger2;

import java.util.List;

/**
 * K线基本数据实体基类
 */
public abstract class KLineBaseEntity<T>
{
    private static final String TAG = KLineBaseEntity.class.getSimpleName();

    /**最大值与最小值*/
    protected KLineMaxMin       mMaxMin  = new KLineMaxMin();
    /**
     * Range for mArray2, read by getMax2 and getMin2 and written by setMax2 and setMin2.
     */
    protected KLineMaxMin       mMaxMin2 = new KLineMaxMin();

    protected List<T>           mArray   = null;
    protected List<T>           mArray2  = null;

    /**
     * Created empty in every constructor; nothing in this class adds to it.
     */
    protected SparseArray<String> mIntervalList;

    public KLineBaseEntity(List<T> array)
    {
        mArray = array;
        mIntervalList = new SparseArray<String>();
        // calc runs inside this constructor, before any subclass field initializers, so overrides
        // may only rely on fields declared here.
        calc();
    }

    /**
     * 构造函数<p>
     */
    public KLineBaseEntity(List<T> array, List<T> array2)
    {
        mArray = array;
        mArray2 = array2;
        mIntervalList = new SparseArray<String>();
        calc();
    }

    /**
     * 构造函数<p>
     * @param array
     * @param array2
     * @param market
     */
    public KLineBaseEntity(List<T> array, List<T> array2, String market)
    {
        mArray = array;
        mArray2 = array2;
        mIntervalList = new SparseArray<String>();
        // The market value is not read; passing any string only selects calcForMarginStock in
        // place of calc.
        calcForMarginStock();
    }

    /**
     * 计算最大最小值<p>
     */
    protected abstract void calc();

    /**
     * 计算两融行情<p>
     */
    protected abstract void calcForMarginStock();

    public SparseArray<String> getIntervalList()
    {
    	return mIntervalList;
    }

    public List<T> getKLineArray()
    {
        return mArray;
    }

    public List<T> getKLineArray2()
    {
        return mArray2;
    }

    public float getMax2()
    {
        return mMaxMin2.getMaxPrice();
    }

    public double getMaxIndicator()
    {
        return mMaxMin.getMaxIndicator();
    }

    /**
     * 获得最大价格<p>
     * @return
     */
    public float getMaxPrice()
    {
        return mMaxMin.getMaxPrice();
    }

    public float getMin2()
    {
        return mMaxMin2.getMinPrice();
    }

    public double getMinIndicator()
    {
        return mMaxMin.getMinIndicator();
    }

    /**
     * 获得最小价格<p>
     * @return
     */
    public float getMinPrice()
    {
        return mMaxMin.getMinPrice();
    }

    public void print()
    {
        // Logs only the mMaxMin values, not the second range.
        Logger2.info(TAG, String.valueOf(mMaxMin.getMaxPrice()));
        Logger2.info(TAG, String.valueOf(mMaxMin.getMaxIndicator()));
        Logger2.info(TAG, String.valueOf(mMaxMin.getMinPrice()));
        Logger2.info(TAG, String.valueOf(mMaxMin.getMinIndicator()));
    }

    public void setMax2(float max2)
    {
        mMaxMin2.setMaxPrice(max2);
    }

    public void setMaxPrice(float max)
    {
        mMaxMin.setMaxPrice(max);
    }

    public void setMin2(float min2)
    {
        this.mMaxMin2.setMinPrice(min2);
    }

    public void setMinPrice(float min)
    {
        this.mMaxMin.setMinPrice(min);
    }

}
