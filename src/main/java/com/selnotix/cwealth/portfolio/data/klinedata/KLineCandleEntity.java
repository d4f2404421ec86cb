/*
 * Candle chart data over Mash entries. Construction finds the high/low price range and the volume
 * range of the main list, plus the high/low range of the optional second list. For margin stocks
 * it instead finds ranges of financing balance, close price and the combined span of purchases and
 * payments. createCandleEntity picks the mode from the stock type and can then replace the
 * indicator range with a trade-amount range. Each constructor widens any zero-width price range
 * and remembers the last element of the main list.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import com.selnotix.cwealth.util.Logger2;

import java.util.List;

/**
 * K线数据实体
 */
public class KLineCandleEntity extends KLineBaseEntity<Mash>
{
    private static final String TAG = KLineCandleEntity.class.getSimpleName();

    /**
     * Last element of the main list at construction. It stays null for an empty or null list, and
     * it may itself be a null element.
     */
    private Mash                mLastShowMash = null;

    public KLineCandleEntity(List<Mash> array, List<Mash> array2)
    {
        super(array, array2);
        setLastShowMash(array);
        Logger2.debug(TAG, "KLineCandleEntity::maxPrice = " + mMaxMin.getMaxPrice() + " minPrice = "
                        + mMaxMin.getMinPrice());
        // A flat range, e.g. max = min = 10.00, becomes 10.01 / 9.99, so the chart gets a non-zero
        // height.
        if(mMaxMin.getMaxPrice() == mMaxMin.getMinPrice())
        {
            mMaxMin.setMaxPrice(mMaxMin.getMaxPrice() + 0.01f);
            mMaxMin.setMinPrice(mMaxMin.getMinPrice() - 0.01f);
        }

        if(mMaxMin2.getMaxPrice() == mMaxMin2.getMinPrice())
        {
            mMaxMin2.setMaxPrice(mMaxMin2.getMaxPrice() + 0.01f);
            mMaxMin2.setMinPrice(mMaxMin2.getMinPrice() - 0.01f);
        }
    }

    /**
     * 构造函数<p>
     * @param array
     * @param array2
     * @param market
     */
    public KLineCandleEntity(List<Mash> array, List<Mash> array2, String market)
    {
        super(array, array2, market);
        setLastShowMash(array);
        // Same widening as the two-list constructor, but here mMaxMin holds financing balances and
        // mMaxMin2 holds close prices.
        if(mMaxMin.getMaxPrice() == mMaxMin.getMinPrice())
        {
            mMaxMin.setMaxPrice(mMaxMin.getMaxPrice() + 0.01f);
            mMaxMin.setMinPrice(mMaxMin.getMinPrice() - 0.01f);
        }

        if(mMaxMin2.getMaxPrice() == mMaxMin2.getMinPrice())
        {
            mMaxMin2.setMaxPrice(mMaxMin2.getMaxPrice() + 0.01f);
            mMaxMin2.setMinPrice(mMaxMin2.getMinPrice() - 0.01f);
        }
    }

    /**
     * 更新最大最小价格及成交量<p>
     * @param mash
     */
    private void calcMaxMin(Mash mash)
    {
        // Each mash passed in must have a non-null kline; the callers skip only null mash entries.
        if(mash.kline.high > mMaxMin.getMaxPrice())
            mMaxMin.setMaxPrice(mash.kline.high);

        if(mash.kline.low < mMaxMin.getMinPrice())
            mMaxMin.setMinPrice(mash.kline.low);

        calcMaxMinVolume(mash);
    }

    /**
     * 更新第二组数据的最大最小价格<p>
     * @param mash
     */
    private void calcMaxMin2(Mash mash)
    {
        // mMaxMin2 is not seeded from mArray2 first, so comparisons start from whatever values it
        // holds on entry.
        if(mash.kline.high > mMaxMin2.getMaxPrice())
            mMaxMin2.setMaxPrice(mash.kline.high);

        if(mash.kline.low < mMaxMin2.getMinPrice())
            mMaxMin2.setMinPrice(mash.kline.low);
    }

