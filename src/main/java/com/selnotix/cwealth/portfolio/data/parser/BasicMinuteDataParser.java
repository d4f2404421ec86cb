/*
 * Keeps one minute chart's layout between calls. parseData rebuilds windows, price and volume
 * ranges, and output buffers on each call, so the getters and getHoldingData describe the last
 * entity parsed. The subclass fills the grid lists, time labels and volume arrays from
 * transCanvasData, using transCanvasGrid and its own transMinuteTimeline. getPricePanelData reads
 * the entity again instead of the stored ranges. Call parseData first, since
 * getHorizontalPanelData needs the window it creates.
 */
package com.selnotix.cwealth.portfolio.data.parser;

import android.graphics.RectF;

import com.selnotix.cwealth.portfolio.data.klinedata.KLineMinuteEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.TimeLine;
import com.selnotix.cwealth.portfolio.graphics.drawing.CanvasRectFactory;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartDimens;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.drawing.VertexUtils;
import com.selnotix.cwealth.portfolio.graphics.gl.shape.CircleMarker;
import com.selnotix.cwealth.portfolio.graphics.gl.shape.GlWindow;
import com.selnotix.cwealth.portfolio.graphics.model.data.AnnotatedLabel;
import com.selnotix.cwealth.portfolio.graphics.model.data.ChartExtraData;
import com.selnotix.cwealth.portfolio.graphics.render.data.ChartDrawData;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.render.data.LabelGroup;
import com.selnotix.cwealth.portfolio.graphics.render.data.PanelData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the minute chart parsers. parseData sets up the windows (price area 200, volume area 3,
 * time axis 2), the price and volume ranges of the entity and the volume bar arrays, then lets the
 * subclass turn the points into draw data. The axis panels, the volume bars and the overlay of a
 * held point are built here from the same state.
 */
public abstract class BasicMinuteDataParser {

    /**
     * Stacking values: the grid is lowest, panels above it, and the held circle just below the
     * held lines and tags, which share one value.
     */
    private static final float GRID_Z = -1.0f;
    private static final float PANEL_Z = 1.5f;
    private static final float HOLDING_LINE_Z = 2.0f;
    private static final float HOLDING_LABEL_Z = 2.0f;
    private static final float HOLDING_CIRCLE_Z = 1.91f;
    /**
     * Radius in GL units.
     */
    private static final float HOLDING_CIRCLE_RADIUS = 0.02f;

    protected RectF mMinutesCanvasWindow;
    protected GlWindow mGlMinutesCanvasWindow;
    protected RectF mVolumeCanvasWindow;
    protected GlWindow mGlVoumeCanvasWindow;
    protected RectF mHorizontalPanelWindow;

    /**
     * Stored so that getHoldingData can map a price to a height without asking the entity again.
     */
    protected float mMaxDisplayPrice;
    protected float mMinDisplayPrice;
    protected double mMaxVolumn;
    /**
     * Reset to 0 on every parse, so volumes are scaled from zero.
     */
    protected double mMinVolumn;
    /** GL height of one unit of volume. */
    protected double mVolumeHeightUnit;

    /**
     * The point count of the last parse; getHoldingData rejects an index at or past it, even if
     * the entity has grown since.
     */
    protected int mMinutesDataSize;
    /** GL width of one minute. */
    protected float mMinutesSpace;
    /** Baseline of the time axis labels inside the time axis panel. */
    protected float mInHoriPanelMiddleHeightOffset;

    /**
     * parseData assigns new lists instead of clearing these, so anything built from the previous
     * lists keeps its contents.
     */
    protected List<float[]> mMessLinesVertices = new ArrayList<float[]>();
    protected List<float[]> mMessLinesColors = new ArrayList<float[]>();
    protected List<TextLabel> mHorizontalPanelLabels = new ArrayList<TextLabel>();

    /**
     * Empty before the first parse, so getVolumeData then returns an empty mesh.
     */
    protected float[] mVolumeCanvasRecVerticesArray = new float[0];
    protected float[] mVolumeCanvasRecColorsArray = new float[0];

