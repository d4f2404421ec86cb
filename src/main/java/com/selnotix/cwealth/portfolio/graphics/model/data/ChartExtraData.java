/*
 * Immutable holder whose four parts are fixed by the constructor. A ChartDrawData carries one
 * through setExtraData while a point is held, and the getters hand the parts back unchanged.
 */
package com.selnotix.cwealth.portfolio.graphics.model.data;

import com.selnotix.cwealth.portfolio.graphics.gl.shape.CircleMarker;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;

/**
 * What a minute chart draws over the held point: the cross lines, the price tag on the price
 * axis, the volume tag on the volume axis and the circle on the price line.
 */
public class ChartExtraData {
    private final ColoredMesh bottomGrid;
    private final AnnotatedLabel upperMarkers;
    private final AnnotatedLabel lowerMarkers;
    private final CircleMarker holding;

    /**
     * No argument is checked, so a part passed as null comes back as null from its getter, and the
     * caller must skip it when drawing.
     */
    public ChartExtraData(ColoredMesh bottomGrid, AnnotatedLabel upperMarkers, AnnotatedLabel lowerMarkers,
            CircleMarker holding) {
        this.bottomGrid = bottomGrid;
        this.upperMarkers = upperMarkers;
        this.lowerMarkers = lowerMarkers;
        this.holding = holding;
    }

    public ColoredMesh getBottomGrid() {
        return bottomGrid;
    }

    public AnnotatedLabel getUpperMarkers() {
        return upperMarkers;
    }

    public AnnotatedLabel getLowerMarkers() {
        return lowerMarkers;
    }

    public CircleMarker getHolding() {
        return holding;
    }
}
