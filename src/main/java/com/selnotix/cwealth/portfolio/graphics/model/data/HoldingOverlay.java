/*
 * Collects the overlay of a held candle in two steps: the two label groups and the circle are
 * fixed by the constructor, and the cross lines and axis tags are added later through the setters,
 * so they can still be unset when read. The getters treat that gap differently. getLine never
 * returns null and getTradeMarks leaves out absent groups, but getAverageCostLabel returns null
 * until setLeftIndicator has been called.
 */
package com.selnotix.cwealth.portfolio.graphics.model.data;

import com.selnotix.cwealth.portfolio.graphics.gl.shape.CircleMarker;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.render.data.LabelGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * What is drawn over a chart while a candle is held: the cross lines through it, the circle on its
 * line point, the value tags at the ends of the horizontal line, the indicator label of the bottom
 * area and the event text of that candle.
 */
public class HoldingOverlay {
    private final LabelGroup holdingLabel;
    private final LabelGroup eventLabel;
    private final CircleMarker marker;
    /**
     * Not final, unlike the constructor parts: replaced as a whole by setLines and null until
     * then.
     */
    private ColoredMesh lines;
    private AnnotatedLabel leftIndicator;
    private AnnotatedLabel rightIndicator;

    public HoldingOverlay(LabelGroup holdingLabel, LabelGroup eventLabel, CircleMarker marker) {
        this.holdingLabel = holdingLabel;
        this.eventLabel = eventLabel;
        this.marker = marker;
    }

    public void setLines(ColoredMesh lines) {
        this.lines = lines;
    }

    public void setLeftIndicator(AnnotatedLabel leftIndicator) {
        this.leftIndicator = leftIndicator;
    }

    public void setRightIndicator(AnnotatedLabel rightIndicator) {
        this.rightIndicator = rightIndicator;
    }

    /**
     * The cross lines; an empty mesh until setLines is called.
     */
    public ColoredMesh getLine() {
        // While no lines are set, a new mesh with zero vertices and zero colors is built on every
        // call, so a caller can draw the result without a null check and nothing appears.
        return lines != null ? lines : new ColoredMesh(new float[0], new float[0]);
    }

    public CircleMarker getMarkers() {
        return marker;
    }

    /**
     * The tag on the price axis side of the horizontal line.
     */
    public AnnotatedLabel getAverageCostLabel() {
        return leftIndicator;
    }

    /**
     * The text groups of the held candle that are present: the bottom indicator label, then the
     * event text.
     */
    public List<LabelGroup> getTradeMarks() {
        // A fresh list on each call, sized for both groups. With both groups null it is empty;
        // otherwise the holding label always comes before the event label.
        List<LabelGroup> groups = new ArrayList<LabelGroup>(2);
        if (holdingLabel != null) {
            groups.add(holdingLabel);
        }
        if (eventLabel != null) {
            groups.add(eventLabel);
        }
        return groups;
    }
}
