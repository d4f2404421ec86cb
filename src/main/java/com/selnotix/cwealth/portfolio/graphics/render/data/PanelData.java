/*
 * Wraps one label group; drawPanel draws nothing when that group is null.
 */
package com.selnotix.cwealth.portfolio.graphics.render.data;

/**
 * The content of one axis panel (price scale, time axis, volume scale).
 */
public class PanelData {
    private final LabelGroup labelGroup;

    public PanelData(LabelGroup labelGroup) {
        this.labelGroup = labelGroup;
    }

    public LabelGroup getLabelGroup() {
        return labelGroup;
    }
}
