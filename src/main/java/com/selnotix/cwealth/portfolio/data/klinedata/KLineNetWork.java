/*
 * Builds stock-data query URLs, sends them through the shared Volley request queue, and turns the
 * parsed JSON replies into chart data. Replies go to two listeners: one for candle-style lists and
 * one for intraday timelines. Candle, market, margin and account replies become KlineList objects
 * via CandleRawNetDataConverter and go to the candle listener. Minute replies become StockTimeline
 * objects and go to the minute listener. A full minute load must come before live minute updates,
 * because updates reuse the origin price saved by the full load. The shared mCacheGot flag decides
 * whether a later failure is reported after cached data was already shown.
 */
package com.selnotix.cwealth.portfolio.data.klinedata;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selnotix.cwealth.bean.MarketRawResult;
import com.selnotix.cwealth.bean.portfolio.AssetRawData;
import com.selnotix.cwealth.bean.portfolio.LiveMinuteDataRaw;
import com.selnotix.cwealth.data.ApiParams;
import com.selnotix.cwealth.data.CachedResponseCallback;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.RequestManager;
import com.selnotix.cwealth.data.UserNetService;
import com.selnotix.cwealth.data.VolleyRequestFactory;
import com.selnotix.cwealth.portfolio.data.klinebean.CandleDataRaw;
import com.selnotix.cwealth.portfolio.data.klinebean.MarginStockRaw;
import com.selnotix.cwealth.portfolio.data.klinebean.MinuteData;
import com.selnotix.cwealth.portfolio.data.klinebean.MinuteDataRaw;
import com.selnotix.cwealth.portfolio.data.utils.CandleRawNetDataConverter;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.TokenValidator;

import java.util.HashMap;
import java.util.Map;

public class KLineNetWork {
	protected static final String TAG = KLineNetWork.class.getSimpleName();
	/**
	 * Origin price taken from the last successful full minute load; live update replies carry
	 * none, so it is copied into them before conversion.
	 */
	float mSavedLineOriginPrice;
	/**
	 * Receives every candle-style result and error; may be null, and each callback checks for that
	 * before calling it.
	 */
	IKLCMakeListener mKLCandleInterface = null;
	IKLMMakeListener mKLMinuteInterface = null;
	/**
	 * One factory per reply type, because createGetRequest and createPostRequest are typed by the
	 * parsed class.
	 */
	private VolleyRequestFactory<MarketRawResult> mMarRequestBuilder = new VolleyRequestFactory<MarketRawResult>();
	private VolleyRequestFactory<MarginStockRaw> mMarginStockRequestBuilder = new VolleyRequestFactory<MarginStockRaw>();
	private VolleyRequestFactory<AssetRawData> mTradeRecordRequestBuilder = new VolleyRequestFactory<AssetRawData>();
	/**
	 * CacheGot is for UI callback protect, because of we show cache data firstly then update data from network later. 
	 */
	boolean mCacheGot;
	
	/**
	 * Handles the account reply by building two lists from the same trade_account data: account
	 * values first and rates second.
	 */
	private CachedResponseCallback<MarketRawResult> accountResponseLitener() {
		return new CachedResponseCallback<MarketRawResult>() {
			@Override
			public void onResponse(MarketRawResult result, boolean isFromCache) {
				Logger2.d(TAG, "isFromCache = " +  isFromCache + " onResponse::result = " + result);
				if (result.status == 0) {
					if (isFromCache) {mCacheGot = true;}
					// A successful cached reply sets mCacheGot, so a later network failure for the
					// same request will not clear what is already on screen.
					KlineList list = CandleRawNetDataConverter.convertTradeAccountData(result.data.trade_account);
					KlineList listtwo = CandleRawNetDataConverter.convertTradeRateData(result.data.trade_account);
					if (mKLCandleInterface != null) {
						mKLCandleInterface.onKLCandleComplete(list, listtwo, isFromCache);
					}
				} else {
					handleCandleNetError(isFromCache);
				}			
			}
		};
	}

