package com.selnotix.cwealth.portfolio.graphics.gl.shape;

/**
 * A filled circle around a centre point (x, y, z), drawn as a triangle fan of the given number of
 * segments.
 */
public class CircleMarker {
    private final float[] center;
    private final float[] color;
    private final int segments;
    private final float radius;

    public CircleMarker(float[] center, float[] color, int segments, float radius) {
        this.center = center;
        this.color = color;
        this.segments = segments;
        this.radius = radius;
    }

    public float[] getColor() {
        return color;
    }

    /**
     * The fan: the centre, then segments + 1 points on the circle so the last closes the ring.
     */
    public float[] getVertices() {
        float[] vertices = new float[(segments + 2) * 3];
        vertices[0] = center[0];
        vertices[1] = center[1];
        vertices[2] = center[2];
        for (int i = 0; i <= segments; i++) {
            double angle = 2 * Math.PI * i / segments;
            vertices[(i + 1) * 3] = center[0] + (float) (radius * Math.cos(angle));
            vertices[(i + 1) * 3 + 1] = center[1] + (float) (radius * Math.sin(angle));
            vertices[(i + 1) * 3 + 2] = center[2];
        }
        return vertices;
    }
}
