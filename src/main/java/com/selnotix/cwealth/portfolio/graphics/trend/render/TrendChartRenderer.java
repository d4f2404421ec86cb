/*
 * Draws a trend chart from BottomCanvasData through the layer and marker helpers inherited from
 * ChartLayer. drawTrendData draws the primary line, the secondary line and the markers in that
 * order, skipping any that are null. drawTrendWithAxis runs drawTrendData first and then draws the
 * holding line, so the holding line is painted last.
 */
package com.selnotix.cwealth.portfolio.graphics.trend.render;

import com.selnotix.cwealth.portfolio.graphics.chart.ChartLayer;
import com.selnotix.cwealth.portfolio.graphics.render.data.BottomCanvasData;
import com.selnotix.cwealth.portfolio.graphics.model.data.HoldingOverlay;

/**
 * 折线图的级联
 * 
 */
public class TrendChartRenderer extends ChartLayer<BottomCanvasData> {

    public void drawTrendData(BottomCanvasData bottomCanvasData) {

        if (bottomCanvasData.getPrimaryLine() != null) {
            drawLayer(bottomCanvasData.getPrimaryLine());
        }

        if (bottomCanvasData.getSecondaryLine() != null) {
            drawLayer(bottomCanvasData.getSecondaryLine());
        }

        if (bottomCanvasData.getMarkers() != null) {
            drawMarkers(bottomCanvasData.getMarkers());
        }

    }

    public void drawTrendWithAxis(BottomCanvasData bottomCanvasData, HoldingOverlay holdingOverlay, boolean isStatic) {

        drawTrendData(bottomCanvasData);

        if ((holdingOverlay != null) && (holdingOverlay.getLine() != null)) {

            drawLayer(holdingOverlay.getLine());

        }

    }

}
