/*
 * Turns raw candle entities into chart data and paints it. parseData picks a parser from the chart
 * type and exchange type and stores the parsed ChartData. draw later hands that data to
 * renderGraph, which draws the trend line, the grid layer and the panel bitmaps taken from
 * BitmapCache. hold and unhold add or remove marker data on the stored chart data through the same
 * parser. A read-write lock guards processedData, params and dataParser: parsing and marker edits
 * take the write lock, drawing takes the read lock, and draw returns false until a parse has
 * stored data.
 */
package com.selnotix.cwealth.portfolio.graphics.chart;

import android.graphics.Bitmap;

import com.selnotix.cwealth.portfolio.data.klinedata.KLineBaseEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineCandleEntity;
import com.selnotix.cwealth.portfolio.data.parser.AStockCandleDataParser;
import com.selnotix.cwealth.portfolio.data.parser.BasicCandleDataParser;
import com.selnotix.cwealth.portfolio.data.parser.MarginStockCandleDataParser;
import com.selnotix.cwealth.portfolio.data.parser.MarketStatDataParser;
import com.selnotix.cwealth.portfolio.data.parser.TradeRecordCandleDataParser;
import com.selnotix.cwealth.portfolio.graphics.render.data.BottomCanvasData;
import com.selnotix.cwealth.portfolio.graphics.model.data.ChartData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.portfolio.graphics.model.panel.ChartOverlayRenderer;
import com.selnotix.cwealth.portfolio.graphics.draw.ChartOverlayPainter;
import com.selnotix.cwealth.portfolio.graphics.drawing.BitmapCache;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartInitializer;
import com.selnotix.cwealth.portfolio.graphics.trend.render.TrendChartRenderer;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig.StockExchangeType;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TrendChartController extends BaseChartController {

    // chart数据处理器
    private BasicCandleDataParser dataParser = null;

    // 折线图处理器
    private ChartLayer<?> trendRenderer;
    // 均格线处理器
    private final ChartOverlayPainter gridRenderer;
    // 纵向面板绘制
    private ChartOverlayRenderer upperPanel;

    // 横向面板绘制
    private final ChartOverlayRenderer lowerPanel;

    // 折线图参数
    private TrendChartParams params;
    // 折线图canvas数据
    private ChartData processedData;

    /**
     * parseData, hold and unhold take the write lock and draw takes the read lock, so a draw never
     * runs while one of them is changing processedData.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final Lock readLock = rwLock.readLock();
    private final Lock writeLock = rwLock.writeLock();

    private static final String logTag = TrendChartController.class.getSimpleName();

    public TrendChartController() {

        // Runs on every controller construction, before the grid painter and the two panel
        // renderers are created.
        ChartInitializer.init();

        // 均格线绘制
        gridRenderer = new ChartOverlayPainter();

        // 纵向面板绘制
        upperPanel = new ChartOverlayRenderer();
        // 横向面板绘制
        lowerPanel = new ChartOverlayRenderer();
    }

    /**
     * Reads processedData and params without null checks, so it must only run after parseData has
     * set both; draw checks processedData alone before calling it. isStatic selects one of two
     * sets of BitmapCache slots and is also passed down to each painter.
     */
    private void renderGraph(boolean isStatic) {

        Logger2.debug(logTag, "drawGraph::isStatic =  " + isStatic + " TrendChartParams.mChartType = " + params.getChartType());

        TrendChartView.ChartType chartType = params.getChartType();

        // 绘制走势线
        if ((chartType == TrendChartView.ChartType.MINUTES) || (chartType == TrendChartView.ChartType.FIVEDAYS) || (chartType == TrendChartView.ChartType.ONEMONTH)
                || (chartType == TrendChartView.ChartType.THREEMONTH) || (chartType == TrendChartView.ChartType.SIXMONTH) || (chartType == TrendChartView.ChartType.ONEYEAR)
                || (chartType == TrendChartView.ChartType.TWOYEAR) || (chartType == TrendChartView.ChartType.FIVEYEAR) || (chartType == TrendChartView.ChartType.MARGIN_STOCK)) {
            // The trend line is drawn only for the nine listed types and only when the bottom data
            // is BottomCanvasData. Each such call replaces trendRenderer with a fresh
            // TrendChartRenderer. MARGIN_MARKET, ACCOUNT and TRADE_RECORD are not in the list and
            // skip this step.
            if (processedData.getBottom() instanceof BottomCanvasData) {
                trendRenderer = new TrendChartRenderer();
                ((TrendChartRenderer) trendRenderer).drawTrendWithAxis((BottomCanvasData) processedData.getBottom(), processedData.getCandleCanvasData().getHoldingOverlay(), isStatic);
            }
        }

        // 均格线绘制
        gridRenderer.draw(processedData.getCandleCanvasData(), isStatic, params);

        // A chart type that matches no branch below leaves these null, and null is then passed to
        // drawPanel. In the static branch, MARGIN_STOCK falls through all three cases.
        Bitmap leftUpperVerticalPanelBitmap = null;
        Bitmap rightUpperVerticalPannelBitmap = null;
        Bitmap horizontalPanelBitmap = null;
        if (isStatic) {
            Logger2.info(logTag, "drawGraph isStatic ");

            // 绘制上方的纵向的面板坐标图片。
            if ((chartType == TrendChartView.ChartType.MINUTES) || (chartType == TrendChartView.ChartType.FIVEDAYS) || (chartType == TrendChartView.ChartType.ONEMONTH)
                    || (chartType == TrendChartView.ChartType.THREEMONTH) || (chartType == TrendChartView.ChartType.SIXMONTH) || (chartType == TrendChartView.ChartType.ONEYEAR)
                    || (chartType == TrendChartView.ChartType.TWOYEAR) || (chartType == TrendChartView.ChartType.FIVEYEAR)) {
                // Slot numbers differ between static and non-static drawing for the same type:
                // MINUTES uses 1 and 9 here but 2 and 10 in the else branch.
                leftUpperVerticalPanelBitmap = BitmapCache.getInstance().getBitmap(1);
                horizontalPanelBitmap = BitmapCache.getInstance().getBitmap(9);
            } else if (chartType == TrendChartView.ChartType.MARGIN_MARKET) {
                leftUpperVerticalPanelBitmap = BitmapCache.getInstance().getBitmap(31);

                horizontalPanelBitmap = BitmapCache.getInstance().getBitmap(41);
            } else if ((chartType == ChartType.ACCOUNT) || (chartType == TrendChartView.ChartType.TRADE_RECORD)) {
                leftUpperVerticalPanelBitmap = BitmapCache.getInstance().getBitmap(32);
                horizontalPanelBitmap = BitmapCache.getInstance().getBitmap(42);

            }

            // In static mode only ACCOUNT and TRADE_RECORD get an upper-right panel, drawn before
            // the upper-left and lower-right panels.
            if ((chartType == ChartType.ACCOUNT) || (chartType == TrendChartView.ChartType.TRADE_RECORD)) {
                rightUpperVerticalPannelBitmap = BitmapCache.getInstance().getBitmap(51);
                upperPanel.drawPanel(processedData.getUpperRightData(), rightUpperVerticalPannelBitmap, isStatic);
            }

            // 画左上角面板
            upperPanel.drawPanel(processedData.getUpperLeftData(), leftUpperVerticalPanelBitmap, isStatic);

            // 画右下角画面数据
            lowerPanel.drawPanel(processedData.getLowerRightData(), horizontalPanelBitmap, isStatic);

        } else {
            Logger2.info(logTag, "drawGraph notStatic ");

            // 绘制上方的纵向的面板坐标图片。
            Bitmap leftLowerPanelBitmap = null;
            // In non-static mode the minute and period types also draw the lower-left panel data
            // through upperPanel with its own bitmap, before the upper-left panel.
            if ((chartType == TrendChartView.ChartType.MINUTES) || (chartType == TrendChartView.ChartType.FIVEDAYS) || (chartType == TrendChartView.ChartType.ONEMONTH)
                    || (chartType == TrendChartView.ChartType.THREEMONTH) || (chartType == TrendChartView.ChartType.SIXMONTH) || (chartType == TrendChartView.ChartType.ONEYEAR)
                    || (chartType == TrendChartView.ChartType.TWOYEAR) || (chartType == TrendChartView.ChartType.FIVEYEAR)) {

                leftUpperVerticalPanelBitmap = BitmapCache.getInstance().getBitmap(2);
                leftLowerPanelBitmap = BitmapCache.getInstance().getBitmap(6);
                upperPanel.drawPanel(processedData.getLowerLeftData(), leftLowerPanelBitmap, isStatic);
                horizontalPanelBitmap = BitmapCache.getInstance().getBitmap(10);

            } else if (chartType == TrendChartView.ChartType.MARGIN_MARKET) {

                leftUpperVerticalPanelBitmap = BitmapCache.getInstance().getBitmap(30);
                Logger2.info(logTag, "drawGraph notStatic ACCOUNT || MARGIN_MARKET || MARGIN_STOCK leftUpperVerticalPanelBitmap = " + leftUpperVerticalPanelBitmap);

                horizontalPanelBitmap = BitmapCache.getInstance().getBitmap(40);
            } else if (chartType == TrendChartView.ChartType.ACCOUNT) {

                // 画左上取数面板
                leftUpperVerticalPanelBitmap = BitmapCache.getInstance().getBitmap(33);
                horizontalPanelBitmap = BitmapCache.getInstance().getBitmap(43);
            } else if (chartType == TrendChartView.ChartType.MARGIN_STOCK) {

                // 画左上取数面板
                leftUpperVerticalPanelBitmap = BitmapCache.getInstance().getBitmap(34);
                // Unlike in static mode, MARGIN_STOCK draws a lower-left panel here, and it also
                // gets an upper-right panel below.
                horizontalPanelBitmap = BitmapCache.getInstance().getBitmap(44);
                leftLowerPanelBitmap = BitmapCache.getInstance().getBitmap(216);
                upperPanel.drawPanel(processedData.getLowerLeftData(), leftLowerPanelBitmap, isStatic);

            }

            // Non-static upper-right panels exist only for ACCOUNT and MARGIN_STOCK, each with its
            // own slot. TRADE_RECORD matches no branch above, so its upper-left and horizontal
            // bitmaps stay null.
            if (chartType == TrendChartView.ChartType.ACCOUNT) {
                rightUpperVerticalPannelBitmap = BitmapCache.getInstance().getBitmap(50);
                Logger2.info(logTag, "drawGraph notStatic ACCOUNT || MARGIN_STOCK rightUpperVerticalPannelBitmap = " + rightUpperVerticalPannelBitmap + ", mProcessedData = " + processedData
                        + ", getmRightUpperVerticalPanelData = " + processedData.getUpperRightData());
                upperPanel.drawPanel(processedData.getUpperRightData(), rightUpperVerticalPannelBitmap, isStatic);
            } else if (chartType == TrendChartView.ChartType.MARGIN_STOCK) {
                rightUpperVerticalPannelBitmap = BitmapCache.getInstance().getBitmap(55);
                upperPanel.drawPanel(processedData.getUpperRightData(), rightUpperVerticalPannelBitmap, isStatic);
            }

            Logger2.info(logTag, "drawGraph atlast leftUpperVerticalPanelBitmap = " + leftUpperVerticalPanelBitmap + ", horizontalPanelBitmap = " + horizontalPanelBitmap);
            // 画左上取数面板
            upperPanel.drawPanel(processedData.getUpperLeftData(), leftUpperVerticalPanelBitmap, isStatic);

            // 画右下角画面数据
            lowerPanel.drawPanel(processedData.getLowerRightData(), horizontalPanelBitmap, isStatic);
        }

    }

    /**
     * Both synchronized and under the write lock. Later type checks override earlier ones: with
     * exchange type A and chart type TRADE_RECORD, the AStock parser is created and then replaced
     * by TradeRecordCandleDataParser. A non-A exchange with a type such as MINUTES leaves parser
     * null.
     */
    @Override
    public synchronized void parseData(KLineBaseEntity<?> rawData, TrendChartParams params) {
        Logger2.info(logTag, "parseData::thread info = " + Thread.currentThread().toString() + " chartType = " + params.getChartType() + " this.hashCode = " + this.hashCode());
        Logger2.info(logTag, "parseData  date = " + rawData + ", params = " + params);

        writeLock.lock();
        try {

            // params is stored before the parser check, so it is updated even when the method
            // returns early below.
            this.params = params;
            if (rawData instanceof KLineCandleEntity) {
                ChartType chartType = this.params.getChartType();
                BasicCandleDataParser parser = null;
                if (this.params.getExchangeType() == StockExchangeType.A) {
                    parser = new AStockCandleDataParser();
                }
                if ((chartType == ChartType.MARGIN_MARKET) || (chartType == ChartType.ACCOUNT)) {
                    parser = new MarketStatDataParser();
                }
                if ((chartType == ChartType.MARGIN_STOCK)) {
                    parser = new MarginStockCandleDataParser();
                }
                if (chartType == ChartType.TRADE_RECORD) {
                    parser = new TradeRecordCandleDataParser();
                }
                // With no matching parser, processedData and dataParser keep their previous
                // values and the method returns; the write lock is still released in finally.
                if (parser == null) {
                    return;
                }
                // The chosen parser stays in dataParser for hold, unhold and the empty-data
                // fallbacks in parseData and draw.
                dataParser = parser;
                Logger2.info(logTag, "parseData  mChartDataProcessor = " + dataParser);

                Logger2.info(logTag, "parseData::start this.hashCode = " + this.hashCode());
                processedData = dataParser.parseData((KLineCandleEntity) rawData, params);
                Logger2.info(logTag, "parseData::end this.hashCode = " + this.hashCode());
            } else {

                // Non-candle input ends up in the catch below, which rebuilds the data from an
                // empty entity when a parser exists.
                throw new IllegalArgumentException();

            }

        } catch (Exception ex) {
            // Any failure, including the non-candle case, is handled by parsing an empty
            // KLineCandleEntity with the last stored parser and the new params. If no parser has
            // ever been stored, processedData keeps its previous value.
            Logger2.debug(logTag, "parseData exception!! ex = " + ex.toString());
            // 解析失败时用空数据重新解析
            if (this.dataParser != null) {
                processedData = this.dataParser.parseData(new KLineCandleEntity(new ArrayList(), new ArrayList()), params);
            }
            ex.printStackTrace();
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * 取消画面上线图上的标记
     * 
     * @param rawData
     * @return 是否成功返回数据
     */
    @Override
    public boolean unhold(KLineBaseEntity<?> rawData) {

        // Returns the parser's own result for candle input. Non-candle input, or any exception
        // during removal such as a call before any parse stored a parser, is logged and falls
        // through to false.
        writeLock.lock();
        try {
            if (rawData instanceof KLineCandleEntity) {

                return dataParser.removeHoldingData(processedData, (KLineCandleEntity) rawData);

            } else {

                throw new IllegalArgumentException();

            }

        } catch (Exception ex) {
            Logger2.error(logTag, "onUnhold::exception = " + ex.toString());
            ex.printStackTrace();
        } finally {
            writeLock.unlock();
        }
        return false;

    }

    /**
     * 画面上线图上的标记
     * 
     * @param rawData
     * @param index
     * @param y
     * @return 是否成功返回数据
     */
    @Override
    public boolean hold(KLineBaseEntity<?> rawData, int index, float y) {

        // Returns true once addHoldingData completes without throwing. Non-candle input and any
        // exception raised while adding return false.
        writeLock.lock();
        try {
            if (rawData instanceof KLineCandleEntity) {

                Logger2.debug(logTag, "mProcessedData = " + processedData.toString() + "mParams = " + params + "is mProcessedDate null: " + (processedData == null)
                        + " is mParams null : " + (params == null));
                dataParser.addHoldingData(processedData, (KLineCandleEntity) rawData, params, index, y);

            } else {

                throw new IllegalArgumentException();

            }

        } catch (Exception ex) {
            Logger2.error(logTag, "onHold::ex = " + ex.toString());

            ex.printStackTrace();

            return false;
        } finally {
            writeLock.unlock();
        }

        return true;
    }

    /**
     * Returns false only when nothing has been parsed yet. If rendering throws, processedData is
     * rebuilt from an empty KLineCandleEntity with the stored parser and params and drawn once
     * more, and that path still returns true.
     */
    @Override
    public synchronized boolean draw(boolean isStatic) {

        Logger2.debug(logTag, "draw::thread info " + Thread.currentThread().toString());
        // Held for the whole render so parseData, hold and unhold cannot swap processedData or
        // params partway through.
        readLock.lock();
        try {
            if (processedData == null) {

                Logger2.debug(logTag, "processed data is null");

                return false;

            }

            Logger2.debug(logTag, "draw::start----- this.hashCode = " + this.hashCode());
            renderGraph(isStatic);
            Logger2.debug(logTag, "draw::end----- this.hashCode = " + this.hashCode());

        } catch (Exception e) {
            Logger2.debug(logTag, "draw exception!!");
            // 绘制失败时用空数据重新解析后再画
            processedData = this.dataParser.parseData(new KLineCandleEntity(new ArrayList(), new ArrayList()), params);
            renderGraph(isStatic);
            e.printStackTrace();

            return true;
        } finally {
            readLock.unlock();
        }

        return true;
    }
}
