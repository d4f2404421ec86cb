/*
 * Builds and fills flat float arrays for GL-style drawing. Positions are consecutive x, y, z
 * triples and colors are R, G, B, A quadruples. The rectangle builders write two triangles of six
 * vertices, and line builders write two vertices. Callers size the arrays and pass a start offset,
 * so a two-triangle rectangle needs 18 position floats and 24 color floats. Pixel rectangles are
 * converted to symmetric GL ranges through ChartTextUtils, and createSegmentedBuffers combines the
 * line and color writers into a dashed-line mesh.
 */
package com.selnotix.cwealth.portfolio.graphics.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.gl.shape.GlWindow;

import java.util.List;

public class VertexUtils {

    public static void setQuadVertices(float[] vertices, int start, float left, float top, float right, float bottom) {
        vertices[start++] = left;
        vertices[start++] = top;
        vertices[start++] = bottom;

        vertices[start++] = left;
        vertices[start++] = right;
        vertices[start++] = bottom;
    }

    public static void setVertex3(float[] vertices, int start, float x, float y, float z) {
        vertices[start++] = x;
        vertices[start++] = y;
        vertices[start] = z;
    }

    /**
     * index counts vertices, not floats, so vertex 2 is read from offsets 6 (x) and 7 (y).
     */
    public static float getVertexX(float[] vertices, int index) {
        return vertices[index * 3 + 0];
    }

    public static float getVertexY(float[] vertices, int index) {
        return vertices[index * 3 + 1];
    }

    /**
     * Fills from the label's baseline upward by the text box height plus the baseline offset,
     * across the measured text width from the label's x. The paint's color stays changed for the
     * caller.
     */
    public static void drawLabelBackground(Canvas canvas, Bitmap canvasBitmap, Paint paint, TextLabel label, int color) {
        float width = ChartTextUtils.measureTextWidth(label.getText(), label.getTextSize());
        float height = ChartTextUtils.getTextBoxHeight(label.getTextSize());
		float descent = ChartTextUtils.getBaselineOffset(label.getTextSize()) + height;
		paint.setColor(color);

        canvas.drawRect(label.getX(), label.getY() - descent, label.getX() + width, label.getY(), paint);
    }

    /**
     * Writes 18 floats from start: triangles (left-top, left-bottom, right-bottom) and
     * (right-bottom, right-top, left-top), all at one depth. The array needs at least start + 18
     * elements.
     */
    public static void setTriangleVertices(float[] vertices, int start, float left, float top, float right, float bottom, float depth) {
        // first triangle
        vertices[start++] = left;
        vertices[start++] = top;
        vertices[start++] = depth;

        vertices[start++] = left;
        vertices[start++] = bottom;
        vertices[start++] = depth;

        vertices[start++] = right;
        vertices[start++] = bottom;
        vertices[start++] = depth;

        // second triangle
        vertices[start++] = right;
        vertices[start++] = bottom;
        vertices[start++] = depth;

        vertices[start++] = right;
        vertices[start++] = top;
        vertices[start++] = depth;

        vertices[start++] = left;
        vertices[start++] = top;
        vertices[start] = depth;
    }

    /**
     * Writes 6 floats: two endpoints that share y and depth.
     */
    public static void setLineVertices(float[] vertices, int start, float left, float right, float y, float depth) {
        vertices[start++] = left;
        vertices[start++] = y;
        vertices[start++] = depth;

        vertices[start++] = right;
        vertices[start++] = y;
        vertices[start] = depth;
    }

    public static float[] getDefaultVertices() {
        return ChartDimens.DEFAULT_VERTICES;
    }

    /**
     * Uses the same vertex order as setTriangleVertices, in a new 18-float array.
     */
    public static float[] createQuadPositions(float left, float top, float right, float bottom, float depth) {
        return new float[]{
                left, top, depth,
                left, bottom, depth,
                right, bottom, depth,
                right, bottom, depth,
                right, top, depth,
                left, top, depth
        };
    }

    /**
     * Same as createQuadPositions, but takes its edges from the window.
     */
    public static float[] createWindowPositions(GlWindow window, float depth) {
        return new float[]{
                window.left, window.top, depth,
                window.left, window.bottom, depth,
                window.right, window.bottom, depth,
                window.right, window.bottom, depth,
                window.right, window.top, depth,
                window.left, window.top, depth
        };
    }

