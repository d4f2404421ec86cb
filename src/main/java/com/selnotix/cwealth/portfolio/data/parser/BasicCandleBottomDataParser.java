/*
 * Gives every bottom-area subclass three windows made in the constructor. Each is a pixel
 * rectangle from CanvasRectFactory paired with its GL copy from VertexUtils. Two grid lists are
 * filled in step by addGridLine. The abstract getters then build the canvas, left panel and
 * held-candle label data from this shared state.
 */
package com.selnotix.cwealth.portfolio.data.parser;

import android.graphics.RectF;

import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.drawing.CanvasRectFactory;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartDimens;
import com.selnotix.cwealth.portfolio.graphics.drawing.VertexUtils;
import com.selnotix.cwealth.portfolio.graphics.gl.shape.GlWindow;
import com.selnotix.cwealth.portfolio.graphics.render.data.CanvasData;
import com.selnotix.cwealth.portfolio.graphics.render.data.LabelGroup;
import com.selnotix.cwealth.portfolio.graphics.render.data.PanelData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the parsers for the area under the candles (volume bars and the like). Each window is
 * kept twice: in pixels (RectF) and in GL units (GlWindow). The default layout is the volume area
 * under an A-share chart; subclasses may replace the windows.
 */
public abstract class BasicCandleBottomDataParser {

    /**
     * Depth shared by every grid line of the bottom area.
     */
    private static final float GRID_Z = -1.0f;

    /** Area of the bars. */
    protected RectF mCanvas;
    protected GlWindow mGLCanvas;
    /** Scale panel left of the bars. */
    protected RectF mPanelWindow;
    protected GlWindow mPanel;
    /** Tag shown over the bars while a candle is held. */
    protected RectF mUpperLabelWindow;
    protected GlWindow mUpperLabel;

    protected final List<float[]> mGridLinesVertices = new ArrayList<float[]>();
    protected final List<float[]> mGridLinesColors = new ArrayList<float[]>();

    protected BasicCandleBottomDataParser() {
        // GL copies use GLRenderer's static size, aspect ratio and scale as they are at
        // construction, so a later change of the view size does not move windows already built.
        mCanvas = CanvasRectFactory.create(3);
        mGLCanvas = VertexUtils.createNormalizedRectF(mCanvas,
                GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
        mPanelWindow = CanvasRectFactory.create(5);
        mPanel = VertexUtils.createNormalizedRectF(mPanelWindow,
                GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
        mUpperLabelWindow = CanvasRectFactory.create(8);
        mUpperLabel = VertexUtils.createNormalizedRectF(mUpperLabelWindow,
                GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
    }

    /**
     * Adds a vertical grid line at x from top to bottom, in GL units, with its two colors.
     */
    protected void addGridLine(float top, float bottom, float x) {
        // createTriangle with one x and two heights gives the vertical segment at x, as also used
        // for the frame edges of the minute chart.
        mGridLinesVertices.add(VertexUtils.createTriangle(x, top, bottom, GRID_Z));
        // Two color entries per line, one for each end, keep this list aligned with the vertex
        // list.
        mGridLinesColors.add(ChartDimens.GRID_COLOR);
        mGridLinesColors.add(ChartDimens.GRID_COLOR);
    }

    public abstract CanvasData getBottomCanvasData();

    /**
     * The value at pixel height yCoordinate of the bar area, as text.
     */
    public abstract String getBottomCanvasHoldingLabel(TrendChartParams chartParams, float yCoordinate);

    public abstract LabelGroup getHoldingLabel(Mash mash, boolean isMinuteChart);

    public abstract PanelData getLeftLowerPanelData();

    /**
     * Adds the frame lines of the bar area; call before the bars are added.
     */
    public abstract void parseGridData();
}
