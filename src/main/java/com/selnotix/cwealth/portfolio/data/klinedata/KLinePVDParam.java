/*
 * Mutable holder for one K-line data request: symbol, exchange, count, offset, type, interval and
 * the latest price update values. It is read and written only through getters and setters. The
 * constructor fills numeric request fields with -1 and strings with empty text, so callers can
 * tell which values were never set.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import com.selnotix.cwealth.util.Logger2;

public class KLinePVDParam 
{
	private static final String TAG = KLinePVDParam.class.getSimpleName();
	
	public int getActionType() {
		return mActionType;
	}

	public long getBetsDate() {
		return mBetsDate;
	}

	public float getBetsPrices() {
		return mBetsPrices;
	}

	public String getExchange() {
		return mExchange;
	}

	public int getInterval() {
		return mInterval;
	}

	public boolean getIsDynamic() {
		return mIsDynamic;
	}

	public boolean getIsFullUpdate() {
		return mIsFullUpdate;
	}

	public int getLastResult() {
		return mLastResult;
	}

	public int getNetReqCount() {
		return mNetReqCount;
	}

	public int getReqCount() {
		return mReqCount;
	}

	public int getReqOffset() {
		return mReqOffset;
	}

	public String getReqSymbol() {
		return mReqSymbol;
	}

	public int getReqType() {
		return mReqType;
	}

	public int getStockStatus() {
		return mStockStatus;
	}

	
	public int getStockType() {
		return mStockType;
	}

	/**
	 * Logs only the symbol, count, offset and request type, not every field.
	 */
	public void print() {
		Logger2.debug(TAG, "*KLinePVDParam start");
		Logger2.debug(TAG, mReqSymbol);
		Logger2.debug(TAG, Integer.toString(mReqCount));
		Logger2.debug(TAG, Integer.toString(mReqOffset));
		Logger2.debug(TAG, Integer.toString(mReqType));
		Logger2.debug(TAG, "*KLinePVDParam end");
	}
	
	public void setActionType(int mActionType) {
		this.mActionType = mActionType;
	}
	
	public void setBetsDate(long mBetsDate) {
		this.mBetsDate = mBetsDate;
	}
	public void setBetsPrices(float mBetsPrices) {
		this.mBetsPrices = mBetsPrices;
	}
	public void setExchange(String mExchange) {
		this.mExchange = mExchange;
	}
	public void setInterval(int mInterval)
	{
		this.mInterval = mInterval;
	}
	
	public void setIsDynamic(boolean mIsDynamic) {
		this.mIsDynamic = mIsDynamic;
	}
	
	public void setIsFullUpdate(boolean mIsFullUpdate) {
		this.mIsFullUpdate = mIsFullUpdate;
	}
	
	public void setLastResult(int lastResult) {
		this.mLastResult = lastResult;
	}
	
	public void setNetReqCount(int mNetReqCount) {
		this.mNetReqCount = mNetReqCount;
	}
	
	public void setReqCount(int mReqCount) {
		this.mReqCount = mReqCount;
	}
	
	public void setReqOffset(int mReqOffset) {
		this.mReqOffset = mReqOffset;
	}
	
	public void setReqSymbol(String mReqSymbol) {
		this.mReqSymbol = mReqSymbol;
	}
	
	public void setReqType(int mReqType) {
		this.mReqType = mReqType;
	}
	
	public void setStockStatus(int stockStatus) {
		this.mStockStatus = stockStatus;
	}
	
	public void setStockType(int stockType) {
		this.mStockType = stockType;
	}

	/**
	 * Not set in the constructor, so it starts at 0 rather than at the -1 used by most of the
	 * other numeric fields.
	 */
	private long mBetsDate;
	private float mBetsPrices;
	private int mActionType;
	private boolean mIsFullUpdate;
	private boolean mIsDynamic;
	private int mLastResult;
	private String mReqSymbol;
	private String mExchange;
	/**
	 * Stock status and stock type are also left at 0 by default.
	 */
	private int mStockStatus;
	private int mStockType;
	
	private int mReqCount;
	private int mNetReqCount;
	private int mReqOffset;
	private int mReqType;
	private int mInterval;
	
	/**
	 * Here -1 marks an unset price, count, net count, offset, type or interval. Full update and
	 * dynamic both start true, and the action type and last result start at 0.
	 */
	public KLinePVDParam()
	{
		mBetsPrices = -1;
		mActionType = 0;
		mIsFullUpdate = true;
		mLastResult = 0;
		mReqSymbol = "";
		mExchange = "";	
		mReqCount = -1;
		mNetReqCount = -1;
		mReqOffset = -1;
		mReqType = -1;
		mInterval = -1;
		mIsDynamic = true;
	}

}
