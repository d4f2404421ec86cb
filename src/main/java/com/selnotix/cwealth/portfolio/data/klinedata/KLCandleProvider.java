/*
 * Keeps a growing list of K-line candles for one symbol, fetches more through KLineMaker, and
 * hands drawable windows of it to an IKLineDrawListener. initKCandle or actionKCandleNet store the
 * request in mLastPVD and start a net fetch. KLineMaker calls back onKLCandleComplete, where
 * handleResult prepends the received candles, doPrvoideKCandle cuts a window of reqCount candles
 * measured from the anchor candle mOrgCandle, and doCalcInterval attaches axis labels to it.
 * actionKCandleMem cuts a new window from candles already held, without fetching. Every outcome
 * ends in onDrawProxy, which picks the listener callback from the action type stored in mLastPVD.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class KLCandleProvider implements IKLCMakeListener {
	private static final boolean g_OpenCache = true;
	private static final boolean g_OpenEndDay = false;

	private static final String TAG = KLCandleProvider.class.getSimpleName();

	/**
	 * Anchor candle, set to the first candle of the first window cut after a reset; request
	 * offsets and the pos and distance sent to the listener are measured from its index in
	 * mCandleArray. It is cleared by candleReset and when request types 8 to 11 replace the whole
	 * list.
	 */
	private Mash mOrgCandle = null;
	/**
	 * Primary candles; handleResult inserts each received batch at index 0 after removing equal
	 * items already held.
	 */
	private List<Mash> mCandleArray = null;
	/**
	 * Secondary candles, merged the same way as the primary ones; subListProxy2 reads it with the
	 * primary indexes.
	 */
	private List<Mash> mCandleArray2 = null;
	private IKLineDrawListener mDrawListener = null;
	/**
	 * Current request parameters plus action type, last result and offset; candleReset replaces
	 * the object instead of clearing it.
	 */
	private KLinePVDParam mLastPVD = null;
	private KLineMaker mKLineMaker = null;

	/**
	 * Creates the maker, fresh parameters and empty lists; changeDrawListener can swap the
	 * listener later.
	 */
	public KLCandleProvider(IKLineDrawListener aListener) {
		mDrawListener = aListener;
		mKLineMaker = new KLineMaker();
		mLastPVD = new KLinePVDParam();
		mCandleArray = new ArrayList<Mash>();
		mCandleArray2 = new ArrayList<Mash>();
	}

	/**
	 * Resets held candles, keeping symbol and exchange, when the symbol changes, or when the
	 * request type changes while the stored type is not -1. It then overwrites the request fields
	 * and registers this object as the maker's callback, so the fetch that follows is delivered
	 * here.
	 */
	private void commonPrvoideSet(String aReqSymbol, String aExchange, int aStockType, int aStockStatus, int aReqType, int aReqCount, int aNetReqCount,
			int aReqOffset, String reqDate, int aItime, boolean isDynamic) {
		// 1、更新requestParam
		if (!(mLastPVD.getReqSymbol().equals(aReqSymbol) && (aReqType == mLastPVD.getReqType() || mLastPVD.getReqType() == -1))) {
			candleReset(true);
		}
		mLastPVD.setReqSymbol(aReqSymbol);
		mLastPVD.setExchange(aExchange);
		mLastPVD.setReqCount(aReqCount);
		mLastPVD.setNetReqCount(aNetReqCount);
		mLastPVD.setReqOffset(aReqOffset);
		mLastPVD.setReqType(aReqType);
		mLastPVD.setInterval(aItime);
		mLastPVD.setStockType(aStockType);
		mLastPVD.setStockStatus(aStockStatus);
		mLastPVD.setIsDynamic(isDynamic);

		// add listener
		mKLineMaker.setCandleMakeListener(this);
	}

	/**
	 * Builds the entity for the window and chooses which window positions get an axis label. Every
	 * held candle is scanned from last to first, but only indexes from aStartIndex to aEndIndex
	 * can receive a label.
	 */
	private KLineCandleEntity doCalcInterval(List<Mash> aCandleArray, List<Mash> bCandleArray,
			int aStartIndex, int aEndIndex) {
		Logger2.debug(TAG, "mLastPVD.getStockType() = " + mLastPVD.getStockType() + " mLastPVD.getReqType() = " + mLastPVD.getReqType());
		KLineCandleEntity tmpEntity = KLineCandleEntity.createCandleEntity(aCandleArray, bCandleArray, 
				mLastPVD.getExchange(), mLastPVD.getStockType(), mLastPVD.getReqType());
		KLineIntervalHelper tmpHelper = new KLineIntervalHelper();

		tmpHelper.skipCalcforCandle(mLastPVD.getInterval());
		// set iv count to determine min iv count
		int requestCount = mLastPVD.getReqCount();
		// Default minimum label spacing, derived from the request count; types 8 to 11 override it
		// inside the loop.
		int minIvCount = KLineIntervalHelper.getMinIvCount(requestCount);

		String addDate;
		for (int i = mCandleArray.size() - 1; i >= 0; i--) {
			Mash item = mCandleArray.get(i);
			// request types 8 to 11 use margin-style interval labels
			if (mLastPVD.getReqType() == 8) {
				if (mLastPVD.getIsDynamic()) {
					minIvCount = 13;
				} else {
					minIvCount = 13;
				}
				addDate = tmpHelper.intervalForMargin(item.date);
			} else if (mLastPVD.getReqType() == 9) {
				if (mLastPVD.getIsDynamic()) {
					minIvCount = 5;
				} else {
					minIvCount = 5;
				}
				addDate = tmpHelper.intervalForMargin(item.date);
			} else if (mLastPVD.getReqType() == 10) {
				Logger2.debug(TAG, "tnt__ changetype __  11111");
				if (mLastPVD.getIsDynamic()) {
					minIvCount = 13;
				} else {
					minIvCount = 13;
				}
				addDate = tmpHelper.intervalForMargin(item.date);
			} else if (mLastPVD.getReqType() == 11) {
				minIvCount = 4;
				addDate = tmpHelper.intervalForMargin(item.date);
			} else {
				addDate = tmpHelper.intervalforCandle(item.date);
			}
			Logger2.info(TAG, "addDate = " + addDate + " mLastPVD.getStockType() = " + mLastPVD.getStockType() + " mLastPVD.getIsDynamic = " + mLastPVD.getIsDynamic());
			if (addDate != null && i >= aStartIndex && i <= aEndIndex) {
				// k is the 1-based position inside the window: with aStartIndex 240, index 250
				// gives k 11.
				int k = i - aStartIndex + 1;
				// ensure mim iv count
				boolean needSkip = false;
				// Because i falls, every key already stored belongs to a later candle. A new label
				// is dropped if it lies fewer than minIvCount positions before any of them: with
				// minIvCount 5 and key 12, k 7 gives 5 and is kept, while k 8 gives 4 and is
				// skipped.
				if (tmpEntity.getIntervalList().size() > 0) {
					needSkip = false;
					for (int j = 0; j < tmpEntity.getIntervalList().size(); j++) {
						int tmpIndex = tmpEntity.getIntervalList().keyAt(j);
						if ((tmpIndex - k) < minIvCount) {
							needSkip = true;
							break;
						}
					}
				}
				if (!needSkip) {
					if (mLastPVD.getReqType() == 8 ||
							mLastPVD.getReqType() == 9 ||
							mLastPVD.getReqType() == 10) {
						Logger2.debug(TAG, "tnt__ changetype __  22222");
						// Types 8 to 10 also require k-1 to sit on a grid of step minIvCount+1:
						// for type 9 only positions 0, 6, 12 and so on qualify.
						if ((k - 1) % (minIvCount + 1) == 0) {
							tmpEntity.getIntervalList().append(k - 1, addDate);
						}
					}
					else if (mLastPVD.getReqType() == 11) {
						// Type 11 shifts its grid by one while fewer than 26 candles are held:
						// positions 1, 6, 11 instead of 0, 5, 10.
						if (mCandleArray.size() < 26) {
							if (((k - 1) % (minIvCount + 1)) == 1) {
								tmpEntity.getIntervalList().append(k - 1, addDate);
							}
						} else {
							if (((k - 1) % (minIvCount + 1)) == 0) {
								tmpEntity.getIntervalList().append(k - 1, addDate);
							}
						}
					} else {
						tmpEntity.getIntervalList().append(k, addDate);
					}
				}
			}
		}
		// Maximum label count: 4 by default, 12 for types 8 and 10, 9 for types 9 and 11.
		int desireOffset = 4;
		if (mLastPVD.getReqType() == 8) {
			desireOffset = 12;
		} else if (mLastPVD.getReqType() == 9) {
			desireOffset = 9;
		} else if (mLastPVD.getReqType() == 10) {
			Logger2.debug(TAG, "tnt__ changetype __  33333");
			desireOffset = 12;
		} else if (mLastPVD.getReqType() == 11) {
			desireOffset = 9;
		}
		
		// thin out labels by dropping every second key until the limit is met
		while (tmpEntity.getIntervalList().size() > desireOffset) {
			// Keys are collected first and removed after the scan, because removing inside the
			// index loop would shift the later positions.
			List<Integer> removeKeys = new ArrayList<Integer>();
			for (int i = 0; i < tmpEntity.getIntervalList().size(); i++) {
				if (i % 2 != 0) {
					removeKeys.add(tmpEntity.getIntervalList().keyAt(i));
				}
			}
			// Each pass drops the keys at odd positions, so 10 labels under a limit of 4 fall to 5
			// and then to 3.
			if (removeKeys.size() <= 0) {
				break;
			}
			for (Integer key : removeKeys) {
				tmpEntity.getIntervalList().remove(key);
			}
		}
		return tmpEntity;
	}

	/**
	 * Cuts the window shown to the listener and reports it with a code. The code is 0 when the
	 * full window fits, 3 when data runs out at the end or is shorter than reqCount, and 2 when
	 * the start had to be clamped to 0. With no candles held, it reports 3 with a null entity.
	 */
	private void doPrvoideKCandle(boolean needsRefresh) {
		if (mLastPVD == null || mCandleArray == null
				|| mCandleArray.size() == 0) {
			onDrawProxy(null, 3, -1, needsRefresh);
			return;
		}
		// -1 means no error / no offset update
		int errno = -1;
		int requestCount = mLastPVD.getReqCount();
		int aStartIndex = 0;
		int aEndIndex = mCandleArray.size() - 1;
		int desireOffset = -1;

		Logger2.info(TAG, "doPrvoideKCandle::mOrgCandle = " + mOrgCandle);
		List<Mash> aCandleArray = null;
		List<Mash> bCandleArray = null;
		// The first window after a reset takes the last reqCount candles: with 300 held and
		// reqCount 60, indexes 240 to 299 are used and candle 240 becomes the anchor.
		if (mOrgCandle == null) {
			if (requestCount <= mCandleArray.size()) {
				aStartIndex = mCandleArray.size() - requestCount;
			} else {
				aStartIndex = 0;
				errno = 3;
			}
			aCandleArray = subListProxy(aStartIndex, aEndIndex);
			bCandleArray = subListProxy2(aStartIndex, aEndIndex);
			mOrgCandle = aCandleArray.get(0);
		} else {
			// exist original candle
			int orgIndex = mCandleArray.indexOf(mOrgCandle);
			int offset = mLastPVD.getReqOffset();
			Logger2.info(TAG, "doPrvoideKCandle::orgIndex = " + orgIndex + " offset = " + offset);
			// The stored offset is counted from the anchor's current index, which moves right
			// whenever candles are prepended.
			if (offset > 0) {
				// process over end
				aStartIndex = orgIndex + offset;
				if (aStartIndex >= mCandleArray.size()) {
					// still end
					onDrawProxy(null, 3, -1, needsRefresh);
					return;
				}

				aEndIndex = aStartIndex + requestCount - 1;
				if (aEndIndex >= mCandleArray.size()) {
					// process over end
					errno = 3;
					int invalidOffset = aEndIndex - mCandleArray.size() + 1;
					aStartIndex = Math.max(0, aStartIndex - invalidOffset);
					aEndIndex = mCandleArray.size() - 1;
					// update offset, offset is distance between orgIndex and startIndex
					desireOffset = Math.abs(aStartIndex - orgIndex);
				}
				aCandleArray = subListProxy(aStartIndex, aEndIndex);
				bCandleArray = subListProxy2(aStartIndex, aEndIndex);
			} else if (offset <= 0) {
				// process over start
				aStartIndex = orgIndex + offset;
				aEndIndex = aStartIndex + requestCount - 1;
				// A start before 0 moves the whole window right. With anchor 20, offset -50 and
				// reqCount 60, the range -30 to 29 becomes 0 to 59, with errno 2 and desireOffset
				// 20.
				if (aStartIndex < 0) {
					int invalidOffset = 0 - aStartIndex;
					aEndIndex += invalidOffset;
					errno = 2;
					desireOffset = Math.abs(0 - orgIndex);
					aStartIndex = 0;
				}

				// Clamps the end when fewer than reqCount candles remain after the start; the code
				// is left unchanged here.
				if (aEndIndex > mCandleArray.size() - 1) {
					aEndIndex = mCandleArray.size() - 1;
				}
				aCandleArray = subListProxy(aStartIndex, aEndIndex);
				bCandleArray = subListProxy2(aStartIndex, aEndIndex);
			}
		}
		KLineCandleEntity aEntity = doCalcInterval(aCandleArray, bCandleArray, aStartIndex, aEndIndex);
		// An errno still at -1 means nothing was flagged and is sent as 0.
		onDrawProxy(aEntity, errno != -1 ? errno : 0, desireOffset,
				needsRefresh);
	}

	private void prvoideKCandle(String aReqSymbol, String aExchange, int aStockType, int aStockStatus, int aReqType, int aReqCount, int aNetReqCount,
			int aReqOffset, int interval, boolean isDynamic) {
		prvoideKCandle(aReqSymbol, aExchange, aStockType, aStockStatus, aReqType, aReqCount, aNetReqCount, aReqOffset, null,
				interval, isDynamic);
	}

	private void prvoideKCandle(String aReqSymbol, String aExchange, int aStockType, int aStockStatus, int aReqType, int aReqCount, int aNetReqCount,
			int aReqOffset, String reqDate, int aItime, boolean isDynamic) {
		Logger2.debug(TAG, "prvoideKCandle___aReqType = " + aReqType);
		// commonPrvoideSet may reset the candles first. The action type is then set to 1 so that
		// onDrawProxy routes the reply to onCandlePVDNetEnd.
		commonPrvoideSet(aReqSymbol, aExchange, aStockType, aStockStatus, aReqType, aReqCount, aNetReqCount,
				aReqOffset, reqDate, aItime, isDynamic);

		// invoke onCandlePVDNetStart
		if (mDrawListener != null) {
			if (mDrawListener != null) {
				mDrawListener.onCandlePVDNetStart();
			}
		}
		// 请求动作为获取网络数据
		mLastPVD.setActionType(1);

		// provide candle -- net
		mKLineMaker.makeCandleKLineNet(mLastPVD.getReqSymbol(), mLastPVD.getReqType(), mLastPVD.getNetReqCount(), reqDate, mLastPVD.getStockType());
	}

	/**
	 * Turns the inclusive end into subList's exclusive end. The result is a view over
	 * mCandleArray, so it must be used before the array is structurally changed.
	 */
	private List<Mash> subListProxy(int aStartIndex, int aEndIndex) {
		aEndIndex = aEndIndex + 1;
		Logger2.info(TAG, "subListProxy::aStartIndex = " + aStartIndex + " aEndIndex = " + aEndIndex);
		return mCandleArray.subList(aStartIndex, aEndIndex);
	}

	/**
	 * Takes the same range from the secondary list. It returns null when that list is empty and
	 * needs at least aEndIndex+1 items there.
	 */
	private List<Mash> subListProxy2(int aStartIndex, int aEndIndex) {
		if (mCandleArray2 != null && mCandleArray2.size() > 0) {
			return mCandleArray2.subList(aStartIndex, aEndIndex + 1);
		}
		return null;
	}

	/**
	 * Sets action type 2 and cuts a window from held candles only. The reply goes to
	 * onCandlePVDMemEnd with desireOffset, which also replaces the stored offset when it is not
	 * -1.
	 */
	public void actionKCandleMem(int aReqCount, int aReqOffset) {
		// update request param
        mLastPVD.setReqCount(aReqCount);
        mLastPVD.setReqOffset(aReqOffset);

        mLastPVD.setActionType(2);
        if (mDrawListener != null){
        	mDrawListener.onCandlePVDMemStart();
        }
        doPrvoideKCandle(true);
	}

	/**
	 * Partial update that passes the date of the candle at index 0, the front where new batches
	 * are inserted, as the request date. It needs at least one held candle, because get(0) throws
	 * on an empty list. The stored symbol and type are reused, so commonPrvoideSet does not reset.
	 */
	public void actionKCandleNet(int aReqCount, int aReqOffset) {
		// action, update
		mLastPVD.setIsFullUpdate(false);
		String reqDate = String.valueOf(mCandleArray.get(0).date);
		Logger2.debug(TAG, "actionKCandle reqDate" + reqDate);
		prvoideKCandle(mLastPVD.getReqSymbol(), mLastPVD.getExchange(), mLastPVD.getStockType(), mLastPVD.getStockStatus(), mLastPVD.getReqType(), aReqCount,
				300, aReqOffset, reqDate, mLastPVD.getInterval(), mLastPVD.getIsDynamic());

	}

	/**
	 * Full reload: drops the candles and the symbol, marks a full update, and requests 300 candles
	 * at offset 0.
	 */
	public void initKCandle(String aReqSymbol, String aExchange, int aStockType, int aStockStatus, int aReqType, int aReqCount, int aItime, boolean isDynamic) {
		candleReset(false);
		mLastPVD.setIsFullUpdate(true);

		prvoideKCandle(aReqSymbol, aExchange, aStockType, aStockStatus, aReqType, aReqCount,
				300, 0, aItime, isDynamic);
	}

	/**
	 * Replacing the parameter object loses count, offset, type and action type; symbol and
	 * exchange are copied only when aKeepSymbol is true.
	 */
	public void candleReset(boolean aKeepSymbol) {
		// copy symbol
		mOrgCandle = null;
		String symbol = mLastPVD.getReqSymbol();
		String exchange = mLastPVD.getExchange();
		mLastPVD = new KLinePVDParam();
		if (aKeepSymbol){
			mLastPVD.setReqSymbol(symbol);
			mLastPVD.setExchange(exchange);
		}
		
		if (mCandleArray != null) {
			mCandleArray.clear();
		}
		if (mCandleArray2 != null) {
			mCandleArray2.clear();
		}
	}

	// send listener to change draw
	public void changeDrawListener(IKLineDrawListener aListener) {
		mDrawListener = aListener;
	}

	/**
	 * When no listener is set, the result is ignored and nothing is merged. Any exception thrown
	 * while handling the result is reported as code 1.
	 */
	@Override
	public void onKLCandleComplete(KlineList result, KlineList bResult, boolean needChangeTo) {
		IKLineDrawListener tmpListener = mDrawListener;
		try {
			if (tmpListener != null) {
				if (result == null) {
					onDrawProxy(null, 1,
							-1, needChangeTo);
				} else {
					handleResult(result, bResult, needChangeTo);
				}
			}
		} catch (Exception e) {
			onDrawProxy(null, 1,
					-1, needChangeTo);
		}
	}

	/**
	 * An error code gives 1. A non-empty batch is merged and a window is cut. When no data
	 * arrives, the code is 2 if candles are already held, otherwise 1 for an empty list and 2 for
	 * a null one.
	 */
	public void handleResult(KlineList result, KlineList bResult, boolean needChangeTo) {
		int errNo = result.errorNo;
		Logger2.debug(TAG, "candle handleResult:"
				+ result.errorMsg + " ,err = " + errNo);
		if (errNo != 0) {
			Logger2.debug(TAG, "candle handleResult err != 0  "
					+ "--onDrawProxy(null, KLineConst.K_PVD_BAR_ERR_NET, -1);");
			onDrawProxy(null, 1,
					-1, needChangeTo);
		//If candle is empty, no more data
		} else if (result.mashData != null
				&& result.mashData.size() != 0) {
			//initialize forward candle array
			Logger2.debug(TAG, "candle handleResult 33333333");
			// Reversing and then inserting at index 0 turns a result c, b, a into a, b, c placed
			// ahead of the held candles.
			List<Mash> forwardCandleList = new ArrayList<Mash>();
			// insert Entities at front list
			for (int i = result.mashData.size() - 1; i >= 0; i--) {
				forwardCandleList.add(result.mashData.get(i));
			}
			// for loging
			for (Mash item : mCandleArray) {
				Logger2.info(TAG, "before remove item.date = " + item.date);
			}
			
			
			// remove redundant elements
			Logger2.info(TAG, "mLastPVD.getReqType() = " + mLastPVD.getReqType());
			// Types 8 to 11 replace the held list and drop the anchor, so the next window is again
			// the last reqCount candles. Other types remove equal items, so candles fetched again
			// are not duplicated.
			if (mLastPVD.getReqType() == 8 
					|| mLastPVD.getReqType() == 9 
					|| mLastPVD.getReqType() == 10
					|| mLastPVD.getReqType() == 11) {
				mCandleArray.clear();
				mOrgCandle = null;
			} else {
				for (Mash item : forwardCandleList) {
					if (mCandleArray.contains(item)) {
						Logger2.info(TAG, "has redundant::item.date = " + item.date);
						mCandleArray.remove(item);
					}
				}
			}

			
			// insert all items
			mCandleArray.addAll(0, forwardCandleList);
			// for loging
			for (Mash item : mCandleArray) {
				Logger2.info(TAG, "after remove item.date = " + item.date + " item.toString = " + item.toString());
			}
			
			// secondary candle list
			Logger2.info(TAG, "handleResult::bList = " + bResult);
			if (bResult != null) {
				List<Mash> forwardCandleList2 = new ArrayList<Mash>();
				// The secondary list is reversed and merged the same way, and types 8 to 11
				// clear it; mCandleArray2 must stay index-aligned with mCandleArray for the sub
				// lists to match.
				for (int i = bResult.mashData.size() - 1; i >= 0; i--) {
					forwardCandleList2.add(bResult.mashData.get(i));
				}
				
				if (mLastPVD.getReqType() == 8 
						|| mLastPVD.getReqType() == 9 
						|| mLastPVD.getReqType() == 10
						|| mLastPVD.getReqType() == 11) {
					mCandleArray2.clear();
				} else {
					for (Mash item : forwardCandleList2) {
						if (mCandleArray2.contains(item)) {
							mCandleArray2.remove(item);
						}
					}
				}
				
				mCandleArray2.addAll(0, forwardCandleList2);
			}
			
			// needChangeTo is forwarded as needsRefresh and reaches the listener as needExecute
			// for net replies.
			doPrvoideKCandle(needChangeTo);
		} else {
			//If candle array exist, means no more forward data
			Logger2.debug(TAG, "candle handleResult 2222222");
			if (mCandleArray != null && mCandleArray.size() != 0) {
				onDrawProxy(null, 2,
						-1, needChangeTo);
			//If candle array is empty, means no data
			} else {
				if (result.mashData != null) {
					onDrawProxy(null, 1,
							-1, needChangeTo);
				} else {
					onDrawProxy(null, 2,
							-1, needChangeTo);
				}

			}
		}
	}

	/**
	 * Sends the result to the callback that matches the action type; a listener must be set when
	 * the type is 0, 1 or 2. It stores the code as the last result and replaces the stored offset
	 * when aOffset is not -1.
	 */
	public void onDrawProxy(KLineCandleEntity aEntity, int aErrno, int aOffset, boolean needExecute) {
		Logger2.debug(TAG, "onDrawProxy aEntity = " + aEntity + ", aErrno = " + aErrno + ", aOffset = " + aOffset);
		int pos = -1;
		int distance = -1;
		if (mLastPVD.getActionType() != 2 
				&& mOrgCandle != null && mCandleArray != null
				&& mCandleArray.size() > 0) {
			// With 300 held and the anchor at 240, pos is -240 and distance is 59 candles after
			// the anchor.
			int index = mCandleArray.indexOf(mOrgCandle);
			if (index != -1) {
				pos = 0 - index;
				distance = mCandleArray.size() - index - 1;
			}
		}

		// action type: 0 cache, 1 net, 2 memory
		switch (mLastPVD.getActionType()) {
		case 0:
			mDrawListener.onCandlePVDCacheEnd(aEntity, aErrno, pos, distance);
			break;
		case 1:
			mDrawListener.onCandlePVDNetEnd(aEntity, aErrno, pos, distance, mLastPVD.getIsFullUpdate(), needExecute);
			break;
		case 2:
			mDrawListener.onCandlePVDMemEnd(aEntity, aErrno, aOffset);
			break;
		default:
			break;
		}
		mLastPVD.setLastResult(aErrno);
		if (aOffset != -1) {
			mLastPVD.setReqOffset(aOffset);

		}
	}

	/**
	 * Returns true only when the window start is before 0 and start plus aReqCount passes the last
	 * index. With 50 held, anchor 10, offset -20 and count 60, the start is -10 and 50 > 49 gives
	 * true; count 40 gives 30 and false.
	 */
	public boolean stillEnd(int aReqCount, int aReqOffset) {
		int requestCount = aReqCount;
		int offset = aReqOffset;
		int orgIndex = mCandleArray.indexOf(mOrgCandle);
		int startIndex = orgIndex + offset;
		if (startIndex >= 0) {
			return false;
		}
		boolean start = true;
		int endIndex = startIndex + requestCount;
		if (endIndex <= mCandleArray.size() - 1) {
			start = false;
		}

		return start;
	}

	/**
	 * Logs, but carries on, when the anchor or listener is missing. aIndex counts from the anchor,
	 * except for types 8 to 10, where it is absolute. The reply is the candle with 0, or null with
	 * 2 when the index is out of range.
	 */
	public void getCandleFromIndex(int aIndex) {
		if (mOrgCandle == null || mDrawListener == null) {
			Logger2.error(TAG, "getCandleFromIndex mOrgCandle == null || "
					+ "mDrawListener == null");
		}

		int index = mCandleArray.indexOf(mOrgCandle);
		if (mLastPVD.getReqType() == 10 ||
				mLastPVD.getReqType() == 9 ||
				mLastPVD.getReqType() == 8) {
			// candle touch index is absolute number
			index = 0;
		}

		Logger2.info(TAG, "getCandleFromIndex:: + mLastPVD.getRequestType = " + mLastPVD.getReqType());
		int findIndex = index + aIndex;

		if (findIndex >= 0 && findIndex < mCandleArray.size()) {
			Logger2.info(TAG, "getCandleFromIndex::findIndex = " + findIndex + " mCandleArray.get(" + findIndex + ") = " + mCandleArray.get(findIndex));
			mDrawListener.onCandleIndexComplete(mCandleArray.get(findIndex),
					0);
		} else {
			Logger2.error(TAG, "getCandleFromIndex out of index");
			mDrawListener.onCandleIndexComplete(null,
					2);
		}
	}

	@Override
	public int getSessionId() {
		// Always returns 0.
		return 0;
	}

	/**
	 * Throws IndexOutOfBoundsException when no candles are held.
	 */
	public Mash getLastCandle() {
		return mCandleArray.get(mCandleArray.size() - 1);
	}
}