    /**
     * Called last in parseData, once windows, ranges, lists and arrays are ready; its result is
     * what parseData returns.
     */
    protected abstract ChartDrawData transCanvasData(KLineMinuteEntity entity, List<TimeLine> minutesDatas,
            TrendChartParams params);

    /**
     * Adds the time axis labels of a one-day chart and their vertical dividers.
     */
    protected abstract void transMinuteTimeline(TrendChartParams params, List<float[]> messvs);

    public ChartDrawData parseData(KLineMinuteEntity entity, TrendChartParams params) {
        // Windows are recreated from CanvasRectFactory ids 200, 3 and 2 on every parse, so a
        // change of GLRenderer's size takes effect at the next parse.
        mMinutesCanvasWindow = CanvasRectFactory.create(200);
        mGlMinutesCanvasWindow = toGl(mMinutesCanvasWindow);
        mVolumeCanvasWindow = CanvasRectFactory.create(3);
        mGlVoumeCanvasWindow = toGl(mVolumeCanvasWindow);
        mHorizontalPanelWindow = CanvasRectFactory.create(2);
        float textSize = params.isStatic() ? ChartDimens.PRIM_TEXT_SIZE_LANDSCAPE : ChartDimens.PRIM_TEXT_SIZE;
        // The baseline centres text of the size isStatic selects inside the time axis panel
        // height.
        mInHoriPanelMiddleHeightOffset = ChartTextUtils.centerBetween(mHorizontalPanelWindow.height(),
                ChartTextUtils.getTextBoxHeight(textSize));

        List<TimeLine> points = entity.getKLineArray();
        // A null point list counts as empty: the volume arrays get length 0 and transCanvasData
        // still receives the null list.
        mMinutesDataSize = points == null ? 0 : points.size();
        mMaxDisplayPrice = entity.getMaxPrice();
        mMinDisplayPrice = entity.getMinPrice();
        mMaxVolumn = entity.getMaxIndicator();
        mMinVolumn = 0;
        // Example: a GL volume window from 0.2 down to -0.3 and a max volume of 10000 give 0.5 /
        // 10000 = 0.00005 per unit, so 4000 is 0.2 high. A max of 0 or less gives 0 instead of a
        // division by zero.
        mVolumeHeightUnit = mMaxVolumn - mMinVolumn > 0
                ? (mGlVoumeCanvasWindow.top - mGlVoumeCanvasWindow.bottom) / (mMaxVolumn - mMinVolumn) : 0;

        mMessLinesVertices = new ArrayList<float[]>();
        mMessLinesColors = new ArrayList<float[]>();
        mHorizontalPanelLabels = new ArrayList<TextLabel>();
        // Six vertices per point: 18 floats as x, y, z triples and 24 as four color components
        // each, so 240 points take 4320 and 5760 floats.
        mVolumeCanvasRecVerticesArray = new float[mMinutesDataSize * 18];
        mVolumeCanvasRecColorsArray = new float[mMinutesDataSize * 24];

        return transCanvasData(entity, points, params);
    }

    private static GlWindow toGl(RectF rect) {
        // Pixel to GL conversion with GLRenderer's current static view size, aspect ratio and
        // scale.
        return VertexUtils.createNormalizedRectF(rect, GLRenderer.viewWidth, GLRenderer.aspectRatio,
                GLRenderer.viewHeight, GLRenderer.scale);
    }

