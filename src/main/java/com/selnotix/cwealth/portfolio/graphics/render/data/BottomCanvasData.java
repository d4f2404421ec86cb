/*
 * CanvasData for bar indicators; all three parts are fixed once built.
 */
package com.selnotix.cwealth.portfolio.graphics.render.data;

/**
 * Bars under the candles: the grid lines, the primary bars and, for two-bar charts, the
 * secondary bars.
 */
public class BottomCanvasData extends CanvasData {
    private final TextLabelList markers;
    private final ColoredMesh primaryLine;
    private final ColoredMesh secondaryLine;

    public BottomCanvasData(TextLabelList markers, ColoredMesh primaryLine) {
        // Single-bar charts use this form, which leaves the secondary bars null, so
        // getSecondaryLine must be checked before drawing.
        this(markers, primaryLine, null);
    }

    public BottomCanvasData(TextLabelList markers, ColoredMesh primaryLine, ColoredMesh secondaryLine) {
        this.markers = markers;
        this.primaryLine = primaryLine;
        this.secondaryLine = secondaryLine;
    }

    public TextLabelList getMarkers() {
        return markers;
    }

    public ColoredMesh getPrimaryLine() {
        return primaryLine;
    }

    public ColoredMesh getSecondaryLine() {
        return secondaryLine;
    }
}
