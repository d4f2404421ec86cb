/*
 * Renders one chart frame with OpenGL ES. `draw` makes the line, candle and bar calls through
 * inherited helpers. It paints the area fill, label boxes, legend and margin annotation labels
 * onto bitmaps taken from the shared `BitmapCache`, using `android.graphics.Canvas`. Each painted
 * bitmap is then drawn as a texture over vertex arrays carried by the data objects. Every bitmap
 * layer follows the same sequence: fetch a cached bitmap, paint it, copy the arrays into float
 * buffers rewound to position zero, call `drawTexture`, then fill the bitmap with white. The chart
 * type, the orientation and the static flag of `TrendChartParams` decide which cached bitmap and
 * which colors are used.
 */
package com.selnotix.cwealth.portfolio.graphics.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.portfolio.graphics.data.canvas.AnnotatedSeries;
import com.selnotix.cwealth.portfolio.graphics.model.data.CandleCanvasData;
import com.selnotix.cwealth.portfolio.graphics.model.data.HoldingOverlay;
import com.selnotix.cwealth.portfolio.graphics.render.data.LabelGroup;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.portfolio.graphics.drawing.BitmapCache;
import com.selnotix.cwealth.portfolio.graphics.drawing.CanvasRectFactory;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartDimens;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.drawing.VertexUtils;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.DisplayUtils;
import com.selnotix.cwealth.util.Logger2;

import java.nio.FloatBuffer;
import java.util.List;

/**
 * Draws chart layers, labels and overlays into bitmaps that are rendered as textures.
 */
public class ChartOverlayPainter extends BaseChartRenderer {
    private static final String TAG = ChartOverlayPainter.class.getSimpleName();

