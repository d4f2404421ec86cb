package com.selnotix.cwealth.portfolio.graphics.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.selnotix.cwealth.portfolio.data.parser.LoadingDataParser;
import com.selnotix.cwealth.portfolio.graphics.draw.BaseChartRenderer;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.render.data.BitmapLabelHolder;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the placeholder in the middle of the chart while it loads ("数据加载中...") or when loading
 * failed ("暂无数据"). The window size is the chart view's; the surface size is used when the
 * window size is not known yet.
 */
public class StatusRenderer extends BaseChartRenderer {

    private final LoadingDataParser parser = new LoadingDataParser();
    private final BitmapLabelHolder holder;
    private final boolean isStatic;

    public StatusRenderer(float windowWidth, float windowHeight, int surfaceWidth, int surfaceHeight, boolean isStatic) {
        this.isStatic = isStatic;
        float width = windowWidth > 0 ? windowWidth : surfaceWidth;
        float height = windowHeight > 0 ? windowHeight : surfaceHeight;
        holder = parser.parseData(0, 0, width, height, isStatic);
    }

    public void drawLoading() {
        parser.onLoad(holder, isStatic);
        drawHolder();
    }

    public void drawFailed() {
        parser.onFailed(holder, isStatic);
        drawHolder();
    }

    private void drawHolder() {
        holder.getBitmap().eraseColor(Color.WHITE);
        List<TextLabel> labels = new ArrayList<TextLabel>(1);
        labels.add(holder.getLabel());
        ChartTextUtils.drawTextItems(new Canvas(holder.getBitmap()), new Paint(), labels);
        FloatBuffer vertexBuffer = createFloatBuffer(holder.getVertices().length * 4);
        vertexBuffer.put(holder.getVertices()).position(0);
        FloatBuffer textureBuffer = createFloatBuffer(holder.getTextureCoords().length * 4);
        textureBuffer.put(holder.getTextureCoords()).position(0);
        drawTexture(vertexBuffer, textureBuffer, holder.getBitmap());
    }
}
