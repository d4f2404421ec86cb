/*
 * Paints minute-style line charts. drawChart merges the per-series vertex and colour arrays into
 * one polyline, then draws the holding overlay, grid, area fill, overlay lines and the extra
 * marker band in that order, using drawing helpers inherited from BaseChartRenderer. The area fill
 * is drawn with Android Canvas and Path into a cached bitmap chosen by isUpOrNot. drawFillBitmap
 * passes that bitmap to drawBuffers with the fill vertex and colour buffers and erases it to white
 * afterwards. Point arrays are interleaved x,y pairs.
 */
package com.selnotix.cwealth.portfolio.graphics.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.portfolio.graphics.render.data.ChartDrawData;
import com.selnotix.cwealth.portfolio.graphics.model.data.ChartExtraData;
import com.selnotix.cwealth.portfolio.graphics.drawing.BitmapCache;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;

import java.nio.FloatBuffer;

/**
 * 此类用来画折线图分时
 * 
 */
public class MinuteChartRenderer extends BaseChartRenderer {

    private final String tag = MinuteChartRenderer.class.getSimpleName();

    /**
     * 画面填充图
     * 
     * @param canvas
     * @param paint
     * @param points
     * @param showAreaColor
     */
    private void drawArea(Canvas canvas, Paint paint, float[] points, boolean showAreaColor) {
        // Fewer than two floats draws nothing. The paths get no moveTo, so each begins at the
        // canvas origin. The last float, the final pair's y, is used as the closing y of every
        // fill shape.
        if (points.length > 1) {
            int count = 1; // 保证点>线未越界
            canvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);// 先清空bitmap
            paint.setAntiAlias(true);

            Path lowerFillRect = new Path();
            // Example with 40 points (80 floats): the loop adds points 1 to 15 and leaves count at
            // 16, so the upper shape closes at the x of point 15. The lower shape then runs from
            // point 15 through 37, drops at the x of point 38 to the last y, returns to point 15's
            // x and closes.
            if (showAreaColor) {// 前15个点与其余点分两种颜色填充
                Path upperFillRect = new Path();
                upperFillRect.lineTo(points[count - 1], points[count]);
                // The count < n/2 - 2 bound cuts the run short for small inputs: with 10 points it
                // stops after point 7 and count ends at 8, so the close uses the x of point 7.
                for (; count <= 15 && count < points.length / 2 - 2; count++) { // 越界判定保证点>线未越界
                    upperFillRect.lineTo(points[count * 2], points[count * 2 + 1]);
                }

                upperFillRect.lineTo(points[count * 2 - 2], points[points.length - 1]); // 给封闭保证
                upperFillRect.lineTo(0, points[points.length - 1]); // 给封闭保证
                upperFillRect.close();

                paint.setColor(-2165505);
                paint.setStrokeWidth(1);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(upperFillRect, paint);
                // The second colour band exists only beyond 15 points; with 15 or fewer points the
                // whole fill uses the first colour.
                if ((points.length / 2) > 15) {
                    lowerFillRect.lineTo(points[15 * 2], points[15 * 2 + 1]);
                    for (int i = 16; i < points.length / 2 - 2; i++) { // 越界判定保证点>线未越界
                        lowerFillRect.lineTo(points[i * 2], points[i * 2 + 1]);
                    }

                    lowerFillRect.lineTo(points[(points.length / 2 - 2) * 2], points[points.length - 1]); // 给封闭保证
                    lowerFillRect.lineTo(points[15 * 2], points[points.length - 1]); // 给封闭保证
                    lowerFillRect.lineTo(points[15 * 2], points[15 * 2 + 1]);
                    lowerFillRect.close();
                    paint.setColor(-2134189075);
                    paint.setStrokeWidth(1);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(lowerFillRect, paint);
                }
            } else {
                // 整体单色填充
                lowerFillRect.lineTo(points[0], points[1]);
                // In the single-colour case the path walks points 0 to n/2 - 3, then goes to the x
                // of point n/2 - 2 at the last y (only when there are at least two pairs), then
                // back along that y to point 0's x.
                for (int i = 1; i < points.length / 2 - 2; i++) {
                    lowerFillRect.lineTo(points[i * 2], points[i * 2 + 1]);
                }
                if (points.length > 3) {
                    lowerFillRect.lineTo(points[(points.length / 2 - 2) * 2], points[points.length - 1]);
                }
                lowerFillRect.lineTo(points[0], points[points.length - 1]); // 给封闭保证
                lowerFillRect.lineTo(points[0], points[1]); // 给封闭保证

                lowerFillRect.close();

                paint.setColor(-2134189075);
                paint.setStrokeWidth(1);// 画笔宽度
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(lowerFillRect, paint);
            }

        }
    }

    /**
     * 画普通线的包装,填充位图方式
     * 
     * @param chartDrawData
     * @param isUpOrNot
     */
    private void drawFillBitmap(ChartDrawData chartDrawData, boolean isUpOrNot) {

        // The bitmap comes from the shared cache. It is erased to white after drawBuffers, so the
        // next call starts from a blank surface.
        Bitmap bitmap;
        if (isUpOrNot) {
            bitmap = BitmapCache.getInstance().getBitmap(16);
        } else {
            bitmap = BitmapCache.getInstance().getBitmap(17);
        }
        drawArea(new Canvas(bitmap), new Paint(), chartDrawData.getFillPoints(), chartDrawData.isFilled()); // 首先画填充效果
        // The sizes passed to allocateBuffer are the float count times 4, the byte size of a
        // float. position(0) rewinds each buffer after put so drawBuffers reads from the start.
        FloatBuffer coords = allocateBuffer(chartDrawData.getBufferData().getVertices().length * 4);
        coords.put(chartDrawData.getBufferData().getVertices()).position(0);
        FloatBuffer coords2 = allocateBuffer(chartDrawData.getBufferData().getColors().length * 4);
        coords2.put(chartDrawData.getBufferData().getColors()).position(0);
        drawBuffers(coords, coords2, bitmap);
        bitmap.eraseColor(Color.WHITE);

    }

    /**
     * 画普通线
     * 
     * @param chartDrawData
     * @param isUpOrNot
     */
    public void drawChart(ChartDrawData chartDrawData, boolean isUpOrNot) {

        // The two totals are summed separately because a series' vertex and colour arrays can
        // differ in length. The colours list is read at the same indices, so it needs at least as
        // many entries as the vertices list.
        int all_size = 0;
        int all_size2 = 0;
        for (int i = 0; i < chartDrawData.getSeries().getVertices().size(); i++) {
            Logger2.debug(tag, "draw::i = " + i);
            all_size += chartDrawData.getSeries().getVertices().get(i).length;
            all_size2 += chartDrawData.getSeries().getColors().get(i).length;

        }

        float[] all_data_x_shader = new float[all_size];
        float[] all_data_y_shader = new float[all_size2];
        int count = 0;
        int count_2 = 0;

        // Series are copied back to back in list order, so the merged arrays go to drawPolyline as
        // one line at 1 dp width.
        for (int i = 0; i < chartDrawData.getSeries().getVertices().size(); i++) {

            float[] src = chartDrawData.getSeries().getVertices().get(i);
            System.arraycopy(src, 0, all_data_x_shader, count, src.length);
            count += src.length;
            float[] src2 = chartDrawData.getSeries().getColors().get(i);
            System.arraycopy(src2, 0, all_data_y_shader, count_2, src2.length);
            count_2 += src2.length;

        }

        drawPolyline(all_data_x_shader, all_data_y_shader, DisplayUtils.dpToPx(App.getInstance(), 1)); // 给主线图

        // The holding overlay is drawn only when it has at least one vertex, the grid only when it
        // has at least one vertex array.
        if (chartDrawData.getHoldingOverlay().getVertices().length != 0) {

            drawGrid(chartDrawData.getHoldingOverlay(), DisplayUtils.dpToPx(App.getInstance(), 1)); // 给主线图选中

        }
        Logger2.debug(tag, "minutesCanvasData.getmGrids().getmVertices().size() = " + chartDrawData.getGridData().getVertices().size());
        if (chartDrawData.getGridData().getVertices().size() != 0) {
            drawGrid(chartDrawData.getGridData());

        }

        if (chartDrawData.getFillPoints() != null && chartDrawData.getFillPoints().length != 0) {
            drawFillBitmap(chartDrawData, isUpOrNot); // 给填充
        }

        if (chartDrawData.getOverlay() != null && chartDrawData.getOverlay().getVertices() != null) {

            for (int j = 0; j < chartDrawData.getOverlay().getVertices().size(); j++) { // 均线

                // Empty overlay lines are skipped one at a time, so an empty series does not stop
                // the later ones from drawing.
                if (chartDrawData.getOverlay().getVertices().get(j).length != 0) {

                    drawPolyline(chartDrawData.getOverlay().getVertices().get(j), chartDrawData.getOverlay().getColors().get(j),
                            DisplayUtils.dpToPx(App.getInstance(), 1.25f)); // 给均线

                }

            }

        }

        // 模拟点击数据带
        ChartExtraData chartExtraData = chartDrawData.getExtraData();
        // Extra data is optional. When present, the bottom grid is drawn at 0.5 dp if it has
        // vertices, each marker set is drawn only if non-null and with its own cached bitmap, and
        // drawHolding always runs.
        if (chartExtraData != null) {

            if (chartExtraData.getBottomGrid().getVertices().length != 0) {
                drawGrid(chartExtraData.getBottomGrid(), DisplayUtils.dpToPx(App.getInstance(), 0.5f));
            }
            if (chartExtraData.getUpperMarkers() != null) {
                drawMarkers(chartExtraData.getUpperMarkers(), BitmapCache.getInstance().getBitmap(201), 0xFF262626);

            }
            if (chartExtraData.getLowerMarkers() != null) {
                drawMarkers(chartExtraData.getLowerMarkers(), BitmapCache.getInstance().getBitmap(202), 0xFF262626);
            }

            drawHolding(chartExtraData.getHolding());
        }

    }

}
