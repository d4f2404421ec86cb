/*
 * Pairs a bitmap and its quad, both fixed at construction, with a label that can be changed
 * afterwards.
 */
package com.selnotix.cwealth.portfolio.graphics.render.data;

import android.graphics.Bitmap;

/**
 * A bitmap, the text to paint into it and the quad it is shown on.
 */
public class BitmapLabelHolder {
    private final Bitmap bitmap;
    private final float[] vertices;
    private final float[] textureCoords;
    /**
     * The only mutable part: getLabel returns null until setLabel is called.
     */
    private TextLabel label;

    /**
     * The arrays are stored as given, not copied, so later changes the caller makes to them show
     * up here.
     */
    public BitmapLabelHolder(Bitmap bitmap, float[] vertices, float[] textureCoords) {
        this.bitmap = bitmap;
        this.vertices = vertices;
        this.textureCoords = textureCoords;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public TextLabel getLabel() {
        return label;
    }

    public void setLabel(TextLabel label) {
        this.label = label;
    }

    public float[] getVertices() {
        return vertices;
    }

    public float[] getTextureCoords() {
        return textureCoords;
    }
}