	/**
	 * Handles the trade-record reply as a single list with no second list. Unlike the other
	 * callbacks it never sets mCacheGot, and failures go to handleTradeRecordResponseError instead
	 * of the candle error path.
	 */
	private CachedResponseCallback<AssetRawData> currentAssetResponseListener() {
		return new CachedResponseCallback<AssetRawData>() {
			@Override
			public void onResponse(AssetRawData result, boolean isFromCache) {
				if (result.status == 0) {
					Logger2.d(TAG, "currentAssetResponseListener::result = " + result);
					KlineList list = CandleRawNetDataConverter.convertTradeRecordData(result.data.trade_record);
					if (mKLCandleInterface != null) {
						mKLCandleInterface.onKLCandleComplete(list, null, isFromCache);
					}
				} else {
					handleTradeRecordResponseError();
				}			
			}
		};
	}

	/**
	 * aType picks which listener hears about the failure. aIsUpdate is true only for live minute
	 * polls, whose failures are swallowed so the chart keeps its last data.
	 */
	private Response.ErrorListener errorListener(final int aType, final boolean aIsUpdate) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger2.e(TAG, "onErrorResponse error!!! error = " + error.toString());
				if (!aIsUpdate) {
					// candle and market types report a candle error, everything else a minute error
					if (   aType == 1 || aType == 3
						|| aType == 4 || aType == 5
						|| aType == 6 || aType == 7
						|| aType == 8 || aType == 9) {
						// Candle-style types are the period codes 1 and 3 to 7 from
						// getKLineCandle, plus 8 and 9 from the market, account and margin
						// requests. Minute requests use 0, 2 or -1 and land in the else branch.
						handleCandleNetError(false);
					} else {
						handleMinuteNetError();
					}
				}
			}
		};
	}

	/**
	 * aType chooses the period sent as "type": for example 5 sends "oneyear" and 7 sends
	 * "fiveyear". Other values send no type. aStockType chooses the endpoint: 0 stock, 4 index, 3
	 * fund, 5 industry.
	 */
	private void getKLineCandle(final String aCode, final int aCount, final String aStart, final int aType, final int aStockType) {
		Logger2.d(TAG, "getKLineCandle::aStockType == " + aStockType);

		Map<String, String> params = new HashMap<>();
		params.put("action", "line");
		if (aType == 1) {
			params.put("type", "onemonth");
		} else if (aType == 3) {
			params.put("type", "threemonth");
		} else if (aType == 4) {
			params.put("type", "sixmonth");
		} else if (aType == 5) {
			params.put("type", "oneyear");
		} else if (aType == 6) {
			params.put("type", "twoyear");
		} else if (aType == 7) {
			params.put("type", "fiveyear");
		}
		params.put("uniq_key", aCode);
		// A non-null aStart is sent as max_date, limiting the line to dates up to that point.
		if (aStart != null) {
			params.put("max_date", aStart);
		}
		String url = null;
		if (aStockType == 0) {
			url = CommonUtils.buildUrl("http://d.stockdata.example//stock_detail.json.php", params);
		} else if (aStockType == 4) {
			url = CommonUtils.buildUrl("http://d.stockdata.example//stock_index.json.php", params);
		} else if (aStockType == 3) {
			url = CommonUtils.buildUrl("http://d.stockdata.example//stock_fund.json.php", params);
		} else if (aStockType == 5) {
			url = CommonUtils.buildUrl("http://d.stockdata.example//industry.json.php", params);
		}
		Logger2.d(TAG, "getKLineCandle::url = " + url);
		// Cleared before every new request, so a cache hit from an earlier request cannot hide
		// errors for this one.
		mCacheGot = false;
		GsonRequest<?> request = new GsonRequest<CandleDataRaw>(url, CandleDataRaw.class,
	    				              responseListener(), errorListener(aType, false));
		request.setUseCacheHeaders(true);
		RequestManager.addRequest(request, this);
	}

	/**
	 * An empty aStart means a full load through the "line" action. A non-empty aStart means a live
	 * poll through the "current" action, sending that start as "time".
	 */
	private void getKLineMinute(final String aCode, final String aStart, final int aStep, KLinePVDParam Param, 
			TrendChartView.ChartType chartType) {
		Logger2.d(TAG, "getKLineMinute::aCode = " + aCode + " aStart = " + aStart + " aStep = " + aStep + " Param.getStockType() = " + Param.getStockType());

		Map<String, String> params = new HashMap<>();
		// Error code for the error listener: 0 for MINUTES, stays 2 for FIVEDAYS, -1 for anything
		// else. All three are outside the candle codes, so failures reach handleMinuteNetError.
		int aType = 2;
		if (TextUtils.isEmpty(aStart)) {
			GsonRequest<MinuteDataRaw> request = null;
			params.put("action", "line");
			if (chartType == TrendChartView.ChartType.MINUTES) {
				params.put("type", "hour");
				aType = 0;
			} else if (chartType == TrendChartView.ChartType.FIVEDAYS){
				params.put("type", "fiveday");
			} else {
				aType = -1;
			}
			params.put("uniq_key", aCode);
			String url = null;
			if (Param.getStockType() == 0) {
				url = CommonUtils.buildUrl("http://d.stockdata.example//stock_detail.json.php", params);
			} else if (Param.getStockType() == 4) {
				url = CommonUtils.buildUrl("http://d.stockdata.example//stock_index.json.php", params);
			} else if (Param.getStockType() == 3) {
				url = CommonUtils.buildUrl("http://d.stockdata.example//stock_fund.json.php", params);
			} else if (Param.getStockType() == 5) {
				url = CommonUtils.buildUrl("http://d.stockdata.example//industry.json.php", params);
			}
			Logger2.d(TAG, "getKLineMinute::url = " + url);
			// Reset only on the full-load path; the live path keeps whatever cache state the full
			// load left.
			mCacheGot = false;
			request = new GsonRequest<MinuteDataRaw>(url, MinuteDataRaw.class,
                        minuteResponseListener(chartType), errorListener(aType, false));
			if (chartType == TrendChartView.ChartType.MINUTES) {
				// 1d
				request.setUseCacheHeaders(true);
			} else if (chartType == TrendChartView.ChartType.FIVEDAYS) {
				// 5d
				request.setUseCacheHeaders(true);
			}
			RequestManager.addRequest(request, this);
		} else {
			// Live polls turn cache headers off and pass aIsUpdate true, so each poll goes to the
			// network and a failed poll stays silent.
			String url = null;
			GsonRequest<LiveMinuteDataRaw> request = null;
			params.put("action", "current");
			params.put("uniq_key", aCode);
			params.put("time", aStart);
			if (chartType == TrendChartView.ChartType.MINUTES) {
				params.put("type", "hour");
				aType = 0;
			} else if (chartType == TrendChartView.ChartType.FIVEDAYS){
				params.put("type", "fiveday");
			} else {
				aType = -1;
			}
			if (Param.getStockType() == 0) {
				url = CommonUtils.buildUrl("http://d.stockdata.example//stock_detail.json.php", params);
			} else if (Param.getStockType() == 4) {
				url = CommonUtils.buildUrl("http://d.stockdata.example//stock_index.json.php", params);
			} else if (Param.getStockType() == 3) {
				url = CommonUtils.buildUrl("http://d.stockdata.example//stock_fund.json.php", params);
			} else if (Param.getStockType() == 5) {
				url = CommonUtils.buildUrl("http://d.stockdata.example//industry.json.php", params);
			}
			Logger2.d(TAG, "TimerTask::url = " + url);
			request = new GsonRequest<LiveMinuteDataRaw>(url, LiveMinuteDataRaw.class,
                    updateResponseListener(chartType), errorListener(aType, true));
			request.setUseCacheHeaders(false);
			RequestManager.addRequest(request, this);
		}
	}

	/**
	 * Shared by getAccount and getMarginMarket. aType 8 picks the margin-market callback and 9 the
	 * trade-account callback, and the matching suffix is appended to the request tag.
	 */
	private void getMarketData(int aType) {
		Map<String, String> params = new HashMap<>();
		params.put("action", "all");
		params.put("v", "3");
		String url = CommonUtils.buildUrl("http://d.stockdata.example//stock_list.json.php", params);
		Logger2.d(TAG, "getMarketData::url = " + url + " aType = " + aType);
		GsonRequest<?> request = null;
		CachedResponseCallback<?> liner = null;
		String type = "";
		if (aType == 8) {
			liner = marketResponseLitener();
			type = "MARGIN_MARKET";
		} else if (aType == 9) {
			liner = accountResponseLitener();
			type = "TRADE_ACCOUNT";
		}
		mCacheGot = false;
		// The callback is cast to the MarketRawResult type because liner is declared with a
		// wildcard. Both callbacks it can hold are typed for MarketRawResult.
		request = mMarRequestBuilder.createGetRequest(url, MarketRawResult.class, (CachedResponseCallback<MarketRawResult>) liner, errorListener(aType, false), TAG + type);
		RequestManager.addRequest(request, this);
	}

	/**
	 * @see {@link MarginStockRaw}融资融券.
	 */
	private CachedResponseCallback<MarginStockRaw> marginStockResponseLitener(final int aStockType) {
		return new CachedResponseCallback<MarginStockRaw>() {
			@Override
			public void onResponse(MarginStockRaw result, boolean isFromCache) {
				Logger2.d(TAG, "isFromCache = " +  isFromCache + " onResponse::result = " + result);
				if (result.status == 0) {
					if (isFromCache) {mCacheGot = true;}
					// Only the balance conversion needs aStockType; the price list is built from
					// the same margin_trade data without it.
					KlineList list = CandleRawNetDataConverter.convertMarginStockBalanceData(result.data.margin_trade, aStockType);
					KlineList listtwo = CandleRawNetDataConverter.convertMarginStockPriceData(result.data.margin_trade);
					if (mKLCandleInterface != null) {
						mKLCandleInterface.onKLCandleComplete(list, listtwo, isFromCache);
					}
				} else {
					handleCandleNetError(isFromCache);
				}			
			}
		};
	}

	private CachedResponseCallback<MarketRawResult> marketResponseLitener() {
		return new CachedResponseCallback<MarketRawResult>() {
			@Override
			public void onResponse(MarketRawResult result, boolean isFromCache) {
				Logger2.d(TAG, "isFromCache = " +  isFromCache + " onResponse::result = " + result);
				if (result.status == 0) {
					if (isFromCache) {mCacheGot = true;}
					KlineList list = CandleRawNetDataConverter.convertMarginMarketData(result.data.margin_trade);
					if (mKLCandleInterface != null) {
						mKLCandleInterface.onKLCandleComplete(list, null, isFromCache);
					}
				} else {
					handleCandleNetError(isFromCache);
				}
			}
		};
	}

	/**
	 * Accepts a reply only when status is 0 and data.line is present; anything else is reported as
	 * a minute error.
	 */
	private CachedResponseCallback<MinuteDataRaw> minuteResponseListener(final TrendChartView.ChartType aType) {
		return new CachedResponseCallback<MinuteDataRaw>() {
			@Override
			public void onResponse(MinuteDataRaw result, boolean isFromCache) {
				Logger2.d(TAG, "onResponse::result = " + result);
				if (result.status == 0 && result.data != null && result.data.line != null) {
					if (isFromCache) {mCacheGot = true;}
					// Saved before conversion so the next live update from updateResponseListener
					// can reuse this origin price.
					mSavedLineOriginPrice = result.data.line.line_origin_price;
					StockTimeline list = CandleRawNetDataConverter.convertMinuteRawData(result.data, aType);
					if (mKLMinuteInterface != null) {
						// The listener is called only when history_date has at least one entry,
						// because the start and last-price arguments read index 0 of history_date,
						// history_time and price.
						if (result.data != null && result.data.line != null && result.data.line.history_date != null && result.data.line.history_date.length > 0) {
							// For MINUTES the start string is history_date[0] alone. For other
							// types history_time[0] is appended as text: date 101 with time 1430
							// gives "1011430".
							mKLMinuteInterface.onKLMinuteComplete(list, aType == TrendChartView.ChartType.MINUTES ? String.valueOf(result.data.line.history_date[0]) : (String.valueOf(result.data.line.history_date[0]) + String.valueOf(result.data.line.history_time[0]))/*Start*/,
									String.valueOf(result.data.line.price[0])/*LastPriceStart*/, new KLinePVDParam());
						}
					}
				} else {
					handleMinuteNetError();
				}
			}
		};
	}

	/**
	 * Handles period candle replies from getKLineCandle and delivers one list with a null second
	 * list.
	 */
	private CachedResponseCallback<CandleDataRaw> responseListener() {
		return new CachedResponseCallback<CandleDataRaw>() {
			@Override
			public void onResponse(CandleDataRaw result, boolean isFromCache) {
				Logger2.d(TAG, "onResponse::result = " + result + " isFromCache = " + isFromCache + " KLineNetWork.hashCode = " + KLineNetWork.this.hashCode());
				if (result.status == 0) {
					if (isFromCache) {mCacheGot = true;}
					KlineList list = CandleRawNetDataConverter.convertCandleRawNetData(result.data);
					if (mKLCandleInterface != null) {
						mKLCandleInterface.onKLCandleComplete(list, null, isFromCache);
					}
				} else {
					handleCandleNetError(isFromCache);
				}
			}
		};
	}

	/**
	 * A plain Volley listener, not a cached one, since live polls never read the cache. A non-zero
	 * status is ignored without telling the listener.
	 */
	private Response.Listener<LiveMinuteDataRaw> updateResponseListener(final TrendChartView.ChartType aType) {
		return new Response.Listener<LiveMinuteDataRaw>() {
			@Override
			public void onResponse(LiveMinuteDataRaw list) {
				Logger2.d(TAG, "updateResponseListener::onResponse:: result = " + list);
				if (list.status == 0 && list.data != null) {
					// The live line is wrapped in a MinuteData so the same converter used for full
					// loads can process it. The saved origin price is written into that line
					// first.
					MinuteData rawData = new MinuteData();
					rawData.line = list.data;
					rawData.line.line_origin_price = mSavedLineOriginPrice;
					StockTimeline data = CandleRawNetDataConverter.convertMinuteRawData(rawData, aType);
					if (mKLMinuteInterface != null) {
						if (list.data != null && list.data.history_date != null && list.data.history_date.length > 0) {
							KLinePVDParam pvd = new KLinePVDParam();
							// Marks the result as incremental so the minute listener can merge it
							// instead of replacing the whole timeline.
							pvd.setIsFullUpdate(false);
							mKLMinuteInterface.onKLMinuteComplete(data, aType == TrendChartView.ChartType.MINUTES ? String.valueOf(list.data.history_date[0]) : (String.valueOf(list.data.history_date[0]) + String.valueOf(list.data.history_time[0]))/*Start*/,
									String.valueOf(list.data.price[0])/*LastPriceStart*/, pvd);
						}
					}
				}
			}
		};
	}

	public void closeNetWork(){
	}
	
	/**
	 * A full update uses step 2 and otherwise step 10; whether the start is empty still decides
	 * between a full load and a live poll.
	 */
	public void get5MinuteKLine(final String aCode, final String aStart, final boolean aIsFullUpdate, KLinePVDParam Param, TrendChartView.ChartType aType) {
		int step = 10;
		if (aIsFullUpdate) {
			step = 2;
		}
		getKLineMinute(aCode, aStart, step, Param, aType);
	}

	/**
	 * Pass 9 to request trade-account data.
	 */
	public void getAccount(int aType) {
		getMarketData(aType);
	}

	public void getDKLine(String aCode, int aCount, String aStart, int aType, int aStockType) {
		getKLineCandle(aCode, aCount, aStart, aType, aStockType);
	}

	/**
	 * Same request as getDKLine, getWKLine and getYKLine: the period comes only from aType.
	 */
	public void getMKLine(String aCode, int aCount, String aStart, int aType, int aStockType) {
		getKLineCandle(aCode, aCount, aStart, aType, aStockType);
	}

	/**
	 * Pass 8 to request margin-market data.
	 */
	public void getMarginMarket(int aType) {
		getMarketData(aType);
	}

	/**
	 * 融资融券返回的余额Json数据
	 */
	public void getMarginStockData(String aCode, int aStockType) {
		Map<String, String> params = new HashMap<>();

		params.put("uniq_key", aCode);
		params.put("v", "1");
		String url = CommonUtils.buildUrl("http://d.stockdata.example//margin_trade_line.json.php", params);
		Logger2.d(TAG, "getMarketStockData url = " + url);
		mCacheGot = false;
		// Error code 8 sends margin-stock failures down the candle error path.
		GsonRequest<MarginStockRaw> request = mMarginStockRequestBuilder.createGetRequest(url, MarginStockRaw.class, 
				(CachedResponseCallback<MarginStockRaw>) marginStockResponseLitener(aStockType), errorListener(8, false), TAG + "MARGIN_STOCK");
		RequestManager.addRequest(request, this);
	}

	/**
	 * Step -1 marks a plain minute request. An empty aStart gives a full load and a non-empty one
	 * a live poll.
	 */
	public void getMinuteKLine(String aCode, String aStart, KLinePVDParam Param, TrendChartView.ChartType aType) {
		getKLineMinute(aCode, aStart, -1, Param, aType);
	}

	/**
	 * Reads the saved user token, with "" as the default. If TokenValidator rejects it, the token
	 * handler runs and no request is sent.
	 */
	public void getTradeRecord() {
		String token = PreferenceStore.getPreferences().getString("user_token", "");
		if (TokenValidator.isIllegal(token)) {
			Logger2.w(TAG, "updateStareItem TokenIllegal return");
			UserNetService.handleTokenIllegal();
		} else {
			// The token travels as a POST form parameter built from ApiParams.
			ApiParams params = new ApiParams().with("token", token );
			Map<String, String> stringParams = CommonUtils.toParamMap(params);
			GsonRequest<AssetRawData> request = mTradeRecordRequestBuilder.createPostRequest(Request.Method.POST, 
					"https://u.stockdata.example//v2/stock_asset.json.php", AssetRawData.class, null, stringParams, currentAssetResponseListener(), 
					tradeRecordErrorListener(), TAG + "TRADE_RECORD");
			request.setUseCacheHeaders(true);
			// Unlike the other requests, this one is registered under the string "getTradeRecord"
			// instead of this instance.
			RequestManager.addRequest(request, "getTradeRecord");
		}
	}

	public void getWKLine(String aCode, int aCount, String aStart, int aType, int aStockType) {
		getKLineCandle(aCode, aCount, aStart, aType, aStockType);
	}

	public void getYKLine(String aCode, int aCount, String aStart, int aType, int aStockType) {
		getKLineCandle(aCode, aCount, aStart, aType, aStockType);
	}

	/**
	 * Sends null lists only when no cached reply succeeded since the last request started, so
	 * cached data stays visible after a network failure.
	 */
	protected void handleCandleNetError(boolean isFromCache) {
		Logger2.d(TAG, "handleCandleError::mCacheGot = " + mCacheGot);
		if (mKLCandleInterface != null && mCacheGot == false) {
			mKLCandleInterface.onKLCandleComplete(null, null, isFromCache);
		}
	}

	protected void handleMinuteNetError() {
		Logger2.e(TAG, "getMinuteData error !!");
		if (mKLMinuteInterface != null && mCacheGot == false) {
			// All-null arguments tell the minute listener the load failed; the fresh KLinePVDParam
			// keeps its default settings.
			mKLMinuteInterface.onKLMinuteComplete(null, null, null, new KLinePVDParam());
		}
	}
	
	/**
	 * subclass should implement it.
	 */
	protected void handleTradeRecordResponseError() {
		
	}

	/**
	 * May be replaced or set to null at any time; later callbacks use whichever listener is set
	 * when the reply arrives.
	 */
	public void setKLCInterface(IKLCMakeListener KLCandleInterface) {
		mKLCandleInterface = KLCandleInterface;
	}

	public void setKLMInterface(IKLMMakeListener KLMInterface) {
		mKLMinuteInterface = KLMInterface;
	}

	/**
	 * Protected so a subclass can replace it. The default only logs the failure and hands it to
	 * handleTradeRecordResponseError.
	 */
	protected Response.ErrorListener tradeRecordErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger2.e(TAG, "error = " + error.toString());
				handleTradeRecordResponseError();
			}
		};
	}

}
