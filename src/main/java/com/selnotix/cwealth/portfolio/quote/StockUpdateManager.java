/*
 * Process-wide singleton that runs the periodic quote updates: chart title, minute data, stock
 * info, a two-minute tick and a five-second tick. Each kind has its own enabled flag, TimerTask
 * and daemon Timer. A start method schedules work only during trading time as judged by
 * ExchangeTimeUtils. The matching stop method cancels the task and timer, drops both references
 * and clears the flag. The task classes read these package-private fields directly and call
 * listeners back on timer threads.
 */
package com.selnotix.cwealth.portfolio.quote;

import com.android.volley.Response;
import com.selnotix.cwealth.bean.portfolio.StockChartTitleRaw;
import com.selnotix.cwealth.data.GsonRequest;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.util.Logger2;

import java.util.Timer;
import java.util.TimerTask;

public class StockUpdateManager {

    protected static final String logTag = StockUpdateManager.class.getSimpleName();

    /**
     * Each enabled flag is checked by its task on every tick, giving stop a second guard besides
     * cancelling the timer.
     */
    boolean minuteEnabled = true;
    private TimerTask minuteTask;
    private Timer minuteTimer;
    MinuteUpdateListener minuteUpdateListener;

    PollingUpdateCallback quoteListener;
    ChartTitleListener chartTitleListener;

    GsonRequest<StockChartTitleRaw> chartTitleRequest;

    boolean chartTitleEnabled = true;
    private TimerTask chartTitleTask;
    private Timer chartTitleTimer;

    /**
     * lastTime is the time last passed to the minute listener and latestTime the newest time
     * supplied through its setter. fallbackTime is passed on unchanged, and updateCount counts
     * minute ticks since the last start.
     */
    String lastTime;
    String latestTime;
    String fallbackTime;
    int updateCount;


    MarketDataListener stockInfoListener;
    boolean stockInfoEnabled = true;
    private TimerTask stockInfoTask;
    private Timer stockInfoTimer;


    PollingScrollCallback twoMinuteListener;
    boolean twoMinuteEnabled = true;
    private TimerTask twoMinuteTask;
    private Timer twoMinuteTimer;


    boolean fiveSecondEnabled = true;
    private TimerTask fiveSecondTask;
    private Timer fiveSecondTimer;

    public void setQuoteListener(PollingUpdateCallback quoteListener) {
        this.quoteListener = quoteListener;
    }

    public void setMinuteUpdateListener(MinuteUpdateListener minuteUpdateListener) {
        this.minuteUpdateListener = minuteUpdateListener;
    }

    public void setChartTitleListener(ChartTitleListener chartTitleListener) {
        this.chartTitleListener = chartTitleListener;
    }

    public void setStockInfoListener(MarketDataListener stockInfoListener) {
        this.stockInfoListener = stockInfoListener;
    }

    public void setTwoMinuteListener(PollingScrollCallback twoMinuteListener) {
        this.twoMinuteListener = twoMinuteListener;
    }



    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public void setFallbackTime(String fallbackTime) {
        this.fallbackTime = fallbackTime;
    }

    private static StockUpdateManager instance;

    private StockUpdateManager(){
    }

    /**
     * Synchronized so two threads calling it at once cannot build two instances; the constructor
     * is private.
     */
    public static synchronized StockUpdateManager getInstance(){
        if (instance == null) {
            instance = new StockUpdateManager();
        }

        return instance;
    }




    /**
     * A new listener pair is made for every chart-title request.
     */
    final Response.ErrorListener createErrorListener() {
        return new ChartTitleErrorListener(this);
    }


    final Response.Listener<StockChartTitleRaw> createResponseListener() {
        return new ChartTitleResponseListener(this);
    }

    /**
     * Call cancelTitleUpdate before calling this again, since the task and timer fields are
     * overwritten without cancelling the previous ones, which would keep running. Outside trading
     * time nothing is scheduled and the flag is left as it was.
     */
    public void startChartTitleUpdate(final String uniqKey, final int derivativeType) {
        boolean isExchangeTime = ExchangeTimeUtils.isExchangeTime();
        if (!isExchangeTime) {
            Logger2.info(logTag, "updateChartTitle::out of exchange time");
        } else {
            chartTitleEnabled = true;
            chartTitleTask = new ChartTitleUpdateTask(this, uniqKey, derivativeType);
            chartTitleTimer = new Timer(true);
            // First tick at once, then every 10 000 ms; new Timer(true) runs on a daemon thread.
            chartTitleTimer.schedule(chartTitleTask, 0, 1000 * 10);
        }

    }

    public void cancelTitleUpdate() {
        Logger2.info(logTag, "---------cancelTitleUpdate---------");
        if (chartTitleTask != null) {
            boolean isCancel = chartTitleTask.cancel();
            chartTitleTask = null;
        }

        if (chartTitleTimer != null) {
            chartTitleTimer.cancel();
            chartTitleTimer = null;
        }
        // When nothing was started, both null checks are skipped and only the flag is cleared.
        chartTitleEnabled = false;
    }

