/*
 * parseData stores the entity and params and caches every mesh and panel the parser produces, so
 * draw only reads prebuilt data. hold reuses the stored params with whatever entity it receives.
 * All the cached fields change together under the write lock, so a draw sees either the old set or
 * the new one, never a mix. drawData doubles as the sign that parsing has happened: hold, unhold
 * and draw all return false while it is null.
 */
package com.selnotix.cwealth.portfolio.graphics.chart;

import com.selnotix.cwealth.portfolio.data.klinedata.KLineBaseEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineMinuteEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.TimeLine;
import com.selnotix.cwealth.portfolio.data.parser.AStockMinuteDataParser;
import com.selnotix.cwealth.portfolio.graphics.drawing.BitmapCache;
import com.selnotix.cwealth.portfolio.graphics.model.panel.ChartOverlayRenderer;
import com.selnotix.cwealth.portfolio.graphics.render.data.ChartDrawData;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.render.data.PanelData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.util.Logger2;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The chart controller of the one-day and five-day minute charts: parses a minute entity with
 * AStockMinuteDataParser and draws the price line, the average line, the filled area, the volume
 * bars and the axis panels; a held point adds its cross lines and tags. Parsing and holding take
 * the write lock, drawing the read lock.
 */
public class MinuteChartRenderer extends BaseChartController {

    private static final String TAG = MinuteChartRenderer.class.getSimpleName();

    private final AStockMinuteDataParser dataParser = new AStockMinuteDataParser();
    /**
     * Fully qualified because it shares its simple name with this class.
     */
    private final com.selnotix.cwealth.portfolio.graphics.draw.MinuteChartRenderer lineRenderer =
            new com.selnotix.cwealth.portfolio.graphics.draw.MinuteChartRenderer();
    /**
     * Draws the volume bars, which are built as quads and therefore filled.
     */
    private final ChartLayer<ColoredMesh> volumeRenderer = new ChartLayer<ColoredMesh>();
    private final ChartOverlayRenderer panelRenderer = new ChartOverlayRenderer();

    private KLineMinuteEntity entity;
    private TrendChartParams params;
    private ChartDrawData drawData;
    private ColoredMesh volumeData;
    private PanelData pricePanel;
    private PanelData timePanel;

    /**
     * Guards the entity, params and parsed fields. draw's read lock waits while a parse, hold or
     * unhold rewrites them.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    @Override
    public void parseData(KLineBaseEntity<?> rawData, TrendChartParams params) {
        // Checked before locking, so a wrong type throws and leaves the previous data untouched.
        if (!(rawData instanceof KLineMinuteEntity)) {
            throw new IllegalArgumentException();
        }
        rwLock.writeLock().lock();
        try {
            this.entity = (KLineMinuteEntity) rawData;
            this.params = params;
            // getVolumeData and getHorizontalPanelData take no entity, so they are read right
            // after parseData for the same entity.
            drawData = dataParser.parseData(entity, params);
            volumeData = dataParser.getVolumeData();
            pricePanel = dataParser.getPricePanelData(entity, params);
            timePanel = dataParser.getHorizontalPanelData();
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    @Override
    public boolean hold(KLineBaseEntity<?> rawData, int index, float y) {
        rwLock.writeLock().lock();
        try {
            // Holding before any parse, or with a non-minute entity, returns false and leaves
            // drawData unchanged.
            if (drawData == null || !(rawData instanceof KLineMinuteEntity)) {
                return false;
            }
            // A null result from the parser also clears any previous overlay.
            drawData.setExtraData(dataParser.getHoldingData((KLineMinuteEntity) rawData, index, params));
            return drawData.getExtraData() != null;
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    @Override
    public boolean unhold(KLineBaseEntity<?> rawData) {
        rwLock.writeLock().lock();
        try {
            if (drawData == null) {
                return false;
            }
            // rawData is ignored; the overlay is cleared whatever entity is passed.
            drawData.setExtraData(null);
            return true;
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * The line is drawn in the up colors when the last price is not below the previous close.
     */
    @Override
    public boolean draw(boolean isStatic) {
        rwLock.readLock().lock();
        try {
            if (drawData == null) {
                Logger2.debug(TAG, "draw::no data");
                return false;
            }
            List<TimeLine> points = entity.getKLineArray();
            // For example, with a previous close of 10.00, a last price of 10.00 draws up and 9.99
            // draws down. An empty series counts as up.
            boolean isUp = points.isEmpty() || points.get(points.size() - 1).price >= entity.getPreClose();
            lineRenderer.drawChart(drawData, isUp);
            // An empty volume mesh is skipped rather than sent to drawLayer, which would route it
            // to drawLines.
            if (volumeData.getVertices().length > 0) {
                volumeRenderer.drawLayer(volumeData);
            }
            // isStatic picks one of two cached bitmaps for each panel and is also passed to
            // drawPanel.
            panelRenderer.drawPanel(pricePanel, BitmapCache.getInstance().getBitmap(isStatic ? 1 : 2), isStatic);
            panelRenderer.drawPanel(timePanel, BitmapCache.getInstance().getBitmap(isStatic ? 9 : 10), isStatic);
            return true;
        } finally {
            rwLock.readLock().unlock();
        }
    }
}
