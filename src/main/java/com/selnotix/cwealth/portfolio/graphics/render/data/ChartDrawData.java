/*
 * Holds one parse result of a minute chart. Every part except the extra data is fixed by the
 * constructor. The extra data of a held point is attached later through setExtraData and is null
 * before that, so readers must check it.
 */
package com.selnotix.cwealth.portfolio.graphics.render.data;

import com.selnotix.cwealth.portfolio.graphics.model.data.ChartExtraData;

/**
 * Everything a minute chart draws: the price line and the average line in segments, the pixel
 * points of the filled area with its textured quad, the previous-close line, the grid, and while a
 * point is held the extra data of that point.
 */
public class ChartDrawData {
    private final TextLabelList series;
    private final TextLabelList overlay;
    private final float[] fillPoints;
    private final ColoredMesh bufferData;
    private final boolean filled;
    private final ColoredMesh holdingOverlay;
    private final TextLabelList gridData;
    /**
     * The only mutable field; setExtraData replaces it as a whole and never merges.
     */
    private ChartExtraData extraData;

    /**
     * No argument is checked or copied; fillPoints and the arrays inside the meshes stay shared
     * with the caller.
     */
    public ChartDrawData(TextLabelList series, TextLabelList overlay, float[] fillPoints, ColoredMesh bufferData,
            boolean filled, ColoredMesh holdingOverlay, TextLabelList gridData) {
        this.series = series;
        this.overlay = overlay;
        this.fillPoints = fillPoints;
        this.bufferData = bufferData;
        this.filled = filled;
        this.holdingOverlay = holdingOverlay;
        this.gridData = gridData;
    }

    public TextLabelList getSeries() {
        return series;
    }

    public TextLabelList getOverlay() {
        return overlay;
    }

    public float[] getFillPoints() {
        return fillPoints;
    }

    public ColoredMesh getBufferData() {
        return bufferData;
    }

    public boolean isFilled() {
        return filled;
    }

    public ColoredMesh getHoldingOverlay() {
        return holdingOverlay;
    }

    public TextLabelList getGridData() {
        return gridData;
    }

    public ChartExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ChartExtraData extraData) {
        this.extraData = extraData;
    }
}