    /**
     * Adds the frame of the price area (top, middle and bottom lines, left and right edges) and of
     * the volume area, then gives every line in vs its two grid colors.
     */
    protected void transCanvasGrid(TrendChartParams params, List<float[]> vs, List<float[]> cs) {
        GlWindow price = mGlMinutesCanvasWindow;
        GlWindow volume = mGlVoumeCanvasWindow;
        // Nine lines in all: three across the price area (top, middle, bottom), two across the
        // volume area, and the left and right edges of each area.
        vs.add(VertexUtils.createLineVertices(price.left, price.right, price.top, GRID_Z));
        vs.add(VertexUtils.createLineVertices(price.left, price.right, (price.top + price.bottom) / 2, GRID_Z));
        vs.add(VertexUtils.createLineVertices(price.left, price.right, price.bottom, GRID_Z));
        vs.add(VertexUtils.createTriangle(price.left, price.top, price.bottom, GRID_Z));
        vs.add(VertexUtils.createTriangle(price.right, price.top, price.bottom, GRID_Z));
        vs.add(VertexUtils.createLineVertices(volume.left, volume.right, volume.top, GRID_Z));
        vs.add(VertexUtils.createLineVertices(volume.left, volume.right, volume.bottom, GRID_Z));
        vs.add(VertexUtils.createTriangle(volume.left, volume.top, volume.bottom, GRID_Z));
        vs.add(VertexUtils.createTriangle(volume.right, volume.top, volume.bottom, GRID_Z));
        // Pads cs to two colors per line in vs. Lines the caller already colored keep their
        // colors, nothing is added when cs is long enough, and with both lists empty this adds 9
        // lines and 18 colors.
        while (cs.size() < vs.size() * 2) {
            cs.add(ChartDimens.GRID_COLOR);
        }
    }

    /**
     * The volume bars built by the last parse.
     */
    public ColoredMesh getVolumeData() {
        // Built from the arrays exactly as transCanvasData left them in the last parse.
        return new ColoredMesh(mVolumeCanvasRecVerticesArray, mVolumeCanvasRecColorsArray);
    }

    /**
     * The time axis labels of the last parse.
     */
    public PanelData getHorizontalPanelData() {
        // Positioned over the time axis window of the last parse at PANEL_Z.
        return new PanelData(new LabelGroup(mHorizontalPanelLabels,
                VertexUtils.createWindowPositions(toGl(mHorizontalPanelWindow), PANEL_Z), VertexUtils.getDefaultVertices()));
    }

    /**
     * The price scale: the highest, the previous close and the lowest price on the left, right
     * aligned, each with its change against the previous close.
     */
    public PanelData getPricePanelData(KLineMinuteEntity entity, TrendChartParams params) {
        // Panel id 0 is recreated on each call rather than kept from parseData.
        RectF panel = CanvasRectFactory.create(0);
        int textSize = params.isStatic() ? ChartDimens.SMALL_TEXT_SIZE : ChartDimens.TEXT_SIZE;
        // All three use the precision of the derivate type in params, so they show the same number
        // of decimals.
        String max = ChartTextUtils.formatWithPrecision(params.getDerivateType(), entity.getMaxPrice());
        String mid = ChartTextUtils.formatWithPrecision(params.getDerivateType(), entity.getPreClose());
        String min = ChartTextUtils.formatWithPrecision(params.getDerivateType(), entity.getMinPrice());
        // One size for all three labels, chosen so that the highest price's text fits the panel
        // width.
        textSize = ChartTextUtils.getAdaptiveTextSize(panel.width(), max, textSize);
        float boxHeight = ChartTextUtils.getTextBoxHeight(textSize);
        List<TextLabel> labels = new ArrayList<TextLabel>();
        // Baselines: the top label sits one box height down. The middle one sits at (box + panel
        // height) / 2, so a box of 30 in a panel of 300 gives 165, with the box from 135 to 165
        // around the middle at 150. The bottom one sits its baseline offset above the bottom edge.
        labels.add(new TextLabel(max, ChartTextUtils.getRightAlignedX(max, textSize, panel.width()), boxHeight,
                textSize, 0xffff3333));
        labels.add(new TextLabel(mid, ChartTextUtils.getRightAlignedX(mid, textSize, panel.width()),
                (boxHeight + panel.height()) / 2, textSize, 0xff4a4a4a));
        labels.add(new TextLabel(min, ChartTextUtils.getRightAlignedX(min, textSize, panel.width()),
                panel.height() - ChartTextUtils.getBaselineOffset(textSize), textSize, 0xff1ca049));
        return new PanelData(new LabelGroup(labels,
                VertexUtils.createWindowPositions(toGl(panel), PANEL_Z), VertexUtils.getDefaultVertices()));
    }

