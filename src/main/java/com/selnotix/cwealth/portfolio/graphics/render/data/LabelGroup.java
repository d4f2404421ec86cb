/*
 * Holds what ChartOverlayRenderer.drawPanel needs for one panel: the labels it paints into the
 * bitmap, and the vertex and texture arrays it copies into float buffers. None of the three is
 * copied here.
 */
package com.selnotix.cwealth.portfolio.graphics.render.data;

import java.util.List;

/**
 * Text labels painted into one bitmap, shown on a textured quad (vertices and texture coordinates).
 */
public class LabelGroup {
    private final List<TextLabel> labels;
    private final float[] vertices;
    private final float[] textureCoords;

    public LabelGroup(List<TextLabel> labels, float[] vertices, float[] textureCoords) {
        this.labels = labels;
        this.vertices = vertices;
        this.textureCoords = textureCoords;
    }

    public List<TextLabel> getLabels() {
        return labels;
    }

    public float[] getVertices() {
        return vertices;
    }

    public float[] getTextureCoords() {
        return textureCoords;
    }
}
