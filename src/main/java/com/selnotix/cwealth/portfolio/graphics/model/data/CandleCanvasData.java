package com.selnotix.cwealth.portfolio.graphics.model.data;

import com.selnotix.cwealth.portfolio.graphics.data.canvas.AnnotatedSeries;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.render.data.LabelGroup;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabelList;

/**
 * The candle canvas of one parse: grid lines, the main line (one point per candle), the compared
 * line, the bars (wicks or bar segments, two vertices each), up to three extra lines, the pixel
 * points of the filled area and its textured quad, plus the overlays set after construction.
 */
public class CandleCanvasData {
    private final TextLabelList candles;
    private final ColoredMesh mainLine;
    private final ColoredMesh compareLine;
    private final ColoredMesh barData;
    private final ColoredMesh firstExtraLine;
    private final ColoredMesh secondExtraLine;
    private final ColoredMesh thirdExtraLine;
    private final float[] areaPoints;
    private final ColoredMesh areaTexture;
    private final ColoredMesh dashLine;

    private TextLabelList events;
    private TextLabelList secondGrid;
    private AnnotatedLabel loadingLabel;
    private AnnotatedLabel operationLabel;
    private LabelGroup labelGroup;
    private AnnotatedSeries infoLabel;
    private AnnotatedSeries marginMarketLabel;
    private HoldingOverlay holdingOverlay;
    private boolean holdingOnRight;

    public CandleCanvasData(TextLabelList candles, ColoredMesh mainLine, ColoredMesh compareLine, ColoredMesh barData,
            ColoredMesh firstExtraLine, ColoredMesh secondExtraLine, ColoredMesh thirdExtraLine, float[] areaPoints,
            ColoredMesh areaTexture, ColoredMesh dashLine) {
        this.candles = candles;
        this.mainLine = mainLine;
        this.compareLine = compareLine;
        this.barData = barData;
        this.firstExtraLine = firstExtraLine;
        this.secondExtraLine = secondExtraLine;
        this.thirdExtraLine = thirdExtraLine;
        this.areaPoints = areaPoints;
        this.areaTexture = areaTexture;
        this.dashLine = dashLine;
    }

    public TextLabelList getCandles() {
        return candles;
    }

    public ColoredMesh getMainLine() {
        return mainLine;
    }

    public ColoredMesh getCompareLine() {
        return compareLine;
    }

    public ColoredMesh getBarData() {
        return barData;
    }

    public ColoredMesh getFirstExtraLine() {
        return firstExtraLine;
    }

    public ColoredMesh getSecondExtraLine() {
        return secondExtraLine;
    }

    public ColoredMesh getThirdExtraLine() {
        return thirdExtraLine;
    }

    public float[] getAreaPoints() {
        return areaPoints;
    }

    public ColoredMesh getAreaTexture() {
        return areaTexture;
    }

    public void setEvents(TextLabelList events) {
        this.events = events;
    }

    public void setSecondGrid(TextLabelList secondGrid) {
        this.secondGrid = secondGrid;
    }

    public AnnotatedLabel getLoadingLabel() {
        return loadingLabel;
    }

    public void setLoadingLabel(AnnotatedLabel loadingLabel) {
        this.loadingLabel = loadingLabel;
    }

    public AnnotatedLabel getOperationLabel() {
        return operationLabel;
    }

    public LabelGroup getLabelGroup() {
        return labelGroup;
    }

    public AnnotatedSeries getInfoLabel() {
        return infoLabel;
    }

    public AnnotatedSeries getMarginMarketLabel() {
        return marginMarketLabel;
    }

    public void setMarginMarketLabel(AnnotatedSeries marginMarketLabel) {
        this.marginMarketLabel = marginMarketLabel;
    }

    public HoldingOverlay getHoldingOverlay() {
        return holdingOverlay;
    }

    public void setHoldingOverlay(HoldingOverlay holdingOverlay) {
        this.holdingOverlay = holdingOverlay;
    }

    /**
     * The legend is laid out from the other side while the held candle is in the right half.
     */
    public boolean isInfoLabelReversed() {
        return holdingOnRight;
    }

    public void setHoldingOnRight(boolean holdingOnRight) {
        this.holdingOnRight = holdingOnRight;
    }
}