    /**
     * The overlay of the held point: a vertical line through both areas, a horizontal line at its
     * price, the price tag on the price axis, the volume tag on the volume axis and a circle on
     * the price line. Null when the index is outside the parsed points.
     */
    public ChartExtraData getHoldingData(KLineMinuteEntity entity, int index, TrendChartParams params) {
        List<TimeLine> points = entity.getKLineArray();
        // The index must lie inside both the entity's current points and the points of the last
        // parse; otherwise there is no overlay.
        if (points == null || index < 0 || index >= points.size() || index >= mMinutesDataSize) {
            return null;
        }
        TimeLine point = points.get(index);
        // x moves mMinutesSpace per minute from the left edge of the price area.
        float x = mGlMinutesCanvasWindow.left + mMinutesSpace * index;
        float range = mMaxDisplayPrice - mMinDisplayPrice;
        // Linear price map: a range of 10 to 12 in a window from -0.5 to 0.5 puts 11.5 at -0.5 +
        // 1.5 × 1 / 2 = 0.25. A flat day (range 0) puts the point on the bottom edge.
        float y = range == 0 ? mGlMinutesCanvasWindow.bottom
                : mGlMinutesCanvasWindow.bottom + (point.price - mMinDisplayPrice)
                        * (mGlMinutesCanvasWindow.top - mGlMinutesCanvasWindow.bottom) / range;
        // Four vertices read as two lines: a vertical one from the top of the price area to the
        // bottom of the volume area, and a horizontal one across the price area at y.
        float[] lines = new float[] {
                x, mGlMinutesCanvasWindow.top, HOLDING_LINE_Z,
                x, mGlVoumeCanvasWindow.bottom, HOLDING_LINE_Z,
                mGlMinutesCanvasWindow.left, y, HOLDING_LINE_Z,
                mGlMinutesCanvasWindow.right, y, HOLDING_LINE_Z };
        // Four color components for each of the four vertices, filled in steps of 4.
        float[] lineColors = new float[16];
        for (int i = 0; i < lineColors.length; i += 4) {
            VertexUtils.setVertexFromArray(lineColors, i, ChartDimens.HOLDING_COLOR);
        }

        GlWindow pricePanel = toGl(CanvasRectFactory.create(0));
        // Tags are a tenth of the price panel's GL height, and the price tag is centred on y.
        float tagHeight = (pricePanel.top - pricePanel.bottom) / 10;
        String price = ChartTextUtils.formatWithPrecision(params.getDerivateType(), point.price);
        AnnotatedLabel priceTag = new AnnotatedLabel(
                new TextLabel(price, ChartTextUtils.getDefaultPadding(), ChartTextUtils.getTextBoxHeight(ChartDimens.TEXT_SIZE),
                        ChartDimens.TEXT_SIZE, 0xffffffff),
                VertexUtils.createQuadPositions(pricePanel.left, y + tagHeight / 2, pricePanel.right, y - tagHeight / 2,
                        HOLDING_LABEL_Z),
                VertexUtils.getDefaultVertices());

        // The volume tag hangs from the top of panel 5, as tall as the price tag, whatever the
        // point's volume.
        GlWindow volumePanel = toGl(CanvasRectFactory.create(5));
        // Only the text part of the formatted pair is shown.
        String volume = ChartTextUtils.formatAmountWithUnit(params.getExchangeType(), params.getDerivateType(),
                point.volume).first;
        AnnotatedLabel volumeTag = new AnnotatedLabel(
                new TextLabel(volume, ChartTextUtils.getDefaultPadding(), ChartTextUtils.getTextBoxHeight(ChartDimens.TEXT_SIZE),
                        ChartDimens.TEXT_SIZE, 0xffffffff),
                VertexUtils.createQuadPositions(volumePanel.left, volumePanel.top, volumePanel.right,
                        volumePanel.top - tagHeight, HOLDING_LABEL_Z),
                VertexUtils.getDefaultVertices());

        // The circle sits on the held point itself at (x, y), just under the lines.
        return new ChartExtraData(new ColoredMesh(lines, lineColors), priceTag, volumeTag,
                new CircleMarker(new float[] {x, y, HOLDING_CIRCLE_Z}, ChartDimens.HOLDING_COLOR, 720, HOLDING_CIRCLE_RADIUS));
    }
}