    /**
     * Lays out up to four margin entries from right to left, each a text with a colored bar on its
     * left. `strings` must hold at least one element, and elements past the fourth are ignored.
     * Colors come from the chart type, and the bar width comes from `isStatic`.
     */
    private void drawMarketAnnotationLabels(Canvas canvas, Bitmap bitmap, Paint paint,
            RectF rect, String[] strings, TrendChartParams trendChartParams) {
        // `textPadding` is the gap between a text and its bar, and `itemPadding`, twice that, is
        // the gap between a bar and the next text. For example, if `MARGIN_3DP` were 9 px these
        // would be 18 and 36 px.
        float textPadding = KLineConfig.MARGIN_3DP * 2;
        float itemPadding = 2 * textPadding;
        // The text size is fitted to the rect width, starting from `LABEL_TEXT_SIZE`, and `fontY`
        // places the baseline so that the text height is centered in the rect height.
        int fixedTextHeight = ChartTextUtils.getFittingTextSize(rect.width(), ChartDimens.LABEL_TEXT_SIZE);
        float fontY = ChartTextUtils.centerBetween(rect.height(),
                ChartTextUtils.getTextHeight(fixedTextHeight));

        Logger2.debug(TAG, "drawMarketAnnotationLabels::rect.height / 2 = " + rect.height() / 2 + " fontY = " + fontY +
                " rect.height() = " + rect.height() + " textHeight = " + ChartTextUtils.getTextBoxHeight(fixedTextHeight) + " textSize = " + fixedTextHeight);

        paint.setAntiAlias(true);
        paint.setTextSize(fixedTextHeight);

        // `fixedPosition` is the right edge that the first text ends at. For types other than
        // `MARGIN_MARKET` and `MARGIN_STOCK` it is pulled in by `textPadding`.
        float fixedPosition = rect.width();
        int color;
        if (trendChartParams.getChartType() == ChartType.MARGIN_MARKET) {
            color = 0xff6699ff;
        } else if (trendChartParams.getChartType() == ChartType.MARGIN_STOCK) {
            color = 0xff33cc66;
        } else {
            color = 0xffff3333;
            fixedPosition = fixedPosition - textPadding;
        }

        // `strings[0]` is right-aligned: its left x is the right edge minus its measured width.
        // `TxP0End`, one `textPadding` further left, is where its bar starts.
        float TxP0 = fixedPosition - ChartTextUtils.measureTextWidth(strings[0], fixedTextHeight);
        paint.setColor(color);
        canvas.drawText(strings[0], TxP0, fontY, paint);
        float TxP0End = TxP0 - textPadding;

        paint.setColor(color);
        float pEnd;
        // The bar runs leftward from `TxP0End`. It is three fifths of the rect height wide when
        // static and six fifths otherwise, and it spans 1/5 to 4/5 of the height vertically.
        // Example: a height of 50 gives a bar from y 10 to 40 that is 30 wide, or 60 when not
        // static.
        if (trendChartParams.isStatic()) {
            pEnd = TxP0End - rect.height() / 5 * 3;
        } else {
            pEnd = TxP0End - rect.height() / 5 * 3 * 2;
        }
        canvas.drawRect(TxP0End, rect.height() / 5, pEnd, 4 * (rect.height() / 5), paint);

        float pEnd1 = 0;

        // Each later entry is chained to the left end of the previous bar: its text ends
        // `itemPadding` left of that end, so the entries extend leftward in array order.
        if (strings.length >= 2) {
            float TxP1 = pEnd - itemPadding - ChartTextUtils.measureTextWidth(strings[1], fixedTextHeight);
            int colorTx1 = 0;
            // The second entry uses one color for `ACCOUNT`, and a single shared color for
            // `MARGIN_STOCK` and every other type.
            if (trendChartParams.getChartType() == ChartType.ACCOUNT) {
                colorTx1 = 0xff6699ff;
            } else if (trendChartParams.getChartType() == ChartType.MARGIN_STOCK) {
                colorTx1 = 0xffff3333;
            } else {
                colorTx1 = 0xffff3333;
            }

            paint.setColor(colorTx1);
            canvas.drawText(strings[1], TxP1, fontY, paint);
            float TxP1End = TxP1 - textPadding;

            paint.setColor(colorTx1);
            if (trendChartParams.isStatic()) {
                pEnd1 = TxP1End - rect.height() / 5 * 3;
            } else {
                pEnd1 = TxP1End - rect.height() / 5 * 3 * 2;
            }
            canvas.drawRect(TxP1End, rect.height() / 5, pEnd1, 4 * (rect.height() / 5), paint);
        }

        float pEnd2 = 0;
        if (strings.length >= 3) {
            // `pEnd1` has always been set by the block above when this block runs, because three
            // strings imply at least two.
            float TxP2 = pEnd1 - itemPadding - ChartTextUtils.measureTextWidth(strings[2], fixedTextHeight);
            int colorTx2 = 0;
            if (trendChartParams.getChartType() == ChartType.ACCOUNT) {
                colorTx2 = 0xff6699ff;
            } else if (trendChartParams.getChartType() == ChartType.MARGIN_STOCK) {
                colorTx2 = 0xff6699ff;
            } else {
                colorTx2 = 0xffff3333;
            }

            paint.setColor(colorTx2);
            canvas.drawText(strings[2], TxP2, fontY, paint);
            float TxP2End = TxP2 - textPadding;

            paint.setColor(colorTx2);
            if (trendChartParams.isStatic()) {
                pEnd2 = TxP2End - rect.height() / 5 * 3;
            } else {
                pEnd2 = TxP2End - rect.height() / 5 * 3 * 2;
            }
            canvas.drawRect(TxP2End, rect.height() / 5, pEnd2, 4 * (rect.height() / 5), paint);

        }

        // The fourth entry gives `MARGIN_STOCK` a color of its own. `ACCOUNT` and all other types
        // reuse colors seen above.
        if (strings.length >= 4) {
            float TxP3 = pEnd2 - itemPadding - ChartTextUtils.measureTextWidth(strings[3], fixedTextHeight);
            int colorTx3 = 0;
            if (trendChartParams.getChartType() == ChartType.ACCOUNT) {
                colorTx3 = 0xff6699ff;
            } else if (trendChartParams.getChartType() == ChartType.MARGIN_STOCK) {
                colorTx3 = 0xffffcc33;
            } else {
                colorTx3 = 0xffff3333;
            }
            paint.setColor(colorTx3);
            canvas.drawText(strings[3], TxP3, fontY, paint);
            float TxP3End = TxP3 - textPadding;


            paint.setColor(colorTx3);
            float pEnd3;
            if (trendChartParams.isStatic()) {
                pEnd3 = TxP3End - rect.height() / 5 * 3;
            } else {
                pEnd3 = TxP3End - rect.height() / 5 * 3 * 2;
            }
            canvas.drawRect(TxP3End, rect.height() / 5, pEnd3, 4 * (rect.height() / 5), paint);
        }
    }

