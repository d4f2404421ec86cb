package com.selnotix.cwealth.portfolio.graphics.data.canvas;

import java.util.Arrays;

/**
 * The legend of a chart: one text per series, painted into one bitmap shown on a textured quad.
 */
public class AnnotatedSeries {
    private final String[] texts;
    private final float[] vertices;
    private final float[] textureCoords;

    public AnnotatedSeries(String[] texts, float[] vertices, float[] textureCoords) {
        this.texts = texts;
        this.vertices = vertices;
        this.textureCoords = textureCoords;
    }

    public String[] getTexts() {
        return texts;
    }

    public float[] getVertices() {
        return vertices;
    }

    public float[] getTextureCoords() {
        return textureCoords;
    }

    @Override
    public String toString() {
        return "AnnotatedSeries " + Arrays.toString(texts);
    }
}
