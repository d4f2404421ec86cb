/*
 * Wraps one candle provider and one minute provider, both built with the same draw listener, and
 * forwards each call to them, logging any exception instead of throwing it. Loading one kind of
 * data resets the other provider, so only the most recently initialised chart type holds data. The
 * listener is kept in a static field that every instance shares, so the last constructor or
 * setDrawListener call decides what getDrawListener returns. getInstance lazily builds one shared
 * instance and rebinds it to the caller's listener on each call.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import com.selnotix.cwealth.util.Logger2;

public class KLinePVDMgr {
	
	private static final String TAG = KLinePVDMgr.class.getSimpleName();
	/**
	 * Static, so it is shared by every instance; both the constructor and setDrawListener
	 * overwrite it.
	 */
	private static IKLineDrawListener mLastDrawer = null;
	
	/**
	 * 分时数据提供者
	 */
	private KLMinuteProvider mPvdMintue = null;
	/**
	 * K线数据提供者
	 */
	private KLCandleProvider mPvdCandle = null;

	/**
	 * Created lazily by getInstance; the public constructor can still create other instances that
	 * do not touch this field.
	 */
	private static KLinePVDMgr mInstance = null;
	
	/**
	 * Both providers get the same listener, and the static last-drawer field is updated to match.
	 */
	public KLinePVDMgr(IKLineDrawListener listener){
		mPvdCandle = new KLCandleProvider(listener);
		mPvdMintue = new KLMinuteProvider(listener) ;
		mLastDrawer = listener;
	}
	
	public static IKLineDrawListener getDrawListener() {
		return mLastDrawer;
	}
	
	@Deprecated
	public static KLinePVDMgr getInstance(IKLineDrawListener listener)
	{
		if (mInstance == null)
		{
			synchronized(KLinePVDMgr.class) 
			{
				if (mInstance == null)
				{
					mInstance = new KLinePVDMgr(listener);
				}
			}
		}
		
		// Runs on every call, not only on creation, so an instance made by an earlier caller is
		// rebound to this caller's listener.
		mInstance.setDrawListener(listener);
		return mInstance;
	}

	/**
	 * update K Candle by minuteData in memory.
	 */
	public void actionKCandleMem(int count, int offset) 
	{
		if (mPvdCandle != null)
		{
			try
			{
				mPvdCandle.actionKCandleMem(count, offset);
			} 
			catch (Exception e) 
			{
				// A failure here is logged at error level and then dropped; the caller gets no
				// signal that the update failed.
				Logger2.error(TAG, "exception = " + e.toString());
			}
		}
	}
	
	/**
	 * update K Candle by net.
	 */
	public void actionKCandleNet(int count, int offset) 
	{
		if (mPvdCandle != null)
		{
			try
			{
				mPvdCandle.actionKCandleNet(count, offset);
			} 
			catch (Exception e) 
			{
				Logger2.info(TAG, "exception = " + e.toString());
			}
		}
	}
	
	/**
	 * clear all PVD,included KCandle->Stock & Minute.
	 */
	public void clearAllPVD() 
	{
		// Passes false to both resets, while the init methods pass true when they reset the
		// opposite provider.
		if (mPvdMintue != null)
			mPvdMintue.minuteReset(false);
		
		if (mPvdCandle != null)
			mPvdCandle.candleReset(false);
	}
	
	/**
	 * get K Candle from index.
	 */
	public void getCandleFromIndex(int index)
	{
		if (mPvdCandle != null) 
		{
			try 
			{
				mPvdCandle.getCandleFromIndex(index);
			} 
			catch (Exception e) 
			{
				Logger2.error(TAG, "exception = " + e.toString());
			}
		}
	}
	public KLCandleProvider getKLCandleProvider() 
	{
		return mPvdCandle;
	}
	
	public KLMinuteProvider getKLMinuteProvider() 
	{
		return mPvdMintue;
	}
	
	/**
	 * Returns null when there is no candle provider or when fetching the last candle throws.
	 */
	public Mash getLastCadle() 
	{
		Mash mash = null;
		if (mPvdCandle != null) 
		{
			try {
				mash = mPvdCandle.getLastCandle();
			} catch (Exception e) {
				Logger2.error(TAG, "exception = " + e.toString());
			}
		}
		return mash;
	}
	
	/**
	 * get all minute data.
	 */
	public void getMinute() 
	{
		if (mPvdMintue != null) 
		{
			try 
			{
				mPvdMintue.getMinute();
			} 
			catch (Exception e) 
			{
				Logger2.info(TAG, "exception = " + e.toString());
			}
		}
	}
	
	/**
	 * get minute data from index.
	 */
	public void getMinuteFromIndex(int index) 
	{
		if (mPvdMintue != null) 
		{
			try 
			{
				mPvdMintue.getMinuteFromIndex(index);
			} 
			catch (Exception e) 
			{
				Logger2.info(TAG, "exception = " + e.toString());
			}
		}
	}
	
	/**
	 * init KCandle.
	 */
	public void initKCandle(String symbol,
			String exchange, int count, int offset, 
			int stockStatus, int interval,
			int reqType,
			boolean isFQ) 
	{
		if (mPvdCandle != null) 
		{
			try 
			{
				mPvdCandle.initKCandle(symbol, exchange, 
						count, offset, 
						stockStatus, interval, 
						reqType, isFQ);
			} 
			catch (Exception e) 
			{
				Logger2.info(TAG, "exception = " + e.toString());
			}
		}
		
		// Outside the try block, so the minute data is reset even if the candle init failed.
		if (mPvdMintue != null) 
		{
			mPvdMintue.minuteReset(true);
		}
	}
	
	/**
	 * init minute data.
	 */
	public void initMinute(String symbol,
			String exchange, int count, int offset,
			boolean isUpdate)
	{
		if (mPvdMintue != null) 
		{
			try 
			{
				mPvdMintue.initMinute(symbol, exchange,
						count, offset,
						isUpdate);
			} 
			catch (Exception e) 
			{
				Logger2.info(TAG, "exception = " + e.toString());
			}
		}
		
		// Outside the try block, so the candle data is reset even if the minute init failed.
		if (mPvdCandle != null) 
		{
			mPvdCandle.candleReset(true);
		}
	}
	
	/**
	 * update minute data.
	 */
	public void refreshMinute(boolean isFullUpdate,
			float betsPrices, long betsDate, int betResult) 
	{
		if (mPvdMintue != null) 
		{
			try 
			{
				mPvdMintue.updateMinute(isFullUpdate, betsPrices,
						betsDate, betResult);
			} 
			catch (Exception e) 
			{
				Logger2.info(TAG, "exception = " + e.toString());
			}
		}
	}
	
	public void setDrawListener(IKLineDrawListener listener) 
	{
		// Uses the same class-level lock as getInstance, so changing the listener cannot
		// interleave with creating the shared instance.
		synchronized(KLinePVDMgr.class) 
		{
			mLastDrawer = listener;
			if (mPvdCandle != null)
				mPvdCandle.changeDrawListener(listener);
			
			if (mPvdMintue != null)
				mPvdMintue.changeDrawListener(listener);
		}
	}
}