    /**
     * Draws a three-entry legend: each entry is a colored dot followed by its text, over a
     * translucent background. `strings` needs at least three elements, and only the first three
     * are used. `isRignt` true lays the legend out left to right from x=0; false lays it out right
     * to left, ending near the rect's right edge. In both layouts each string keeps the same dot
     * color, and the dot sits left of its text.
     */
    private void drawLegendMarkers(Canvas canvas, Bitmap bitmap, Paint paint,
            RectF rect, String[] strings, boolean isRignt) {
        // `r` is the dot radius and `step` = 4r is the spacing unit. Dots are centered vertically,
        // and text baselines come from centering the text box height in the rect.
        float centerY = rect.height() / 2;
        float r = KLineConfig.MARGIN_3DP;
        float step = 4 * r;
        int fixedTextHeight = ChartDimens.LABEL_TEXT_SIZE;
        float fontY = ChartTextUtils.centerBetween(rect.height(), ChartTextUtils.getTextBoxHeight(fixedTextHeight));
        paint.setAntiAlias(true);
        paint.setTextSize(fixedTextHeight);

        if (isRignt) {
            float P0 = 0;
            // The background width is 9 steps plus the three text widths. `dot0` sits at `step`
            // and `text0` at 2·`step`. Each later dot sits 2 steps after the previous text's end,
            // with its text one step after the dot, so `text2` ends one step before the background
            // does. Example with step 12 and widths 40, 50 and 60: dots at 12, 88 and 174, texts
            // at 24, 100 and 186, `text2` ends at 246, and the background spans 0 to 258.
            float P0End = P0 + 9 * step +
                    ChartTextUtils.measureTextWidth(strings[2], fixedTextHeight) +
                    ChartTextUtils.measureTextWidth(strings[1], fixedTextHeight) +
                    ChartTextUtils.measureTextWidth(strings[0], fixedTextHeight);
            paint.setColor(0xbbf5f8fc);
            canvas.drawRect(P0, 0, P0End, bitmap.getHeight(), paint);

            float TxP0 = P0 + step;
            paint.setColor(0xffffbf00);
            canvas.drawCircle(TxP0, centerY, r, paint);
            float TxP0End = TxP0 + step;

            paint.setColor(0xff4a4a4a);
            canvas.drawText(strings[0], TxP0End, fontY, paint);
            float TxP1 = TxP0End + ChartTextUtils.measureTextWidth(strings[0], fixedTextHeight) + 2 * step;
            paint.setColor(0xff05baf3);
            canvas.drawCircle(TxP1, centerY, r, paint);
            float TxP1End = TxP1 + step;
            paint.setColor(0xff4a4a4a);
            canvas.drawText(strings[1], TxP1End, fontY, paint);
            float TxP2 = TxP1End + ChartTextUtils.measureTextWidth(strings[1], fixedTextHeight) + 2 * step;
            paint.setColor(0xffff59c8);
            canvas.drawCircle(TxP2, centerY, r, paint);
            float TxP2End = TxP2 + step;
            paint.setColor(0xff4a4a4a);
            canvas.drawText(strings[2], TxP2End, fontY, paint);
            float TxP3 = TxP2End + ChartTextUtils.measureTextWidth(strings[2], fixedTextHeight);
        } else {
            // The background's left edge is found by subtracting the widths of the three texts.
            float P0 = rect.width() - 9 * step - r -
                    ChartTextUtils.measureTextWidth(strings[2], fixedTextHeight) -
                    ChartTextUtils.measureTextWidth(strings[1], fixedTextHeight) -
                    ChartTextUtils.measureTextWidth(strings[0], fixedTextHeight);
            // In this layout the background runs to the full bitmap width rather than to a
            // computed end.
            float P0End = bitmap.getWidth();
            paint.setColor(0xbbf5f8fc);
            canvas.drawRect(P0, 0, P0End, bitmap.getHeight(), paint);

            // Mirrored placement: `strings[2]` goes first and ends 2 steps before the right edge,
            // with its dot one step to its left. Each earlier string ends 2 steps left of the
            // previous dot. Example with width 300, r 3, step 12 and widths 40, 50 and 60: `text2`
            // at 216 with its dot at 204, `text1` at 130 with its dot at 118, `text0` at 54 with
            // its dot at 42. The background starts at 300−108−3−150 = 39, exactly the left edge of
            // the last dot.
            float TxP0 = rect.width() - 2 * step - ChartTextUtils.measureTextWidth(strings[2], fixedTextHeight);
            paint.setColor(0xff4a4a4a);
            canvas.drawText(strings[2], TxP0, fontY, paint);
            float TxP0End = TxP0 - step;

            paint.setColor(0xffff59c8);


            canvas.drawCircle(TxP0End, centerY, r, paint);

            float TxP1 = TxP0End - 2 * step - ChartTextUtils.measureTextWidth(strings[1], fixedTextHeight);
            paint.setColor(0xff4a4a4a);
            canvas.drawText(strings[1], TxP1, fontY, paint);

            float TxP1End = TxP1 - step;
            paint.setColor(0xff05baf3);
            canvas.drawCircle(TxP1End, centerY, r, paint);
            float TxP2 = TxP1End - 2 * step - ChartTextUtils.measureTextWidth(strings[0], fixedTextHeight);
            paint.setColor(0xff4a4a4a);
            canvas.drawText(strings[0], TxP2, fontY, paint);

            float TxP2End = TxP2 - step;
            paint.setColor(0xffffbf00);

            canvas.drawCircle(TxP2End, centerY, r, paint);
            float TxP3 = TxP2End - r;
        }
    }

