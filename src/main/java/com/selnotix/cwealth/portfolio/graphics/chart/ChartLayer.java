/*
 * A thin layer over BaseChartRenderer that chooses, from a mesh's vertex count alone, whether to
 * draw it as filled triangles or as lines.
 */
package com.selnotix.cwealth.portfolio.graphics.chart;

import android.opengl.GLES20;

import com.selnotix.cwealth.portfolio.graphics.draw.BaseChartRenderer;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabelList;

/**
 * A layer drawing one kind of chart data T from its meshes.
 */
public class ChartLayer<T> extends BaseChartRenderer {

    /**
     * Meshes of whole quads (6 vertices each, as the bars are built) are filled; anything else is
     * drawn as separate segments.
     */
    protected void drawLayer(ColoredMesh mesh) {
        float[] vertices = mesh.getVertices();
        // Eighteen floats make one quad: 6 vertices of 3 floats each. For example, 36 floats are
        // two quads drawn as triangles, while 20 floats or an empty array go to drawLines.
        if (vertices.length > 0 && vertices.length % 18 == 0) {
            drawColored(vertices, mesh.getColors(), GLES20.GL_TRIANGLES, 1.0f);
        } else {
            drawLines(mesh, 1.0f);
        }
    }

    protected void drawMarkers(TextLabelList markers) {
        // Markers are drawn through the base class's grid routine.
        drawGrid(markers);
    }
}
