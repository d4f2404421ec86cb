/*
 * Paints the text of one axis panel into its bitmap, then draws that bitmap as a texture on the
 * panel quad, using the buffer and texture helpers of BaseChartRenderer. A null panel, label group
 * or bitmap makes the call do nothing.
 */
package com.selnotix.cwealth.portfolio.graphics.model.panel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.selnotix.cwealth.portfolio.graphics.draw.BaseChartRenderer;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.render.data.LabelGroup;
import com.selnotix.cwealth.portfolio.graphics.render.data.PanelData;

import java.nio.FloatBuffer;

/**
 * Draws an axis panel: its labels are painted into the panel's cached bitmap, which is shown on
 * the panel quad.
 */
public class ChartOverlayRenderer extends BaseChartRenderer {

    public void drawPanel(PanelData panelData, Bitmap bitmap, boolean isStatic) {
        if (panelData == null || panelData.getLabelGroup() == null || bitmap == null) {
            return;
        }
        LabelGroup group = panelData.getLabelGroup();
        // The same bitmap is painted again on each call, so it is cleared to white first; without
        // this the labels of the previous call would remain under the new ones.
        bitmap.eraseColor(Color.WHITE);
        ChartTextUtils.drawTextItems(new Canvas(bitmap), new Paint(), group.getLabels());
        // The float count is multiplied by four, the byte size of a float: a quad of 4 vertices
        // with x, y, z is 12 floats, so 48 is passed.
        FloatBuffer vertexBuffer = createFloatBuffer(group.getVertices().length * 4);
        // put leaves the position at the end of the data, so it is reset to 0 and drawing reads
        // from the first coordinate.
        vertexBuffer.put(group.getVertices()).position(0);
        FloatBuffer textureBuffer = createFloatBuffer(group.getTextureCoords().length * 4);
        textureBuffer.put(group.getTextureCoords()).position(0);
        drawTexture(vertexBuffer, textureBuffer, bitmap);
    }
}
