package com.selnotix.cwealth.portfolio.graphics.gl.shape;

/**
 * A rectangle in normalized GL coordinates, where y grows upward, so top is greater than bottom.
 */
public class GlWindow {
    public float left;
    public float right;
    public float top;
    public float bottom;

    public GlWindow(float left, float right, float top, float bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public String toString() {
        return "GlWindow(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