    /**
     * Fills the area under a polyline given as interleaved floats, where point i is at indexes 2i
     * and 2i+1; the canvas is first painted opaque white. The last float, the y of the final
     * point, is the baseline that each fill closes against. Of the final two points only the x of
     * the second-to-last and the y of the last are used. Nothing is painted with fewer than two
     * floats.
     */
    private void fillLineArea(Canvas canvas, Paint paint, float[] floats,
            boolean substractAveragePrice, TrendChartParams trendChartParams) {
        if (floats.length > 1) {
            canvas.drawARGB(255, 255, 255, 255);
            paint.setAntiAlias(true);
            Path path = new Path();
            int j;
            // This branch splits the fill into two colors. The first region covers at most points
            // 0 through 15, and the second starts at point 15, so the two regions share the
            // vertical edge there.
            if (substractAveragePrice) {
                Path pathRed = new Path();
                pathRed.lineTo(floats[0], floats[1]);
                for (j = 1; j <= 15; j++) {
                    if (j >= floats.length / 2 - 2) {
                        break;
                    }
                    pathRed.lineTo(floats[2 * j], floats[2 * j + 1]);
                }
                // After the loop, j is one past the last traced point, so 2j−2 is that point's x.
                // The path drops there to the baseline and then runs to x=0. Example: 20 points
                // trace 0 through 15 and drop at x15; 10 points trace 0 through 7 and drop at x7.
                pathRed.lineTo(floats[2 * j - 2], floats[floats.length - 1]);
                pathRed.lineTo(0, floats[floats.length - 1]);
                pathRed.close();
                int red = 0xffdef4ff;
                paint.setColor(red);
                paint.setStrokeWidth(1.0f);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(pathRed, paint);
                // The second region exists only with more than 15 points. It starts at point 15
                // (floats 30 and 31), traces up to point P−3 where P is the point count, drops at
                // the x of point P−2 to the baseline, and returns along it to x15.
                if (floats.length / 2 > 15) {
                    path.lineTo(floats[30], floats[31]);
                    for (j = 16; j < floats.length / 2 - 2; j++) {
                        path.lineTo(floats[2 * j], floats[2 * j + 1]);
                    }
                    path.lineTo(floats[(floats.length / 2 - 2) * 2], floats[floats.length - 1]);
                    path.lineTo(floats[30], floats[floats.length - 1]);
                    path.lineTo(floats[30], floats[31]);
                    path.close();
                    int green = 0x80cadbed;
                    paint.setColor(green);
                    paint.setStrokeWidth(1.0f);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawPath(path, paint);
                }
            } else {
                // Traces points 0 through P−3. For example, 10 floats (5 points) trace points 0, 1
                // and 2, then a corner at x3 on baseline y4, then (x0, y4), and back to the start.
                path.lineTo(floats[0], floats[1]);
                for (j = 1; j < floats.length / 2 - 2; j++) {
                    path.lineTo(floats[2 * j], floats[2 * j + 1]);
                }

                // With 2 or 3 floats, (P−2)·2 would be negative, so the corner is skipped and the
                // shape closes from point 0 straight down to the baseline.
                if (floats.length > 3) {
                    path.lineTo(floats[(floats.length / 2 - 2) * 2], floats[floats.length - 1]);
                }

                path.lineTo(floats[0], floats[floats.length - 1]);
                path.lineTo(floats[0], floats[1]);
                path.close();
                int color = 0;
                // `MARGIN_STOCK` gets its own translucent fill color; every other type shares a
                // single color.
                if (trendChartParams.getChartType() == ChartType.MARGIN_STOCK) {
                    color = 0x33ffcc33;
                } else {
                    color = 0x80cadbed;
                }
                paint.setColor(color);
                paint.setStrokeWidth(1.0f);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Paints overlay text labels onto the cached bitmap under key 104: a background box per label,
     * colored by its index, then all texts. The bitmap is then mapped as a texture onto the
     * group's vertices.
     */
    private void drawLineChartLayer(LabelGroup overlayLabelGroup) {
        List<TextLabel> textLabels = overlayLabelGroup.getLabels();
        Bitmap bitmap = BitmapCache.getInstance()
                .getBitmap(104);
        // The blend factors `GL_ONE` and `GL_ONE_MINUS_SRC_ALPHA` suit premultiplied-alpha
        // bitmaps, so transparent parts of the label texture keep what is already drawn. Blending
        // stays enabled after this method returns.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        Canvas canvas = new Canvas(bitmap);
        // The cached bitmap is shared and left white by its previous user, so it is cleared to
        // transparent before painting; without this, the labels would carry an opaque backdrop.
        bitmap.eraseColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        for (int j = 0; j < textLabels.size(); j++) {
            VertexUtils.drawLabelBackground(canvas, bitmap, paint, textLabels.get(j),
                    ChartTextUtils.getColor(j));
        }
        // Each buffer is sized at four times its array's float count. `put` advances the position,
        // so the `position(0)` calls below rewind the buffers so that `drawTexture` reads from the
        // first vertex.
        FloatBuffer vertexBuffer = createFloatBuffer(overlayLabelGroup.getVertices().length * 4);
        FloatBuffer textureVertexBuffer = createFloatBuffer(overlayLabelGroup.getTextureCoords().length * 4);
        ChartTextUtils.drawTextItems(canvas, paint, textLabels);
        vertexBuffer.put(overlayLabelGroup.getVertices()).position(0);
        textureVertexBuffer.put(overlayLabelGroup.getTextureCoords()).position(0);
        drawTexture(vertexBuffer, textureVertexBuffer, bitmap);
        // Filling with white after the upload leaves the cached bitmap in the same state that the
        // other layer methods leave theirs.
        bitmap.eraseColor(Color.WHITE);
    }

    /**
     * Draws the legend. `reverseLayout` is passed as `isRignt`, so true selects the left-to-right
     * layout starting at x=0. The bitmap and its rect both come from key 101.
     */
    private void drawSeriesLayer(boolean reverseLayout, AnnotatedSeries textCanvasData) {
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(101);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        drawLegendMarkers(canvas, bitmap, new Paint(), CanvasRectFactory.create(101),
                textCanvasData.getTexts(), reverseLayout);
        FloatBuffer vertexBuffer = createFloatBuffer(textCanvasData.getVertices().length * 4);
        vertexBuffer.put(textCanvasData.getVertices()).position(0);

        FloatBuffer albumTextureVertexBuffer = (FloatBuffer) createFloatBuffer(textCanvasData.getTextureCoords().length * 4);
        albumTextureVertexBuffer.put(textCanvasData.getTextureCoords()).position(0);
        drawTexture(vertexBuffer, albumTextureVertexBuffer, bitmap);
        bitmap.eraseColor(Color.WHITE);
    }

    /**
     * Uses bitmap 52 when static and 53 otherwise, with the rect from key 301 in both cases. The
     * static flag also doubles the bar width inside `drawMarketAnnotationLabels`.
     */
    private void drawMarginSeriesLayer(boolean reverseLayout, AnnotatedSeries textCanvasData,
            TrendChartParams trendChartParams) {

        Bitmap bitmap = null;
        if (trendChartParams.isStatic()) {
            bitmap = BitmapCache.getInstance().getBitmap(52);
        } else {
            bitmap = BitmapCache.getInstance().getBitmap(53);
        }

        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        drawMarketAnnotationLabels(canvas, bitmap, new Paint(),
                CanvasRectFactory.create(301), textCanvasData.getTexts(),
                trendChartParams);
        FloatBuffer vertexBuffer = createFloatBuffer(textCanvasData.getVertices().length * 4);
        vertexBuffer.put(textCanvasData.getVertices()).position(0);

        FloatBuffer textureVertexBuffer = (FloatBuffer) createFloatBuffer(textCanvasData.getTextureCoords().length * 4);
        textureVertexBuffer.put(textCanvasData.getTextureCoords()).position(0);
        drawTexture(vertexBuffer, textureVertexBuffer, bitmap);
        bitmap.eraseColor(Color.WHITE);
    }

    /**
     * 画K线
     */
    private void drawKLineLayer(CandleCanvasData candleCanvasData, boolean isVertical, TrendChartParams trendChartParams) {
        // The bitmap comes from the chart type and orientation: the time-range types share one
        // vertical/horizontal pair, while `MARGIN_MARKET`, `ACCOUNT` with `TRADE_RECORD`, and
        // `MARGIN_STOCK` each have their own.
        Bitmap bitmap = null;

        ChartType chartType = trendChartParams.getChartType();

        if (chartType == ChartType.MINUTES ||
                chartType == ChartType.FIVEDAYS ||
                chartType == ChartType.ONEMONTH ||
                chartType == ChartType.THREEMONTH ||
                chartType == ChartType.SIXMONTH ||
                chartType == ChartType.ONEYEAR ||
                chartType == ChartType.TWOYEAR ||
                chartType == ChartType.FIVEYEAR
                ) {
            if (isVertical) {
                bitmap = BitmapCache.getInstance().getBitmap(207);
            } else {
                bitmap = BitmapCache.getInstance().getBitmap(100);
            }
        } else if (chartType == ChartType.MARGIN_MARKET) {
            if (isVertical) {
                bitmap = BitmapCache.getInstance().getBitmap(208);
            } else {
                bitmap = BitmapCache.getInstance().getBitmap(109);
            }
        } else if (chartType == ChartType.ACCOUNT ||
                chartType == ChartType.TRADE_RECORD) {
            if (isVertical) {
                bitmap = BitmapCache.getInstance().getBitmap(209);
            } else {
                bitmap = BitmapCache.getInstance().getBitmap(210);
            }
        } else if (chartType == ChartType.MARGIN_STOCK) {
            if (isVertical) {
                // MARGIN_STOCK in the vertical orientation gets no bitmap. Any chart type not
                // listed here also leaves the bitmap null, and the area layer is then skipped.
                bitmap = null;
            } else {
                bitmap = BitmapCache.getInstance().getBitmap(211);
            }
        }

        // With no bitmap for this type and orientation, the area layer is skipped entirely.
        if (bitmap == null) {
            return;
        }
        // There is no transparent clear here, because `fillLineArea` begins by painting the canvas
        // opaque white. It is called with `substractAveragePrice` false, so only the single-color
        // fill is used.
        Canvas canvas = new Canvas(bitmap);
        fillLineArea(canvas, new Paint(), candleCanvasData.getAreaPoints(), false, trendChartParams);
        FloatBuffer vertexBuffer = createFloatBuffer(candleCanvasData.getAreaTexture().getVertices().length * 4);
        vertexBuffer.put(candleCanvasData.getAreaTexture().getVertices()).position(0);
        // The area texture's `colors` array fills the second buffer, the slot where the other
        // layers pass texture coordinates.
        FloatBuffer kLineTextureVertexBuffer = (FloatBuffer) createFloatBuffer(
                candleCanvasData.getAreaTexture().getColors().length * 4);
        kLineTextureVertexBuffer.put(candleCanvasData.getAreaTexture().getColors()).position(0);
        drawTexture(vertexBuffer, kLineTextureVertexBuffer, bitmap);
        bitmap.eraseColor(Color.WHITE);
    }

    /**
     * Draws one chart frame, issuing each layer only when its data is present, in a fixed order.
     * The main line, the candles and the three extra lines are dereferenced without null checks,
     * so the data must always supply them. The compare line, area points, bar data, labels and
     * overlays may be null.
     */
    public void draw(CandleCanvasData candleCanvasData, boolean isVERTICAL, TrendChartParams trendChartParams) {
        // Lines are drawn 1 dp wide, converted to pixels; the holding overlay line further down
        // uses 0.5 dp.
        if (candleCanvasData.getMainLine().getVertices().length != 0) {
            drawLine(candleCanvasData.getMainLine(),
                    CommonUtils.dip2px(App.getInstance(), 1.0f));
        }
        if (candleCanvasData.getCompareLine() != null && candleCanvasData.getCompareLine().getVertices().length > 0) {
            drawLine(candleCanvasData.getCompareLine(),
                    CommonUtils.dip2px(App.getInstance(), 1.0f));
        }
        // The area fill is drawn after the main and compare lines, and only when there is at least
        // one area float.
        if (candleCanvasData.getAreaPoints() != null && candleCanvasData.getAreaPoints().length != 0) {
            drawKLineLayer(candleCanvasData, isVERTICAL, trendChartParams);
        }
        if (candleCanvasData.getCandles().getVertices().size() != 0) {
            drawCandles(candleCanvasData.getCandles());
        }
        if (candleCanvasData.getBarData() != null) {
            drawLines(candleCanvasData.getBarData(),
                    DisplayUtils.dpToPx(App.getInstance(), 1.0f));
        }
        if (candleCanvasData.getFirstExtraLine().getVertices().length != 0) {
            drawLine(candleCanvasData.getFirstExtraLine(),
                    CommonUtils.dip2px(App.getInstance(), 1.0f));
        }
        if (candleCanvasData.getSecondExtraLine().getVertices().length != 0) {
            drawLine(candleCanvasData.getSecondExtraLine(),
                    CommonUtils.dip2px(App.getInstance(), 1.0f));
        }
        if (candleCanvasData.getThirdExtraLine().getVertices().length != 0) {
            drawLine(candleCanvasData.getThirdExtraLine(),
                    CommonUtils.dip2px(App.getInstance(), 1.0f));
        }
        if (candleCanvasData.getLabelGroup() != null) {
            drawLineChartLayer(candleCanvasData.getLabelGroup());
        }
        // The info legend is drawn only in the non-vertical orientation, while the margin
        // annotation label below is drawn in either orientation.
        if (!isVERTICAL && candleCanvasData.getInfoLabel() != null &&
                candleCanvasData.getInfoLabel().getTexts() != null) {
            drawSeriesLayer(candleCanvasData.isInfoLabelReversed(), candleCanvasData.getInfoLabel());
        }

        if (candleCanvasData.getMarginMarketLabel() != null &&
                candleCanvasData.getMarginMarketLabel().getTexts() != null) {
            Logger2.debug(TAG, "draw::marginMarketLabel = " + candleCanvasData.getMarginMarketLabel().toString());
            drawMarginSeriesLayer(false, candleCanvasData.getMarginMarketLabel(), trendChartParams);
        }

        //标注数据
        if (candleCanvasData.getHoldingOverlay() != null) {
            // The holding overlay draws its line, then its markers, then the average cost label,
            // then the trade marks. The trade marks are passed without a null check.
            HoldingOverlay operationKLineCanvasData = candleCanvasData.getHoldingOverlay();
            if (operationKLineCanvasData.getLine().getVertices().length != 0) {
                drawLines(operationKLineCanvasData.getLine(),
                        CommonUtils.dip2px(App.getInstance(), 0.5f));
            }
            if (operationKLineCanvasData.getMarkers() != null) {
                drawOverlay(operationKLineCanvasData.getMarkers());
            }
            // The average cost label is left out for `MARGIN_MARKET`, `ACCOUNT` and
            // `MARGIN_STOCK`. Other types draw it tinted on cached bitmap 18.
            if(trendChartParams.getChartType() != ChartType.MARGIN_MARKET &&
                    trendChartParams.getChartType() != ChartType.ACCOUNT&&
                    trendChartParams.getChartType() != ChartType.MARGIN_STOCK){
                if(operationKLineCanvasData.getAverageCostLabel() != null){
                    drawTintedLabel(operationKLineCanvasData.getAverageCostLabel(),
                            BitmapCache.getInstance().getBitmap(18),0xff262626 );
                }
            }

            drawOverlay(operationKLineCanvasData.getTradeMarks());
        }
        // The operation label is drawn tinted on bitmap 103. The loading label is drawn untinted
        // on bitmap 102 and is issued last.
        if (candleCanvasData.getOperationLabel() != null) {
            drawTintedLabel(candleCanvasData.getOperationLabel(),
                    BitmapCache.getInstance().getBitmap(103), 0xff67b1e5);
        }

        if (candleCanvasData.getLoadingLabel() != null) {
            drawBitmapLabel(candleCanvasData.getLoadingLabel(),
                    BitmapCache.getInstance().getBitmap(102));
        }
        Logger2.debug(TAG, "draw::kLineCanvasData.getmLoadingLabel = " + candleCanvasData.getLoadingLabel());

    }
}