    public void startMinuteUpdate(final String key, final String time, final TrendChartView.ChartType chartType) {
        boolean isExchangeTime = ExchangeTimeUtils.isExchangeTime();
        if (!isExchangeTime) {
            Logger2.info(logTag, "startUpdate::out of exchange time");
        } else {
            minuteEnabled = true;
            // Reset so the first tick takes its time from this call instead of latestTime.
            updateCount = 0;
            minuteTask = new MinuteUpdateTask(this, time, chartType);
            minuteTimer = new Timer(true);
            // First tick at once, then every 60 000 ms.
            minuteTimer.schedule(minuteTask, 0, 1000 * 60);
        }
    }

    public void cancelLiveUpdate() {

        Logger2.info(logTag, "-------cancelLiveUpdate--------");
        if (minuteTask != null) {

            minuteTask.cancel();

            Logger2.info(logTag, "cancelLiveUpdate::mMinuteUpdateTask.cancel() = " + minuteTask.cancel());
            minuteTask = null;
        }

        if (minuteTimer != null) {
            Logger2.info(logTag, "cancelLiveUpdate::mTimer = " + minuteTimer);
            minuteTimer.cancel();
            minuteTimer = null;
        }

        minuteEnabled = false;

    }

    /**
     * Unlike the chart-title and minute methods, the stock-info, two-minute and five-second start
     * and stop methods are synchronized on the manager.
     */
    public synchronized void startStockInfoUpdate(String tag) {
        Logger2.info(logTag, "startUpdateStockInfo::tag = " + tag);

        boolean isExchangeTime = ExchangeTimeUtils.isExchangeTime();
        if (!isExchangeTime) {
            Logger2.info(logTag, "startUpdateStockInfo::tag = " + tag + " not in exchange time");
        } else {
            stockInfoEnabled = true;
            stockInfoTask = new StockInfoUpdateTask(this, tag);
            stockInfoTimer = new Timer(true);
            // First tick after 5 000 ms, then every 15 000 ms.
            stockInfoTimer.schedule(stockInfoTask, 5 * 1000, 15 * 1000);
        }
    }

    public synchronized void stopStockInfoUpdate() {

        Logger2.info(logTag, "--------stopUpdateStockInfo---------");
        if (stockInfoTask != null) {
            boolean isCancel = stockInfoTask.cancel();
            stockInfoTask = null;
        }

        if (stockInfoTimer != null) {
            stockInfoTimer.cancel();
            stockInfoTimer = null;
        }
        stockInfoEnabled = false;
    }

    public synchronized void startTwoMinuteUpdate(String tag) {

        boolean isExchangeTime = ExchangeTimeUtils.isExchangeTime();
        if (!isExchangeTime) {
            Logger2.info(logTag, "startTwoMinTimerAfterTwoMin::out of exchange time");
        } else {
            twoMinuteEnabled = true;
            twoMinuteTask = new TwoMinuteUpdateTask(this, tag);
            twoMinuteTimer = new Timer(true);
            // Both the first delay and the period are 120 000 ms, so the first tick comes two
            // minutes after start.
            twoMinuteTimer.schedule(twoMinuteTask, 2 * 60 * 1000, 2 * 60 * 1000);
        }
    }

    public synchronized void stopTwoMinuteUpdate() {

        Logger2.info(logTag, "--------stopTwoMinTimerAfterTwoMin---------");
        if (twoMinuteTask != null) {
            boolean isCancel = twoMinuteTask.cancel();
            twoMinuteTask = null;
        }

        if (twoMinuteTimer != null) {
            twoMinuteTimer.cancel();
            twoMinuteTimer = null;
        }
        twoMinuteEnabled = false;
    }

    public synchronized void startFiveSecondUpdate(String tag) {

        boolean isExchangeTime = ExchangeTimeUtils.isExchangeTime();
        if (!isExchangeTime) {
            Logger2.info(logTag, "startFiveSecondTimerAfterFiveSecond::out of exchange time");
        } else {
            fiveSecondEnabled = true;
            fiveSecondTask = new UpdateStockTask(this, tag);
            fiveSecondTimer = new Timer(true);
            // First tick at once, then every 5 000 ms.
            fiveSecondTimer.schedule(fiveSecondTask, 0, 1000 * 5);
        }

    }

    public synchronized void stopFiveSecondUpdate() {

        Logger2.info(logTag, "--------stopTwoMinTimerAfterTwoMin---------");
        if (fiveSecondTask != null) {
            boolean isCancel = fiveSecondTask.cancel();
            fiveSecondTask = null;
        }

        if (fiveSecondTimer != null) {
            fiveSecondTimer.cancel();
            fiveSecondTimer = null;
        }
        fiveSecondEnabled = false;
    }
}