    /**
     * x edges go through getInverseOffset and y edges through valueToOffset, so pixel y 0 lands at
     * +yMax. The GlWindow receives left, right, top, bottom in that order. For example, xRange
     * 200, xMax 1 and left 0 give -1.
     */
    public static GlWindow createNormalizedRect(float left, float top, float right, float bottom, float xRange, float xMax, float yRange, float yMax) {

		return new GlWindow(ChartTextUtils.getInverseOffset(xRange, xMax, left), ChartTextUtils.getInverseOffset(xRange, xMax, right), ChartTextUtils.valueToOffset(yRange, yMax, top),
                ChartTextUtils.valueToOffset(yRange, yMax, bottom));
    }

    public static GlWindow createNormalizedRectF(RectF rect, float xRange, float xMax, float yRange, float yMax) {

        return new GlWindow(ChartTextUtils.getInverseOffset(xRange, xMax, rect.left), ChartTextUtils.getInverseOffset(xRange, xMax, rect.right),
                ChartTextUtils.valueToOffset(yRange, yMax, rect.top), ChartTextUtils.valueToOffset(yRange, yMax, rect.bottom));
    }

    public static float[] createTriangle(float left, float top, float right, float bottom) {
        return new float[]{
                left, top, bottom,
                left, right, bottom
        };
    }

    public static float[] createLineVertices(float left, float right, float y, float depth) {
        return new float[]{
                left, y, depth,
                right, y, depth
        };
    }

    /**
     * The dash count is ceil(range / (dash + gap)); dash 4, gap 2, start 0 and end 15 give 3
     * dashes at 0–4, 6–10 and 12–15, the last clipped to end. depth1 goes to setLineVertices as
     * the y coordinate and depth2 as z. A range of zero or less gives empty arrays.
     */
    public static ColoredMesh createSegmentedBuffers(float dashLength, float gapLength, float start, float end, float depth1, float depth2, float[] color) {
        float dashStep = dashLength + gapLength;
        float range = end - start;
        int dashCount = Math.max(0, (int) Math.ceil((range) / dashStep));
        // Allocates 6 position floats (two xyz vertices) and 8 color floats (two RGBA colors) per
        // dash.
        float[] positions = new float[dashCount * 2 * 3];
        float[] colors = new float[dashCount * 4 * 2];
        float current = 0;
        int index = 0;
        // Checking index against dashCount keeps writes inside the arrays, whatever float rounding
        // does to current.
        while (current < range && index < dashCount) {
            float dashStart = start + current;
            float dashEnd = dashStart + dashLength;
            if (dashEnd > end) {
                dashEnd = end;
            }
			setLineVertices(positions, index * 6, dashStart, dashEnd, depth1, depth2);
			setRepeatedVertices2(colors, index * 8, color);
            current += dashStep;
            index++;
        }
        return new ColoredMesh(positions, colors);
    }

    /**
     * Copies exactly the first four elements of source, one RGBA color, so source needs at least
     * four.
     */
    public static void setVertexFromArray(float[] vertices, int start, float[] source) {
        vertices[start++] = source[0];
        vertices[start++] = source[1];
        vertices[start++] = source[2];
        vertices[start++] = source[3];
    }

    /**
     * Writes six copies of the color, 24 floats, one per vertex of a two-triangle rectangle.
     */
    public static void setRepeatedVertices6(float[] colors, int start, float[] color) {
        for (int i = 0; i < 6; ++i) {
			VertexUtils.setVertexFromArray(colors, i * 4 + start, color);
        }
    }

    /**
     * Writes two copies of the color, 8 floats, one for each end of a line.
     */
    public static void setRepeatedVertices2(float[] colors, int start, float[] color) {
        for (int i = 0; i < 2; ++i) {
			VertexUtils.setVertexFromArray(colors, i * 4 + start, color);
        }
    }

    /**
     * Adds the same array object six times, so a later change to it shows in all six entries.
     */
    public static void repeatVertex(List<float[]> vertices, float[] vertex) {
        for (int i = 0; i < 6; ++i) {
            vertices.add(vertex);
        }
    }
}