    /**
     * 更新最大最小成交量<p>
     * @param mash
     */
    private void calcMaxMinVolume(Mash mash)
    {
        // The else is enough here: the range is seeded from one element, so min never exceeds max,
        // and a volume above the max cannot also be below the min.
        if(mash.kline.volume > mMaxMin.getMaxIndicator())
            mMaxMin.setMaxIndicator(mash.kline.volume);
        else if(mash.kline.volume < mMaxMin.getMinIndicator())
            mMaxMin.setMinIndicator(mash.kline.volume);
    }

    public static KLineCandleEntity createCandleEntity(List<Mash> mashList,
													   List<Mash> mashList2, String aStockCode, int reqType, int stockType)
    {
    	KLineCandleEntity entity = null;
		// Stock type 10 selects the margin constructor, which skips the amount check below.
		if(10 == stockType) {
			entity = new KLineCandleEntity(mashList, mashList2, "MARGIN_STOCK");
		}else {
			entity = new KLineCandleEntity(mashList, mashList2);

			final int exchangeType = KLExchangeHelper.getExchangeType(aStockCode);

			//交易所类型为1且请求类型为4时，按成交额计算最大最小值
			if (entity != null
					&& 1 == exchangeType
					&& reqType == 4) {
				// For exchange type 1 with request type 4, the volume range from calc is replaced
				// by the amount range.
				entity.calcMaxMinStrike();
			}
		}

        return entity;
    }

    /**
     * 记录最后显示的Mash<p>
     * @param array
     */
    private void setLastShowMash(List<Mash> array)
    {
        if(array != null && array.size() > 0)
            mLastShowMash = array.get(array.size() - 1);
    }

    /**
     * 计算最大最小成交额，考虑到调用频率不高因此建议在有需要时进行调用<p>
     */
    public void calcMaxMinStrike()
    {
        // An empty or null list leaves the volume range from calc in place.
        if(null == mArray || 0 == mArray.size())
            return;

        boolean seeded = false;
        for (Mash mash : mArray)
        {
            if (null == mash || null == mash.kline)
                continue;

            // Seeding from the first element that has a kline makes the range exact. For amounts
            // 5, 9, 3 the range is seeded at 5/5, then raises the max to 9, then lowers the min to
            // 3.
            if (!seeded)
            {
                mMaxMin.setMaxIndicator(mash.kline.amount);
                mMaxMin.setMinIndicator(mash.kline.amount);
                seeded = true;
            }

            if (mash.kline.amount > mMaxMin.getMaxIndicator())
            {
                mMaxMin.setMaxIndicator(mash.kline.amount);
                // After raising the max the min check is skipped, which holds because the seed
                // keeps min <= max.
                continue;
            }
            if (mash.kline.amount < mMaxMin.getMinIndicator())
            {
                mMaxMin.setMinIndicator(mash.kline.amount);
                continue;
            }
        }

        Logger2.info(TAG, "max amount = " + mMaxMin.getMaxIndicator());
        Logger2.info(TAG, "min amount = " + mMaxMin.getMinIndicator());
    }

    /**
     * 获得最后显示的Mash<p>
     * @return
     */
    public Mash getLastShowMash()
    {
        return mLastShowMash;
    }

    /**
     * 计算最大最小价格及成交量<p>
     */
    @Override
    protected void calc()
    {
        if(mArray == null || mArray.size() == 0)
            return;

        // Ranges start from the first non-null element; later nulls are skipped.
        Mash	mash = null;
        for (int i = 0; i < mArray.size() && mash == null; ++i)
            mash = mArray.get(i);
        if (mash == null)
            return;
        // Seeding from a real element means the loop below only widens the range. Visiting that
        // seed again changes nothing, and the backward order does not affect the result.
        mMaxMin.setMaxPrice(mash.kline.high);
        mMaxMin.setMinPrice(mash.kline.low);
        mMaxMin.setMaxIndicator(mash.kline.volume);
        mMaxMin.setMinIndicator(mash.kline.volume);

        for (int i = mArray.size() - 1; i >= 0; --i)
        {
            mash = mArray.get(i);
            if (null == mash)
                continue;
            calcMaxMin(mash);
        }

        // The second list is optional; null or empty leaves mMaxMin2 untouched.
        if(mArray2 != null && mArray2.size() > 0)
        {
            for (int i = mArray2.size() - 1; i >= 0; --i)
            {
                mash = mArray2.get(i);
                if (null == mash)
                    continue;
                calcMaxMin2(mash);
            }
        }
    }

