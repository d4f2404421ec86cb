/*
 * Builds a bitmap overlay centered on a chart and places a centered status message on it while
 * data loads or after it fails. parseData sizes the bitmap as a fraction of the chart and computes
 * its normalized rectangle. onLoad and onFailed then set the holder's label, measuring against
 * that bitmap's size, so they need a holder made by parseData.
 */
package com.selnotix.cwealth.portfolio.data.parser;

import android.graphics.Bitmap;

import com.selnotix.cwealth.portfolio.graphics.render.data.BitmapLabelHolder;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.gl.shape.GlWindow;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.drawing.VertexUtils;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;

public class LoadingDataParser {
    private static final float LOADING_LABEL_Z = 2f;

    /**
     * Minute charts use the smaller 16dp text. The message is centered horizontally by its
     * measured width and vertically by its text box height within the bitmap.
     */
    public void onFailed(final BitmapLabelHolder holder, final boolean isMinuteChart) {
        final float textSize;
        if (isMinuteChart) {
            textSize = KLineConfig.MARGIN_16DP;
        } else {
            textSize = KLineConfig.MARGIN_20DP;
        }
        final Bitmap bitmap = holder.getBitmap();
        final String failedString = "暂无数据";
        float failedStringX = ChartTextUtils.getCenteredTextX(failedString, textSize, bitmap.getWidth());
        float failedStringY = ChartTextUtils.centerBetween(bitmap.getHeight(), ChartTextUtils.getTextBoxHeight(textSize));
        holder.setLabel(new TextLabel(failedString, failedStringX, failedStringY, textSize,
                -11908534));
    }

    /**
     * Mirrors onFailed, with the loading message in place of the failure message.
     */
    public void onLoad(final BitmapLabelHolder holder, final boolean isMinuteChart) {
        final float textSize;
        if (isMinuteChart) {
            textSize = KLineConfig.MARGIN_16DP;
        } else {
            textSize = KLineConfig.MARGIN_20DP;
        }
        final Bitmap bitmap = holder.getBitmap();
        final String loadingString = "数据加载中...";
        float loadStringX = ChartTextUtils.getCenteredTextX(loadingString, textSize, bitmap.getWidth());
        float loadStringY = ChartTextUtils.centerBetween(bitmap.getHeight(), ChartTextUtils.getTextBoxHeight(textSize));
        holder.setLabel(new TextLabel(loadingString, loadStringX, loadStringY, textSize,
                -11908534));
    }

    public BitmapLabelHolder parseData(float chartLeft, float chartTop,
                                       float chartWidth, float chartHeight,
                                       final boolean isMinuteChart) {
        final float widthRate;
        final float heightRate;
        // The bitmap covers 40% of the width and 20% of the height on minute charts, and 30% of
        // each otherwise. For a 1000 x 600 chart that is not a minute chart, this gives 300 x 180.
        if (isMinuteChart) {
            widthRate = 0.4f;
            heightRate = 0.2f;
        } else {
            widthRate = 0.3f;
            heightRate = 0.3f;
        }

        int width = (int) (widthRate * chartWidth);
        int height = (int) (heightRate * chartHeight);

        final Bitmap bitmap;
        // Bitmap.createBitmap rejects zero or negative sizes, so a chart too small to give a
        // positive size falls back to 1 x 1.
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }

        // The rectangle is centered on the chart's midpoint. For a 300 x 180 bitmap on a 1000 x
        // 600 chart, it spans chartLeft + 350 to chartLeft + 650 and chartTop + 210 to chartTop +
        // 390.
        float left = chartLeft + chartWidth / 2 - (width / 2);
        float top = chartTop + chartHeight / 2 - (height / 2);
        float right = chartLeft + chartWidth / 2 + (width / 2);
        float bottom = chartTop + chartHeight / 2 + (height / 2);

        // Converts screen pixels to normalized GL coordinates using GLRenderer's static view size,
        // aspect ratio and scale, so these must already be set.
        GlWindow chartRect = VertexUtils.createNormalizedRect(left, top, right, bottom,
                GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);

        final float[] rect = VertexUtils.createWindowPositions(chartRect, LOADING_LABEL_Z);
        final float[] rectColor = VertexUtils.getDefaultVertices();

        return new BitmapLabelHolder(bitmap, rect, rectColor);
    }
}
