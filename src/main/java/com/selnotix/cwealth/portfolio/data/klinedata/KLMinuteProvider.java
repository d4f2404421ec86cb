/*
 * Keeps one instrument's intraday time-line points and turns KLineMaker results into
 * KLineMinuteEntity objects for an IKLineDrawListener. initMinute, refreshMinute and updateMinute
 * fill mLastParm and start a network request that carries the saved last timestamp. The maker
 * calls back into onKLMinuteComplete. That method merges a non-empty response into mMinuteArray;
 * for an empty response it instead puts the stored bet price on the last point. mMinuteArray is
 * also the lock shared by the merge, the empty-response path and minuteReset. getMinute and
 * getMinuteFromIndex replay stored data without a new request, and refreshMinute resets itself
 * when the symbol or series changes, so old points are not mixed into a new series.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import android.util.SparseArray;

import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class KLMinuteProvider implements IKLMMakeListener
{

    private static final String TAG = KLMinuteProvider.class.getSimpleName();

    private static final boolean g_OpenCache = true;

    /**
     * Accumulated points in arrival order. It is created once in the constructor and never
     * replaced here, which lets it serve as the lock object for the merge and reset paths.
     */
    private List<TimeLine>      mMinuteArray = null;

    private IKLineDrawListener  mDrawListener = null;

    /**
     * Parameters of the current series and bet. Every request passes this object to KLineMaker,
     * and getMinute rebuilds entities from it.
     */
    private KLinePVDParam       mLastParm;

    /**
     * Timestamp of the last merged response, sent with the next request. It is null after
     * minuteReset, so the next request then carries no timestamp.
     */
    private String              mLastTime = null;
    private String              mLastPrice = null;

    /**
     * Built from the latest non-empty response and null until one arrives;
     * timeLineCompleteWithNull treats null as having no point to patch.
     */
    private KLineMinute         mMinute = null;

    /**
     * Maps a point index to its price before changeLastMinute replaced it with the bet price, so
     * restoreLastPrices can put it back.
     */
    private SparseArray<Float>  mBakLastPrices = new SparseArray<Float>();

    private KLineMaker          mKLineMaker = null;

    // 构造函数
    public KLMinuteProvider(IKLineDrawListener listener)
    {
        mDrawListener = listener;
        // The maker is created here but is only given this object as its listener when a request
        // is started.
        mKLineMaker = new KLineMaker();

        mLastParm = new KLinePVDParam();
        mLastParm.setLastResult(0);

        // 创建数据存储List
        mMinuteArray = new ArrayList<TimeLine>();
    }

    // 更改listener
    public void changeDrawListener(IKLineDrawListener listener)
    {
        mDrawListener = listener;
    }

    /**
     * 根据索引获取分时数据并通知listener，索引超出范围时通知错误<p>
     * @param aIndex
     */
    public void getMinuteFromIndex(int aIndex)
    {
        // Without a listener there is nobody to notify, so the call does nothing.
        if(null == mDrawListener)
            return;

        boolean procErr = true;

        // The do-while(false) block lets each failed check break straight to the single error
        // notice below.
        do {
            if(null == mMinuteArray || 0 == mMinuteArray.size())
                break;

            // 增加错误校验
            if(mMinuteArray.size() - 1 < aIndex)
                break;

            // Only indexes past the end are rejected above. With 5 points, index 5 gives size - 1
            // = 4 < 5 and error code 2, while index 4 returns the last point with code 0.
            mDrawListener.onMinuteIndexComplete(mMinuteArray.get(aIndex), 0);

            procErr = false;
        } while (false);

        // 通知错误信息
        if(procErr)
            mDrawListener.onMinuteIndexComplete(null, 2);
    }

    /**
     * 分时数据获取完成回调<p>
     * @param aTimeLine
     * @param aLastTime
     * @param aLastPrice
     * @param aParam
     */
    @Override
    public void onKLMinuteComplete(final StockTimeline aTimeLine, final String aLastTime,
            final String aLastPrice, final KLinePVDParam aParam)
    {
        // aParam must be non-null, since it is read for this log before any check.
        Logger2.debug(TAG, "onKLMinuteComplete::aTimeLine = " + aTimeLine + " aLastTime = "
                + aLastTime + " aParam = "+ aParam + " aParam.getIsFullUpdate() = "
                + aParam.getIsFullUpdate() + " aParam.getActionType = " + aParam.getActionType()
                + " aParam.getReqType() = " + aParam.getReqType());
        if(null == mDrawListener)
            return;

        boolean procErr = true;
        boolean isFullUpdate = aParam.getIsFullUpdate();

        // The action type tells the listener which source ended, 1 for the network and 0 for the
        // cache. This end notice goes out before any result.
        try
        {
            // 通知PVD结束
            if(aParam.getActionType() == 1)
                mDrawListener.onMinutePVDNetEnd();
            else if(aParam.getActionType() == 0)
                mDrawListener.onMinutePVDCacheEnd();

            // A missing or failed response returns right after its own error notice, so the
            // procErr notice below is not sent a second time.
            if(null == aTimeLine)
            {
                mDrawListener.onMinutePVDComplete(null, 2, aParam.getReqType(),
                                                    isFullUpdate, false, aLastTime, aLastPrice);
                return ;
            }

            if(aTimeLine.errorNo != 0)
            {
                mDrawListener.onMinutePVDComplete(null, 2, aParam.getReqType(),
                                                    isFullUpdate, false, aLastTime, aLastPrice);
                Logger2.error(TAG, "onKLMinuteComplete:" + aTimeLine.errorMsg);
                return ;
            }

            // 数据校验
            if(null == aTimeLine.timeLine || 0 == aTimeLine.timeLine.size())
                timeLineCompleteWithNull(aTimeLine, aLastTime, aLastPrice, aParam);
            else
                timeLineComplete(aTimeLine, aLastTime, aLastPrice, aParam);

            // Reached only if neither path threw. An exception, such as one from Long.parseLong in
            // invalidBetsCheck, skips this line and the listener gets code 2 below.
            procErr = false;
        } catch(Exception e){
            Logger2.debug(TAG, "onKLMinuteComplete::e = " + e.toString());
        }

        // 通知错误信息
        if(procErr)
            mDrawListener.onMinutePVDComplete(null, 2, aParam.getReqType(),
                                                isFullUpdate, false, aLastTime, aLastPrice);
    }

    /**
     * 全量更新时清空已有数据<p>
     * @param aParam
     */
    private void ensureArray(final KLinePVDParam aParam)
    {
        // On a full update any existing points are dropped; an incremental update keeps them for
        // appending.
        final boolean ItemInc = !aParam.getIsFullUpdate();
        if(ItemInc == false && mMinuteArray.size() > 0)
        {
            mMinuteArray.clear();
        }
    }

    /**
     * 非全量更新时，校验是否是无效的
     * @param aLine
     * @param aLastTime
     * @param aParam
     * @return
     */
    private boolean invalidCheck(final StockTimeline aLine, final String aLastTime,
                                    final KLinePVDParam aParam){
        // Returns true only for an incremental update that hits one of the three break conditions:
        // the new last time differs from the stored one, the response's latest stamp equals the
        // stored time and carries points, or the stored time parses to a larger number. A full
        // update returns false. Example: stored "1000" and new "1200" return true at the first
        // check.
        boolean valid = true;
        final boolean ItemInc = !aParam.getIsFullUpdate();
        do
        {
            // 全量更新时直接返回有效
            if(!ItemInc)
            {
                valid = false;
                break;
            }

            // 与前一时间不一致
            if(null != aLastTime && null != mLastTime && !aLastTime.equals(mLastTime))
                break;

            // 校验lastTimeStamp & mLastTimeStamp
            if(ItemInc && null != aLine && null != aLine.latestTimelineStamp
                    && null != aLine.timeLine && aLine.timeLine.size() > 0
                    && null != mLastTime && aLine.latestTimelineStamp.equals(mLastTime))
                break;

            // 判断增量是否是无效的
            if(ItemInc && null != aLastTime && null != mLastTime)
            {
                // Both strings must hold plain decimal numbers, or parseLong throws to the caller.
                long lastTime = Long.parseLong(aLastTime);
                long myLastTime = Long.parseLong(mLastTime);

                // 新传过来的时间小于本地时间则放弃
                if(myLastTime > lastTime)
                    break;
            }

            valid = false;
        }while(false);

        return valid;
    }

    /**
     * 投注校验
     * @param aLastTime
     * @param aParam
     * @return
     */
    private boolean invalidBetsCheck(final String aLastTime, final KLinePVDParam aParam){
        // Returns false only for an incremental update with a positive bet price, a positive bet
        // date and a stamp longer than 8 characters, where the bet date is at most 100000 above
        // the number after the stamp's first 8 characters.
        boolean invalid;
        final boolean ItemInc = !aParam.getIsFullUpdate();
        do
        {
            // 全量更新视为无效
            if(!ItemInc)
            {
                invalid = true;
                break;
            }

            // 投注参数不正确
            if(!(aParam.getBetsPrices() > 0) || aParam.getBetsDate() <= 0 || aLastTime.length() <= 8)
            {
                // The length test runs last, so a null stamp is reached only when price and date
                // are both positive. The -1 price set by initMinute and getMinute makes this
                // return true before that.
                invalid = true;
                break;
            }

            // 取时间字符串第8位之后的部分
            long lastTime = Long.parseLong(aLastTime.substring(8));

            // 判断投注时间与数据时间的差值是否在范围内
            if((aParam.getBetsDate() - lastTime) <= 100000L)
            {
                // Example: stamp "123456781500" gives 1500, and a bet date of 50000 differs by
                // 48500, so the check passes. A bet date below that number gives a negative
                // difference and also passes.
                invalid = false;
                break;
            }

            // A difference above 100000, such as bet date 200000 against 1500, leaves the update
            // marked invalid.
            invalid = true;
        }while(false);

        return invalid;
    }

    /**
     * 合并分时数据并通知绘制<p>
     */
    private void timeLineComplete(final StockTimeline aTimeLine, final String aLastTime,
                                    final String aLastPrice, final KLinePVDParam aParam)
    {
        // Locking on mMinuteArray keeps this merge from interleaving with minuteReset or the
        // empty-response path.
        synchronized (mMinuteArray)
        {
            final boolean ItemInc = !aParam.getIsFullUpdate();


            // 对向前取值的数据进行恢复
            restoreLastPrices(aParam);


            // Restoring before the append is needed because restoreLastPrices only looks at the
            // current last index. After the append, that point is no longer last and would keep
            // the bet price.
            Logger2.debug(TAG, "is full update = " + aParam.getIsFullUpdate());
            for(TimeLine item : aTimeLine.timeLine)
            {
                Logger2.debug(TAG, "aTimeLine.timeLine item.date = " + item.date + " item.time = " + item.time);
            }

            for(TimeLine item : mMinuteArray)
            {
                Logger2.debug(TAG, "before remove redundant::item.date = " + item.date + " item.time = " + item.time);
            }

            // 数据组装
            if(!ItemInc)
            {
                //通过时间节点判断重复
                int mArrayLen = mMinuteArray.size();
                int aArrayLen = aTimeLine.timeLine.size();
                // In a full update, if the stored last point's time is not before the new last
                // point's time, all stored points are cleared. For example, stored last 1130 and
                // new last 1130 clears them, while stored 1000 and new 1130 keeps them.
                if(mArrayLen > 0 && aArrayLen > 0)
                {
                    Logger2.debug(TAG, "mMinuteArray.get("+ mArrayLen + " - 1).time = " + mMinuteArray.get(mArrayLen - 1).time
                            + " aTimeLine.timeLine.get(size - 1).time = "+ aTimeLine.timeLine.get(aArrayLen - 1).time);
                    //本地最后一个时间不小于新数据最后一个时间就清空
                    if(mMinuteArray.get(mArrayLen - 1).time >= aTimeLine.timeLine.get(aArrayLen - 1).time)
                    {
                        mMinuteArray.clear();           //全量清空了
                    }
                }
                // Stored points equal to incoming ones (by TimeLine.equals) are removed, one
                // occurrence each, so the append below does not duplicate them.
                for(TimeLine time : aTimeLine.timeLine)
                {
                    if(mMinuteArray.contains(time))
                    {
                        Logger2.debug(TAG, "contains redundant datas time = " + time.time);
                        mMinuteArray.remove(time);
                    }
                }
            }
            // Incremental responses skip the checks above and reach this append without any
            // duplicate check.
            mMinuteArray.addAll(aTimeLine.timeLine);

            for(TimeLine item : mMinuteArray)
            {
                Logger2.debug(TAG, "after remove redundant::item.date = " + item.date + " item.time = " + item.time);
            }
            // 存储最后的时间戳
            mLastTime = aLastTime;
            // Only this path updates the stored time and price. The empty-response path passes its
            // values to the listener without keeping them.
            mLastPrice = aLastPrice;
            Logger2.debug(TAG, "timeLineComplete::mLastTime = " + mLastTime);

            // 将数据变为KLineMinuteEntity
            // 判断是否是动态进行重绘
            final boolean IsDynamic = !aParam.getIsFullUpdate();
            // mMinute is rebuilt from this response alone, while the entity below pairs it with
            // the full accumulated list.
            mMinute = new KLineMinute(aTimeLine);
            Logger2.debug(TAG, "timeLineComplete::aParam.getIsDynamic = " + aParam.getIsDynamic()
                            + " aParam.getExchange() = " + aParam.getExchange() +"aParam.getStockType = "
                            + aParam.getStockType()+ "mMinute.preClose = "+mMinute.mPreClose);
            mDrawListener.onMinutePVDComplete(
                    KLineMinuteEntity.createMinuteEntity(mMinuteArray, mMinute,
							aParam.getReqType(), aParam.getIsDynamic(), IsDynamic, aParam.getExchange(), aParam.getStockType()),
							0, aParam.getReqType(), aParam.getIsFullUpdate(),
                            false, mLastTime, mLastPrice);

            Logger2.debug(TAG, "timeLineComplete:: end");
        }

    }

    /**
     * 无分时数据时更新最后点或通知空数据<p>
     */
    private void timeLineCompleteWithNull(final StockTimeline aTimeLine, final String aLastTime,
                                    final String aLastPrice, final KLinePVDParam aParam)
    {
        // Also locked on mMinuteArray, because changeLastMinute writes the last point's price.
        synchronized (mMinuteArray)
        {
            final boolean ItemInc = !aParam.getIsFullUpdate();

            // 判断是否是非法的
            if(invalidBetsCheck(aTimeLine.latestTimelineStamp, aParam)
                            || null == mMinute || 0 == mMinuteArray.size())
            {
                // Taken when the bet check fails or nothing has been merged yet. The listener gets
                // status 0 and an entity with no points, built with a fresh KLineMinute from this
                // response.
                List<TimeLine> invalidTimeLine;
                if(null == aTimeLine.timeLine)
                    invalidTimeLine = aTimeLine.timeLine;
                else
                    invalidTimeLine = new ArrayList<TimeLine>();

                mDrawListener.onMinutePVDComplete(
                        KLineMinuteEntity.createMinuteEntity(invalidTimeLine, new KLineMinute(aTimeLine),
                                                            aParam.getReqType(), aParam.getIsDynamic(),
                                                            !aParam.getIsFullUpdate(), aParam.getExchange(), aParam.getStockType()), 0,
                                                            aParam.getReqType(), aParam.getIsFullUpdate(),
                                                            false, aLastTime, aLastPrice);
                return;
            }

            // 更新最后点的数据
            boolean dataConsistent = !changeLastMinute(aParam);

            // With a valid bet the last stored point now shows the bet price. dataConsistent is
            // true when that price was already there, e.g. last price 10.5 and bet 10.5.
            mDrawListener.onMinutePVDComplete(
                    KLineMinuteEntity.createMinuteEntity(mMinuteArray, mMinute, aParam.getReqType(),
							aParam.getIsDynamic(), ItemInc, aParam.getExchange(), aParam.getStockType()),
							0, aParam.getReqType(), aParam.getIsFullUpdate(),
                            dataConsistent, aLastTime, aLastPrice);
        }
    }

    /**
     * 用投注价格替换最后一个点的价格，返回价格是否变化<p>
     * @param aParam
     */
    private boolean changeLastMinute(final KLinePVDParam aParam)
    {
        // mMinuteArray must be non-empty; timeLineCompleteWithNull only calls this after checking
        // its size.
        boolean priceChanged = true;

        final int TargetIndex = mMinuteArray.size() - 1;

        // 保存原始价格
        if(null == mBakLastPrices.get((int)TargetIndex)){
            // The backup is written only once per index, so repeated bets on the same point keep
            // the price it had before the first bet.
            mBakLastPrices.put(TargetIndex, mMinuteArray.get(TargetIndex).price);
        }

        // 判断价格是否变化
        if(mMinuteArray.get(TargetIndex).price == aParam.getBetsPrices())
            priceChanged = false;

        // The exact float comparison above means a bet of 10.50 on a 10.5 point counts as
        // unchanged, while 10.51 counts as changed.
        mMinuteArray.get(TargetIndex).price = aParam.getBetsPrices();

        return priceChanged;
    }

    /**
     * 增量更新时还原最后一个点的原始价格<p>
     */
    private void restoreLastPrices(final KLinePVDParam aParam)
    {
        // 还原原始价格
        final boolean ItemInc = !aParam.getIsFullUpdate();
        // Full updates skip the restore. With an empty list the index is -1, which never has a
        // backup, so nothing happens.
        if(ItemInc){
            final int TargetIndex = mMinuteArray.size() - 1;
            Float originValue = mBakLastPrices.get((int)TargetIndex);
            if(null != originValue){
                mMinuteArray.get(TargetIndex).price = originValue;
                // The backup is removed once used, letting the next changeLastMinute record a
                // fresh original.
                mBakLastPrices.remove(TargetIndex);
            }
        }
    }

    /**
     * 获取分时数据，无数据时重新请求<p>
     */
    public void getMinute()
    {
        // With no points, a request is made instead: updateMinute clears the bet (price -1, date
        // 0) and runs an incremental refresh for the saved series.
        if(null == mMinuteArray || 0 == mMinuteArray.size())
        {
            updateMinute(mLastParm.getIsDynamic(), -1f, 0,mLastParm.getStockType());
            return;
        }

        // Otherwise stored data is replayed from mLastParm without a request, with false in the
        // slot where timeLineComplete passes its incremental flag.
        mDrawListener.onMinutePVDComplete(
                KLineMinuteEntity.createMinuteEntity(mMinuteArray, mMinute,
						mLastParm.getReqType(), mLastParm.getIsDynamic(), false, mLastParm.getExchange(), mLastParm.getStockType()),
						0, mLastParm.getReqType(), mLastParm.getIsFullUpdate(), false, mLastTime, mLastPrice);
    }

    /**
     * 初始化并全量请求分时数据<p>
     */
    public void initMinute(String aSymbol, final String aExchange, int aStockType, int aReqType,
                            boolean domestic)
    {
        // Resetting with aKeep true keeps mLastParm but sets mLastTime to null, so the request
        // below starts without a last timestamp.
        minuteReset(true);

        mLastParm.setReqSymbol(aSymbol);
        mLastParm.setExchange(aExchange);
        mLastParm.setReqType(aReqType);
        mLastParm.setIsDynamic(domestic);
        mLastParm.setStockType(aStockType);
        mLastParm.setIsFullUpdate(true);
        // Price -1 makes invalidBetsCheck reject every empty response until updateMinute stores a
        // bet.
        mLastParm.setBetsPrices(-1f);

        // The maker's listener is set before each request so results reach onKLMinuteComplete;
        // action type 1 marks the network as the source.
        mKLineMaker.setMinuteMakeListener(this);
        mLastParm.setActionType(1);
        mKLineMaker.makeMinuteKLineNet(mLastParm.getReqSymbol(), mLastParm.getReqType(), mLastTime,
        				mLastParm.getIsDynamic(), mLastParm);

        if(null != mDrawListener)
            mDrawListener.onMinutePVDNetStart();

    }

    /**
     * 增量请求分时数据<p>
     */
    public void refreshMinute(final String aSymbol, final int aReqType,
                                    final boolean aIsDynamic,final int aStockType)
    {
        // 类型不同时，清空数据
        if(!mLastParm.getReqSymbol().equals(aSymbol) || mLastParm.getReqType() != aReqType
                    || (aReqType == 2 && mLastParm.getIsDynamic() != aIsDynamic))
            minuteReset(true);

        // The reset above runs when the symbol or request type changes, or for request type 2 when
        // the dynamic flag changes. Otherwise mLastTime is kept and the request continues from it.
        mLastParm.setReqSymbol(aSymbol);
        mLastParm.setReqType(aReqType);
        mLastParm.setIsDynamic(aIsDynamic);
        // Every refresh is an incremental request, even right after a reset.
        mLastParm.setIsFullUpdate(false);
        mLastParm.setStockType(aStockType);

        mKLineMaker.setMinuteMakeListener(this);
        mLastParm.setActionType(1);
        mKLineMaker.makeMinuteKLineNet(mLastParm.getReqSymbol(), mLastParm.getReqType(), mLastTime,
        				mLastParm.getIsDynamic(), mLastParm);

        if(null != mDrawListener)
            mDrawListener.onMinutePVDNetStart();
    }

    /**
     * 设置投注参数后增量请求分时数据<p>
     * @param aDomestic
     * @param aBetsPrice
     * @param aBetsTime
     * @param aStockType
     */
    public void updateMinute(final boolean aDomestic, final float aBetsPrice, final long aBetsTime, final int aStockType)
    {
        mLastParm.setIsDynamic(aDomestic);

        // 记录投注参数
        mLastParm.setBetsPrices(aBetsPrice);
        // The bet is stored before the refresh so the empty-response path can apply it. A
        // non-positive price or date makes invalidBetsCheck fail.
        mLastParm.setBetsDate(aBetsTime);
        mLastParm.setStockType(aStockType);

        refreshMinute(mLastParm.getReqSymbol(), mLastParm.getReqType(), mLastParm.getIsDynamic(),mLastParm.getStockType());
    }

    /**
     * 复位K线数据<p>
     * @param aKeep 为false时重建请求参数
     */
    public void minuteReset(boolean aKeep)
    {
        // Clearing happens under the same lock as the merge paths, so no merge sees a partly reset
        // state.
        synchronized (mMinuteArray)
        {
            // 数据清空
            mMinuteArray.clear();
            mBakLastPrices.clear();
            mLastParm.setLastResult(0);

            // Only false replaces the parameter object; mLastPrice is not cleared here.
            if(false == aKeep)
                mLastParm  = new KLinePVDParam();

            // With mLastTime and mMinute null, the next request has no timestamp and an empty
            // response cannot patch a point.
            mLastTime = null;

            mMinute = null;
        }
    }

    @Override
    public int getSessionId()
    {
        // A fixed session id of 0 is reported to the maker.
        return 0;
    }

}