    @Override
    protected void calcForMarginStock()
    {
        if(mArray == null || mArray.size() == 0)
            return;

        Mash	mash = null;
        for (int i = 0; i < mArray.size() && mash == null; ++i)
            mash = mArray.get(i);
        if (mash == null)
            return;
        // Seeds every range from the first non-null element, then folds in all elements including it.
        float max_close_price = mash.kline.close_price;
        float min_close_price = mash.kline.close_price;

        long max_balance_of_financing = mash.kline.balance_of_financing;
        long min_balance_of_financing = mash.kline.balance_of_financing;

        long max_of_bottom = mash.kline.purchases;
        long min_of_bottom = mash.kline.purchases;

        long max_of_cumulative_orders = mash.kline.payments;
        long min_of_cumulative_orders = mash.kline.payments;

        for(int i = mArray.size() - 1; i >= 0; --i)
        {
            mash = mArray.get(i);
            if(null == mash)
                continue;

            float tmp_max_close_price = mash.kline.close_price;
            long tmp_max_balance_of_financing = mash.kline.balance_of_financing;
            long tmp_max_of_bottom = mash.kline.purchases;
            long tmp_max_of_cumulative_orders = mash.kline.payments;

            // Float.compare orders NaN above every value, so a NaN close price would become the
            // max and leave the min unchanged.
            max_close_price = (Float.compare(max_close_price, tmp_max_close_price) < 0) ? tmp_max_close_price : max_close_price;
            min_close_price = (Float.compare(min_close_price, tmp_max_close_price) > 0) ? tmp_max_close_price : min_close_price;

            max_balance_of_financing = (max_balance_of_financing < tmp_max_balance_of_financing) ?
                    tmp_max_balance_of_financing : max_balance_of_financing;
            min_balance_of_financing = (min_balance_of_financing > tmp_max_balance_of_financing) ?
                    tmp_max_balance_of_financing : min_balance_of_financing;

            max_of_bottom = (max_of_bottom < tmp_max_of_bottom) ? tmp_max_of_bottom : max_of_bottom;
            min_of_bottom = (min_of_bottom > tmp_max_of_bottom) ? tmp_max_of_bottom : min_of_bottom;

            max_of_cumulative_orders = (max_of_cumulative_orders < tmp_max_of_cumulative_orders) ?
                    tmp_max_of_cumulative_orders : max_of_cumulative_orders;
            min_of_cumulative_orders = (min_of_cumulative_orders > tmp_max_of_cumulative_orders) ?
                    tmp_max_of_cumulative_orders : min_of_cumulative_orders;

        }
        // 底部指标取累积买入与累积卖出的最大最小值
        max_of_bottom = (max_of_bottom > max_of_cumulative_orders)
                ? max_of_bottom : max_of_cumulative_orders;
        // The bottom range spans both series: purchases 3..8 and payments 2..6 give 2..8.
        min_of_bottom = (min_of_bottom < min_of_cumulative_orders)
                ? min_of_bottom : min_of_cumulative_orders;
        Logger2.debug(TAG, "max_of_bottom = " + max_of_bottom
                + " min_of_bottom =" + min_of_bottom
                + " max_balance_of_financing = " + max_balance_of_financing
                + " min_balance_of_financing = " + min_balance_of_financing
                + " max_close_price = " + max_close_price
                + " min_close_price = " + min_close_price);

        // Margin mode reuses the slots: the indicator range holds the bottom range, the price
        // range holds financing balances cast to float, and mMaxMin2 holds close prices.
        mMaxMin.setMaxIndicator(max_of_bottom);
        mMaxMin.setMinIndicator(min_of_bottom);

        mMaxMin.setMaxPrice((float)max_balance_of_financing);
        mMaxMin.setMinPrice((float)min_balance_of_financing);

        mMaxMin2.setMaxPrice(max_close_price);
        mMaxMin2.setMinPrice(min_close_price);
    }

}
