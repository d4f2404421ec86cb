package com.selnotix.cwealth.portfolio.graphics.model.data;

import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;

/**
 * One text label shown on its own textured quad (a tag next to a held line, the loading label).
 */
public class AnnotatedLabel {
    private final TextLabel label;
    private final float[] vertices;
    private final float[] textureCoords;

    public AnnotatedLabel(TextLabel label, float[] vertices, float[] textureCoords) {
        this.label = label;
        this.vertices = vertices;
        this.textureCoords = textureCoords;
    }

    public TextLabel getLabel() {
        return label;
    }

    public float[] getVertices() {
        return vertices;
    }

    public float[] getTextureCoords() {
        return textureCoords;
    }
}
