/*
 * Two parallel lists: the color array at index i belongs to the vertex array at index i, so both
 * must have the same length. Neither list is copied.
 */
package com.selnotix.cwealth.portfolio.graphics.render.data;

import java.util.List;

/**
 * Several vertex arrays drawn the same way (grid lines, line segments), each with its color array
 * at the same index.
 */
public class TextLabelList {
    private final List<float[]> vertices;
    private final List<float[]> colors;

    public TextLabelList(List<float[]> vertices, List<float[]> colors) {
        this.vertices = vertices;
        this.colors = colors;
    }

    public List<float[]> getVertices() {
        return vertices;
    }

    public List<float[]> getColors() {
        return colors;
    }
}
