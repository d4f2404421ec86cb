/*
 * Groups the parsed pieces of one candle chart into one object: the area below the candles, the
 * candle canvas and four corner panels. Each reference is set once by the constructor and never
 * reassigned, and each getter returns it as stored, null included.
 */
package com.selnotix.cwealth.portfolio.graphics.model.data;

import com.selnotix.cwealth.portfolio.graphics.render.data.CanvasData;
import com.selnotix.cwealth.portfolio.graphics.render.data.PanelData;

/**
 * One parsed candle chart: the bottom (indicator) area, the candle canvas and the axis panels
 * around it. Any part may be null when the chart type has none.
 */
public class ChartData {
    private final CanvasData bottom;
    private final PanelData upperLeftData;
    private final PanelData lowerLeftData;
    private final PanelData lowerRightData;
    private final CandleCanvasData candleCanvasData;
    private final PanelData upperRightData;

    /**
     * Four parameters share the PanelData type, so swapped corners still compile; mind the order,
     * with upper-right last, after the candle canvas.
     */
    public ChartData(CanvasData bottom, PanelData upperLeftData, PanelData lowerLeftData, PanelData lowerRightData,
            CandleCanvasData candleCanvasData, PanelData upperRightData) {
        this.bottom = bottom;
        this.upperLeftData = upperLeftData;
        this.lowerLeftData = lowerLeftData;
        this.lowerRightData = lowerRightData;
        this.candleCanvasData = candleCanvasData;
        this.upperRightData = upperRightData;
    }

    public CanvasData getBottom() {
        return bottom;
    }

    public PanelData getUpperLeftData() {
        return upperLeftData;
    }

    public PanelData getLowerLeftData() {
        return lowerLeftData;
    }

    public PanelData getLowerRightData() {
        return lowerRightData;
    }

    public CandleCanvasData getCandleCanvasData() {
        return candleCanvasData;
    }

    public PanelData getUpperRightData() {
        return upperRightData;
    }
}
