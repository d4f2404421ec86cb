/*
 * Immutable pair of float arrays, stored without copying. A line with two vertices has 6 floats in
 * the vertex array and, with RGBA, 8 in the color array.
 */
package com.selnotix.cwealth.portfolio.graphics.render.data;

/**
 * GL vertices (x, y, z per vertex) with one entry per vertex in the second array: RGBA colors for
 * lines and shapes, texture coordinates for textured quads.
 */
public class ColoredMesh {
    private final float[] vertices;
    private final float[] colors;

    public ColoredMesh(float[] vertices, float[] colors) {
        this.vertices = vertices;
        this.colors = colors;
    }

    public float[] getVertices() {
        return vertices;
    }

    public float[] getColors() {
        return colors;
    }
}
