/*
 * Turns a candle entity's price records into GL-ready chart geometry and text labels. parseData is
 * the entry point: it takes the raw price range and widens it symmetrically around the first
 * record's previous close. It then builds the left price axis, the right percent axis, the bottom
 * time panel and the candle canvas (grid, bodies, wicks, a main price line, an optional second
 * series, event markers, a dashed midline and a loading tab when scrolled). The helpers share
 * instance state (the price ranges, the record count and a running x cursor) and two static
 * windows, so their call order matters: getHoriData sets the horizontal panel before
 * getCandleCanvasData reads it, and getCandleCanvasData sets the canvas window that addGrid,
 * addEvents and getLoadingLabel use. addHoldingData later reads the built canvas to overlay lines,
 * a circle and labels on one selected record, and removeHoldingData drops that overlay.
 */
package com.selnotix.cwealth.portfolio.data.parser;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.portfolio.data.klinedata.Event;
import com.selnotix.cwealth.portfolio.data.klinedata.KLineCandleEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.Kline;
import com.selnotix.cwealth.portfolio.data.klinedata.Mash;
import com.selnotix.cwealth.portfolio.graphics.model.data.AnnotatedLabel;
import com.selnotix.cwealth.portfolio.graphics.model.data.CandleCanvasData;
import com.selnotix.cwealth.portfolio.graphics.model.data.ChartData;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.model.data.HoldingOverlay;
import com.selnotix.cwealth.portfolio.graphics.render.data.LabelGroup;
import com.selnotix.cwealth.portfolio.graphics.render.data.PanelData;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabelList;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.portfolio.graphics.gl.shape.CircleMarker;
import com.selnotix.cwealth.portfolio.graphics.gl.shape.GlWindow;
import com.selnotix.cwealth.portfolio.graphics.drawing.BitmapCache;
import com.selnotix.cwealth.portfolio.graphics.drawing.CanvasRectFactory;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartDimens;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.drawing.VertexUtils;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.cwealth.util.NumberFormatter;
import com.selnotix.stock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Candle-chart parser whose public surface is the constructor and three overrides; parseData must
 * run before addHoldingData for the same data, because the holding overlay reads meshes that
 * parseData builds.
 */
public class TradeRecordCandleDataParser extends BasicCandleDataParser {

	/**
	 * Z depth given to each drawn layer's vertices; several layers share 1.5f, and the holding
	 * overlay uses the largest values, 1.91f to 2.0f.
	 */
	private static final float CANDLE_CANVAS_Z = -1.8f;
	private static final float HOLDING_CIRCLE_Z = 1.91f; 
	private static final float LOADING_LABEL_Z = 1.5f;
	private static final float HORI_PANEL_Z = 1.5f;
	private static final float LEFT_UPPER_PANEL_Z = 1.51f;
	private static final float EVENT_LABEL_Z = 1.5f;
	
	
	private static final float EVENT_Z = 1.5f;
	private static final float HOLDING_LINE_Z = 2.0f;
	private static final float HOLDING_INDICATOR_LABEL_Z = 2.0f;
	
	private static final float CANDLE_Z = 0.0f;
	private static final float WICK_Z = 0.0f;
	
	private static final float MA_LINE_Z = 1.0f;
	private static final float GRID_Z = -1.0f;
	private static final float DASH_LINE_Z = -0.5f;
	
	/**
	 * Fraction of the spacing between neighbouring candles that a body takes; with a spacing of
	 * 0.1 GL units a body is 0.08 wide, leaving a 0.02 gap.
	 */
	private static final float CANDLE_WIDTH_RATIO = 0.8f;
	
	private static final String TAG = TradeRecordCandleDataParser.class.getSimpleName();
	
	/**
	 * Text metrics are derived once, at class load, from the shared chart sizes; TEXT_HEIGHT and
	 * TEXT_DESCENT set the vertical offsets of axis, time and event labels.
	 */
	private static final int DEFAULT_TEXT_SIZE = ChartDimens.TEXT_SIZE;
	private static final float TEXT_DESCENT = ChartTextUtils.getBaselineOffset(DEFAULT_TEXT_SIZE);
	private static final float TEXT_HEIGHT = ChartTextUtils.getTextBoxHeight((float) DEFAULT_TEXT_SIZE);
	
	private static final int DEFAULT_SMALL_TEXT_SIZE = ChartDimens.SMALL_TEXT_SIZE;
	private static final float SMALL_TEXT_HEIGHT = ChartTextUtils.getTextBoxHeight((float) DEFAULT_SMALL_TEXT_SIZE);
	
	static {
		// Logs the derived text metrics a single time, when the class is loaded.
		Logger2.debug(TAG, "DEFAULT_TEXT_SIZE = "+DEFAULT_TEXT_SIZE+" TEXT_DESCENT = "+TEXT_DESCENT+" TEXT_HEIGHT = "+TEXT_HEIGHT + " DEFAULT_SMALL_TEXT_SIZE = "+DEFAULT_SMALL_TEXT_SIZE+" SMALL_TEXT_HEIGHT = "+SMALL_TEXT_HEIGHT);
	}
	
	/**
	 * Supplies the holding label that addHoldingData places in the overlay.
	 */
	private BasicCandleBottomDataParser mBottomDataParser;
	/**
	 * mMinPrice and mMaxPrice start as the entity's raw range and are widened by
	 * adjustDisplayPrice; every price-to-y mapping and axis label reads the widened values. mMin2
	 * and mMax2 hold the raw range as percentages of its midpoint and scale the second series in
	 * setLine.
	 */
	private float mMaxPrice,mMinPrice,mMin2,mMax2;
	/**
	 * Record count set by parseData; it sizes every per-candle vertex and colour array in
	 * getCandleCanvasData.
	 */
	private int mCandleDataSize;
	/**
	 * Running GL x of the current candle's left edge. getCandleCanvasData advances it by one
	 * spacing per record, and getLoadingLabel, getTimeLineX and addEvents read whatever value it
	 * holds at the moment they are called.
	 */
	private float mCanvasStartPointX;
	
	/**
	 * Static, so shared by every instance; set by getHoriData and read by getCandleCanvasData and
	 * getTimeLineX.
	 */
	private static RectF mHorizontalPanelWindow;
	/**
	 * Static canvas window in normalized GL coordinates, replaced on each getCandleCanvasData call
	 * and read by addGrid, addEvents, getLoadingLabel, setCandleLine and setLine.
	 */
	private static GlWindow mGlCandleCanvasWindow;
	/**
	 * GL radius of the circle drawn at the selected record in addHoldingData.
	 */
	private final float HOLDING_CIRCLE_RADIUS = 0.02f;
	

	
	public TradeRecordCandleDataParser() {
		super();
	}
	
	/**
	 * Appends one quad per event, stacked upward from the canvas bottom at the current candle's
	 * left edge; delta (the body width here) is both the quad's side and half the vertical step.
	 * With delta 0.05 and bottom -0.8, event 0 spans -0.8 to -0.75 and event 1 spans -0.7 to
	 * -0.65. Static charts and empty lists add nothing, and each event takes its colour by its
	 * index.
	 */
	private void addEvents(boolean isStatic, List<Event> eventList, float centerX, List<float[]> eventVertices, List<float[]> eventColors) {
		if (isStatic || eventList.size() == 0) {
			return;
		}
		float delta = centerX;
		for(int i = 0; i < eventList.size(); i++) {
			eventVertices.add(VertexUtils.createQuadPositions(this.mCanvasStartPointX, mGlCandleCanvasWindow.bottom + i * delta * 2 + delta, this.mCanvasStartPointX + delta, mGlCandleCanvasWindow.bottom + i * delta * 2, EVENT_Z));
			VertexUtils.repeatVertex(eventColors, ChartTextUtils.getColorArray(i));
		}
	}
	
	/**
	 * Adds four full-width horizontal lines, at the top, three quarters, one quarter and the
	 * bottom of the canvas, plus two createTriangle shapes at the left and right edges spanning
	 * top to bottom. The half-height position is covered by the dashed line that
	 * getCandleCanvasData builds. With bottom -0.8 and top 0.8 the step is 0.4, and the inner
	 * lines sit at 0.4 and -0.4.
	 */
	private void addGrid(List<float[]> gridVertices, List<float[]> gridColors, TrendChartParams chartType) {
		
		float gridDelta = (mGlCandleCanvasWindow.top - mGlCandleCanvasWindow.bottom) / 4;
		
		float y1Percent = mGlCandleCanvasWindow.top - gridDelta;
		Logger2.debug(TAG, "addGrid::mGlCandleCanvasWindow.bottom = " + mGlCandleCanvasWindow.bottom
				+ " mGlCandleCanvasWindow.top = " + mGlCandleCanvasWindow.top);
		Logger2.debug(TAG, "addGrid::1/4 y = " + y1Percent);
		float[] gridVertex1 = VertexUtils.createLineVertices(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.right, y1Percent, GRID_Z);
		gridVertices.add(gridVertex1);
		float y3Percent = mGlCandleCanvasWindow.top - gridDelta * 3;
		Logger2.debug(TAG, "addGrid::3/4 y = " + y3Percent);
		float[] gridVertex3 = VertexUtils.createLineVertices(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.right, y3Percent, GRID_Z);
		gridVertices.add(gridVertex3);
		
		float[] gridVertex5 = VertexUtils.createLineVertices(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.right, mGlCandleCanvasWindow.bottom, GRID_Z);
		gridVertices.add(gridVertex5);

		float[] gridVertex6 = VertexUtils.createLineVertices(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.right, mGlCandleCanvasWindow.top, GRID_Z);
		gridVertices.add(gridVertex6);
		
		float[] windowVertices1 = VertexUtils.createTriangle(mGlCandleCanvasWindow.left, mGlCandleCanvasWindow.top, mGlCandleCanvasWindow.bottom, GRID_Z);
		gridVertices.add(windowVertices1);
		
		float[] windowVertices = VertexUtils.createTriangle(mGlCandleCanvasWindow.right, mGlCandleCanvasWindow.top, mGlCandleCanvasWindow.bottom, GRID_Z);
		gridVertices.add(windowVertices);
		
		// Appends two grid colour entries per shape, twelve in all for the six shapes added above.
		for (int i = 0; i < 6; i++) {
			gridColors.add(ChartDimens.GRID_COLOR);
			gridColors.add(ChartDimens.GRID_COLOR);
		}
	}
	
	/**
	 * Makes the display range symmetric around openPrice. The larger distance from openPrice to
	 * either end becomes a per-mille ratio, rounded up and bumped to an even number, and both ends
	 * are reset to openPrice times one plus or minus that ratio. Example: openPrice 4, max 4.25,
	 * min 3.9 gives 0.25/4*1000 = 62.5, ceiling 63, odd so 64, clip 0.064, new range 3.744 to
	 * 4.256. openPrice must be nonzero for the ratio to be finite.
	 */
	private float adjustDisplayPrice(float openPrice) {
		
		Logger2.debug(TAG, "adjustDisplayPrice::preClose = " + openPrice);
		
		float priceRangePriceOverOpen;
		float priceRangeOpenOverPrice;
		float newClipPrice;
		float clip;
		
		priceRangePriceOverOpen = mMaxPrice - openPrice;
		priceRangeOpenOverPrice = openPrice - mMinPrice;
		
		newClipPrice = priceRangePriceOverOpen < priceRangeOpenOverPrice ? priceRangeOpenOverPrice : priceRangePriceOverOpen;
		
		clip = (int)Math.ceil(newClipPrice / openPrice * 1000.0f);
		
		// With an even per-mille, each quarter step of the 2*clip range is a whole per-mille of
		// openPrice: 64 gives steps of 32.
		if(clip % 2 != 0){
			clip = clip + 1;
		}
		
		clip = clip / 1000.0f;
		
		mMaxPrice = openPrice * (1 + clip);
		
		mMinPrice = openPrice * (1 - clip);

		return clip;
	}
	
	/**
	 * Builds every mesh of the candle canvas in one pass over the records and appends one time
	 * label per non-null interval to bottomData. It needs parseData's widened range and count, and
	 * getHoriData's panel window, to be set first. Spacing, body width and the x cursor are
	 * derived in GL units for the meshes and, in parallel, in pixel units for volPathVertices and
	 * label positions.
	 */
	private CandleCanvasData getCandleCanvasData(KLineCandleEntity param, List<Mash> kLineArray, List<Mash> kLineArray2,
			TrendChartParams chartParam, ArrayList<TextLabel> bottomData) {
		Logger2.debug(TAG, "getCandleCanvasData::TrendChartParams.mChartType = " + 
				chartParam.getChartType() + " TrendChartParams.isStatic = " + chartParam.isStatic());
		
		// Canvas rectangle in pixels, then its normalized GL window, stored in the static field
		// for the helpers below.
		RectF candleCanvasWindow = CanvasRectFactory.create(110);
		mGlCandleCanvasWindow = VertexUtils.createNormalizedRectF(candleCanvasWindow, GLRenderer.viewWidth,
				GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
		Logger2.debug(TAG, "getCandleCanvasData::candleCanvasWindow = " + candleCanvasWindow.toShortString()
				+ " mGlCandleCanvasWindow = " + mGlCandleCanvasWindow.toString()
				+ " windowWidth = " + CanvasRectFactory.windowWidth +" windowHeight = " + CanvasRectFactory.windowHeight);
		 
		List<float[]> gridVertices = new ArrayList<float[]>();
		List<float[]> gridColors = new ArrayList<float[]>();
		List<float[]> eventsVertices = new ArrayList<float[]>();
		List<float[]> eventsColors = new ArrayList<float[]>();
		
		//蜡烛线 vertices
		float[] candleQuadVertices = new float[mCandleDataSize * 6 * 3];
		// Flat per-candle arrays: a body takes six 3-float vertices with six 4-float colours, a
		// wick two vertices, and each line one vertex per record.
		float[] candleQuadColors = new float[mCandleDataSize * 6 * 4];
		float[] wickVertices = new float[mCandleDataSize * 2 * 3];
		float[] wickColors = new float[mCandleDataSize * 2 * 4];
		//ma line vertices
		float[] ma5PathVertices = new float[mCandleDataSize * 3];
		float[] ma5PathColors = new float[mCandleDataSize * 4];
		float[] ma10PathVertices = new float[mCandleDataSize * 3];
		float[] ma10PathColors = new float[mCandleDataSize * 4];
		float[] ma20PathVertices = new float[mCandleDataSize * 3];
		float[] ma20PathColors = new float[mCandleDataSize * 4];
		
		float[] closePathVertices = new float[mCandleDataSize * 3];
		float[] closePathColors = new float[mCandleDataSize * 4];
		
		float[] close2PathVertices = new float[mCandleDataSize * 3];
		float[] close2PathColors = new float[mCandleDataSize * 4];
		
		// Pixel-space 2D points, one (x, y) pair per record plus two closing pairs appended after
		// the loop.
		float[] volPathVertices = new float[mCandleDataSize * 2 + 4];
		float candleLeftMargin1 = 0;
		Logger2.debug(TAG,"params.getmScrollOffset() = " + chartParam.getScrollOffset());
		// A negative scroll offset shifts the first candle right by that fraction of the canvas
		// width, leaving an empty strip on the left where getLoadingLabel places its box. An
		// offset of -0.1 on a 1.6-wide GL window moves the start 0.16 right; the pixel margin
		// moves by the same fraction of the pixel width.
		if (chartParam.getScrollOffset() < 0) {
			float leftChartOffset = chartParam.getScrollOffset() * (mGlCandleCanvasWindow.right - mGlCandleCanvasWindow.left);
			this.mCanvasStartPointX = mGlCandleCanvasWindow.left - leftChartOffset;
			candleLeftMargin1 = 0f - chartParam.getScrollOffset() * (candleCanvasWindow.right - candleCanvasWindow.left);
		} else {
			candleLeftMargin1 = 0f;
			this.mCanvasStartPointX = mGlCandleCanvasWindow.left;

		}
		
		float candleRightMargin = 0;
		float initialCandleRightMargin = 0;
		// A positive offset pulls the right end in by the same kind of fraction, so the records
		// fill a narrower span that ends before the window's right edge.
		if (chartParam.getScrollOffset() > 0) {
			float rightChartOffset = chartParam.getScrollOffset() * (mGlCandleCanvasWindow.right - mGlCandleCanvasWindow.left);
			candleRightMargin = mGlCandleCanvasWindow.right - rightChartOffset;
			initialCandleRightMargin = candleCanvasWindow.right - chartParam.getScrollOffset() * (candleCanvasWindow.right - candleCanvasWindow.left);
		} else {
			initialCandleRightMargin = candleCanvasWindow.right;
			candleRightMargin = mGlCandleCanvasWindow.right;
		}
		
		float priceGlunit = 0;float ma5GlUnit = 0;
		float initialPriceUnit = 0;
		// Price units turn a price difference into GL and pixel height; when mMaxPrice is zero
		// they stay zero, so candle and main-line heights collapse to the canvas bottom instead of
		// dividing by the range.
		if (mMaxPrice == 0) {
			priceGlunit = 0;
			initialPriceUnit = 0;
		}  
		else {
			//for candle
			priceGlunit = (mGlCandleCanvasWindow.top - mGlCandleCanvasWindow.bottom) / (mMaxPrice - mMinPrice);
			initialPriceUnit = candleCanvasWindow.height() / (mMaxPrice - mMinPrice);
		}
		
		// The second series gets its own unit over the percent range mMin2..mMax2, with the same
		// zero guard.
		if(mMax2 == 0){
			ma5GlUnit = 0;
		}else{
			ma5GlUnit = (mGlCandleCanvasWindow.top - mGlCandleCanvasWindow.bottom) / (mMax2 - mMin2);
		}
		
		
		float candleCandleSpace = 0;
		float initialCandleCandleSpace = 0;
		// With fewer than 26 records and no scroll, spacing is computed as if 26 records were
		// present, so a short series keeps a fixed pitch and fills only the left part; otherwise n
		// records span the width with n-1 gaps. A 1.6-wide window gives 1.6/25 = 0.064 for 10
		// records and 1.6/49 for 50.
		if (mCandleDataSize < 26 && chartParam.getScrollOffset() == 0) {
			candleCandleSpace = (candleRightMargin - this.mCanvasStartPointX) / (26 - 1);
			initialCandleCandleSpace = (initialCandleRightMargin - (candleCanvasWindow.left + candleLeftMargin1)) / (26 - 1);
		} else {
			candleCandleSpace = (candleRightMargin - this.mCanvasStartPointX) / (mCandleDataSize - 1);
			initialCandleCandleSpace = (initialCandleRightMargin - (candleCanvasWindow.left + candleLeftMargin1)) / (mCandleDataSize - 1);
		}
		Logger2.debug(TAG, "mGlCandleCanvasWindow.right = " + mGlCandleCanvasWindow.right + " mGlCandleCanvasWindow.left = " + mGlCandleCanvasWindow.left
				+ " candleRightMargin = " + candleRightMargin + " mCanvasStartPointX = " + this.mCanvasStartPointX
				+ " candleCandleSpace = " + candleCandleSpace);
		Logger2.debug(TAG, "candleCanvasWindow.right = \t" + candleCanvasWindow.right + " candleCanvasWindow.left = " + candleCanvasWindow.left
				+ "tCandleRightMargin = " + initialCandleRightMargin + " tStartPoints = " + candleLeftMargin1 + " tCandleSpace  = " + initialCandleCandleSpace
				+ " candleCanvasWindow.width() = " + candleCanvasWindow.width());
		
		float tempCandleWidth = candleCandleSpace * CANDLE_WIDTH_RATIO;
		float tempInitialCandleWidth = initialCandleCandleSpace * CANDLE_WIDTH_RATIO;
		float halfCandleWidth = tempCandleWidth / 2f;
		// x of the wick, in the middle of the candle body
		float xCycleScaleX2 = this.mCanvasStartPointX + halfCandleWidth;
		// Pixel-space counterpart of the x cursor, starting at the left margin.
		float tempInitialCandleLeftMargin = candleLeftMargin1;
		
		addGrid(gridVertices, gridColors, chartParam);
		
		// Dashed line across the canvas at half height, which after adjustDisplayPrice is the
		// height of the previous close.
		ColoredMesh dashLine = VertexUtils.createSegmentedBuffers(0.04f, 0.03f, mGlCandleCanvasWindow.left,
				mGlCandleCanvasWindow.right, (mGlCandleCanvasWindow.top + mGlCandleCanvasWindow.bottom) / 2,
				DASH_LINE_Z, ChartDimens.DASH_LINE_COLOR);
			
		// Built before the loop, so it reads the cursor's initial value, the left edge of the
		// first candle.
		AnnotatedLabel loading = getLoadingLabel(chartParam);
		
		
		// Vertical offset that centres a default-height line of text in the horizontal panel; it
		// relies on getHoriData having set that panel.
		float textYPosition = ChartTextUtils.centerBetween(mHorizontalPanelWindow.height(), TEXT_HEIGHT);
		
		// Pixel x of the current candle's centre.
		float holdingIndatorInitialPositionX = candleLeftMargin1 + tempInitialCandleWidth / 2f;
		
		for (int i = 0; i < kLineArray.size(); i++) {
			
			Mash kLine = kLineArray.get(i);
			
			Mash kLine2;
			// The second series is read with the same index i, so when it is non-empty it needs at
			// least as many entries as kLineArray.
			if (kLineArray2 != null && kLineArray2.size() > 0){
				kLine2 = kLineArray2.get(i);
			}else{
				kLine2 = null;
			}
			
			Kline kline1 = kLine.kline;
			
			// Start offsets of this record in the flat arrays: 18 floats of body positions, 24 of
			// body colours, 6 of wick positions and 8 of wick colours.
			int xCycleIndex0 = i * 6 * 3;
			int xCycleIndex1 = i * 6 * 4;
			int wickIndex0 = i * 2 * 3;
			int wickIndex1 = i * 2 * 4;
			
			int   volPathIndex = i * 2;

			// The interval list runs parallel to the records; a null entry produces no time label,
			// and static charts use the small text size.
			String time = (String) param.getIntervalList().get(i);
			if(time != null) {
				int textSize = DEFAULT_TEXT_SIZE;
				
				if (chartParam.isStatic()) {
					textSize = DEFAULT_SMALL_TEXT_SIZE;
				}
				// The label's pixel x is getTimeLineX's result for the candle centre minus
				// rtextSpace; getTimeLineX pins the position inside the panel when the text would
				// overflow.
				float rtextSpace = ChartTextUtils.getRightAlignedX(time, textSize);
				
				float tempCandleMargin = getTimeLineX(rtextSpace, halfCandleWidth);
				
				bottomData.add(new TextLabel(time, tempCandleMargin - rtextSpace, textYPosition, textSize, 0xFF4A4A4A));
			}
			
			Logger2.debug(TAG,"getCandleCanvasData::setCandleLine::mCanvasStartPointX = "+this.mCanvasStartPointX);
			// The main line plots each record's asset value against the price range at the
			// candle's left edge; the second series plots its close against the percent range.
			setCandleLine(kLine.kline.asset, priceGlunit, closePathVertices, closePathColors, i, this.mCanvasStartPointX, ChartDimens.CLOSE_LINE_COLOR);
			if (kLine2 != null) {
				setLine(kLine2.kline.close, ma5GlUnit, close2PathVertices, close2PathColors, i, this.mCanvasStartPointX, ChartDimens.CLOSE2_LINE_COLOR); 
			}
			
			// Pixel y grows downward, so the price offset is subtracted from the canvas height:
			// with a height of 400, a price at mMinPrice sits at 400 and one at mMaxPrice at 0.
			volPathVertices[volPathIndex] = holdingIndatorInitialPositionX;
			volPathVertices[volPathIndex + 1] = candleCanvasWindow.height()
					- (kLine.kline.asset - mMinPrice) * initialPriceUnit;
			
			// Event markers take the body width as their size.
			addEvents(chartParam.isStatic(), kLine.event, tempCandleWidth, eventsVertices, eventsColors);
			
			// Price to GL y is (price - mMinPrice) * unit + bottom; with a 9.5 to 10.5 range on a
			// window from -0.8 to 0.8 the unit is 1.6, so 10 maps to 0.
			float open = (kline1.open - mMinPrice) * priceGlunit + mGlCandleCanvasWindow.bottom;
			float close = (kline1.close - mMinPrice) * priceGlunit + mGlCandleCanvasWindow.bottom;
			float high = (kline1.high - mMinPrice) * priceGlunit + mGlCandleCanvasWindow.bottom;
			float low = (kline1.low - mMinPrice) * priceGlunit + mGlCandleCanvasWindow.bottom;
			
			float[] repeatedColor = null;
			// Colour follows the body's direction; for a flat body the close is compared with the
			// previous close instead, and only when that also matches is the flat colour used.
			if(kline1.close < kline1.open){
				repeatedColor = ChartDimens.FALL_COLOR;
			}else if(kline1.close > kline1.open){
				repeatedColor = ChartDimens.RISE_COLOR;
			}else if(kline1.close < kline1.preClose){
				repeatedColor = ChartDimens.FALL_COLOR;
			}else if(kline1.close > kline1.preClose){
				repeatedColor = ChartDimens.RISE_COLOR;
			}else{
				repeatedColor = ChartDimens.FLAT_COLOR;
			}
			
			// The body spans from the cursor to cursor plus width, between the open and close
			// heights; the wick is a vertical segment at the body's centre from high to low.
			VertexUtils.setTriangleVertices(candleQuadVertices,xCycleIndex0, this.mCanvasStartPointX,open, this.mCanvasStartPointX + tempCandleWidth, close, CANDLE_Z);
			VertexUtils.setRepeatedVertices6(candleQuadColors,xCycleIndex1,repeatedColor);
			
			VertexUtils.setQuadVertices(wickVertices,wickIndex0, xCycleScaleX2, high, low, WICK_Z);
			VertexUtils.setRepeatedVertices2(wickColors, wickIndex1, repeatedColor);
			
			// Both cursors advance by one spacing, and the wick x and pixel centre are recomputed
			// for the next record.
			this.mCanvasStartPointX += candleCandleSpace;
			xCycleScaleX2 = this.mCanvasStartPointX + tempCandleWidth / 2.0f ;

			tempInitialCandleLeftMargin = tempInitialCandleLeftMargin + initialCandleCandleSpace;
			holdingIndatorInitialPositionX = tempInitialCandleLeftMargin + tempInitialCandleWidth / 2f;
			
		}
		
		// After the loop the pixel centre is one spacing past the last candle, so the spacing is
		// subtracted to return to it; the two closing points, at height minus one, run from that
		// centre back to x 0 along the bottom row.
		volPathVertices[mCandleDataSize * 2] = holdingIndatorInitialPositionX - initialCandleCandleSpace;
		volPathVertices[mCandleDataSize * 2 + 1] = (int) candleCanvasWindow.height() - 1;
		volPathVertices[mCandleDataSize * 2 + 2] = 0;
		volPathVertices[mCandleDataSize * 2 + 3] = (int) candleCanvasWindow.height() - 1;
		 
		
		// Meshes go in the constructor's argument order; the window quad uses default colours at
		// CANDLE_CANVAS_Z.
		CandleCanvasData candleCanvasData = new CandleCanvasData(
				//grid
				new TextLabelList(gridVertices, gridColors),
				new ColoredMesh(closePathVertices, closePathColors),
				new ColoredMesh(close2PathVertices, close2PathColors),
				new ColoredMesh(wickVertices, wickColors),
				new ColoredMesh(ma5PathVertices, ma5PathColors),
				new ColoredMesh(ma10PathVertices, ma10PathColors),
				new ColoredMesh(ma20PathVertices, ma20PathColors),
				null,
				//window path,grid buffer
				new ColoredMesh(VertexUtils.createWindowPositions(mGlCandleCanvasWindow, CANDLE_CANVAS_Z), VertexUtils.getDefaultVertices()),
				dashLine);
	
		// Events are attached only when at least one marker was built; otherwise setEvents is not
		// called.
		if (eventsVertices.size() != 0) {
			candleCanvasData.setEvents(new TextLabelList(eventsVertices, eventsColors));
		}
		
		candleCanvasData.setLoadingLabel(loading);
		return candleCanvasData;
	}
	
	/**
	 * Returns null when the record at idx has a null or empty event list; otherwise it makes one
	 * white label per event, reading the record's month-day and the event description, stacked
	 * downward by 1.3 text heights from one text height. With a text height of 20 the y positions
	 * are 20, 46 and 72. Labels start at the default padding when onRightSide is true and are
	 * otherwise right-aligned to the event panel's width.
	 */
	private LabelGroup getHoldingEventLabel(KLineCandleEntity param, int idx, boolean onRightSide) {
		LabelGroup holdingEventLabel = null;
		List<Event> eventList = param.getKLineArray().get(idx).event;
		if (eventList != null && eventList.size() != 0) {
			List<TextLabel> eventLabels = new ArrayList<TextLabel>();

			
			int eventPanelType = 104;
			
			
			RectF eventCanvas = CanvasRectFactory.create(eventPanelType);
			GlWindow eventWindow = VertexUtils.createNormalizedRectF(eventCanvas,
					GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
			float textYPosition;
			for (int i = 0; i < eventList.size(); i++) {
				// get y position
				textYPosition = 1.3f * TEXT_HEIGHT * i + TEXT_HEIGHT;
				Event event = eventList.get(i);
				String date = ChartTextUtils.formatMonthDay(param.getKLineArray().get(idx).date);
				String dateDesc = date + " " + event.desc;
				float dateDescTextX = 0f;
				if(onRightSide){
					dateDescTextX = ChartTextUtils.getDefaultPadding();
				}else{
					dateDescTextX = ChartTextUtils.getRightAlignedX(dateDesc, DEFAULT_TEXT_SIZE, eventCanvas.width());
				}
				TextLabel eventLabel = new TextLabel(dateDesc, dateDescTextX, textYPosition, DEFAULT_TEXT_SIZE, Color.WHITE);
				eventLabels.add(eventLabel);
			}



			float[] eventVertices = VertexUtils.createWindowPositions(eventWindow, EVENT_LABEL_Z);
			float[] eventColors = VertexUtils.getDefaultVertices();
			holdingEventLabel = new LabelGroup(eventLabels, eventVertices, eventColors);
		}
		return holdingEventLabel;
	}

	/**
	 * Sets the static horizontal panel window that getCandleCanvasData and getTimeLineX read, so
	 * it must run before them; bottomData is still empty here and is filled by getCandleCanvasData
	 * afterwards.
	 */
	private PanelData getHoriData(List<TextLabel> bottomData, TrendChartParams param) {
		param.getChartType();
		
		mHorizontalPanelWindow = CanvasRectFactory.create(6);
		
		final GlWindow horizontalPanelGLWindow = VertexUtils.createNormalizedRectF(mHorizontalPanelWindow, GLRenderer.viewWidth,
				GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
		float[] horizontalPanelVertices = VertexUtils.createWindowPositions(horizontalPanelGLWindow, HORI_PANEL_Z);
		float[] horizontalPanelColors = VertexUtils.getDefaultVertices();
		return new PanelData(new LabelGroup(bottomData, horizontalPanelVertices, horizontalPanelColors));	
	}
	
	/**
	 * Five price labels from mMaxPrice down to mMinPrice in quarter steps, matching the grid
	 * lines: a 9.5 to 10.5 range gives 10.5, 10.25, 10, 9.75 and 9.5, each with the 元 suffix. It
	 * reads the widened range, so parseData calls it after adjustDisplayPrice.
	 */
	private PanelData getLeftUpperPanelLabel(TrendChartParams param) {
		List<TextLabel> leftUpperPanelLabels = new ArrayList<TextLabel>();
			
		float leftUpperDeltaGridY = (mMaxPrice - mMinPrice) / 4f;
		String s1 = NumberFormatter.formatPrice(mMaxPrice)+"元";
		String s2 = NumberFormatter.formatPrice(mMaxPrice - leftUpperDeltaGridY)+"元";
		String s3 = NumberFormatter.formatPrice(mMaxPrice - leftUpperDeltaGridY * 2)+"元";
		String s4 = NumberFormatter.formatPrice(mMaxPrice - leftUpperDeltaGridY * 3)+"元";
		String s5 = NumberFormatter.formatPrice(mMinPrice)+"元";
		
		RectF leftUpperVerticalPanelWindow = CanvasRectFactory.create(7);
		GlWindow leftUpperPanelWindow = VertexUtils.createNormalizedRectF(leftUpperVerticalPanelWindow,
				GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);

		// Static charts use the small size at the default padding from the left; the middle labels
		// sit a quarter, half and three quarters down, raised by twice the descent, the top label
		// at one text height and the bottom one a descent above the panel's bottom.
		if (param.isStatic()) {
			float x;
			
			String max = s1;
			x = ChartTextUtils.getDefaultPadding();
			leftUpperPanelLabels.add(new TextLabel(max, x, TEXT_HEIGHT, DEFAULT_SMALL_TEXT_SIZE, 0xFF4A4A4A));
			
			String y_25min = s2;
			leftUpperPanelLabels.add(new TextLabel(y_25min, x, leftUpperVerticalPanelWindow.height() / 4 - 2*TEXT_DESCENT,  DEFAULT_SMALL_TEXT_SIZE, 0xFF4A4A4A));
			
			String y_25max = s3;
			leftUpperPanelLabels.add(new TextLabel(y_25max, x, leftUpperVerticalPanelWindow.height() / 2 - 2*TEXT_DESCENT, DEFAULT_SMALL_TEXT_SIZE, 0xFF4A4A4A)); 
			
			String y_75min = s4;
			leftUpperPanelLabels.add(new TextLabel(y_75min, x, leftUpperVerticalPanelWindow.height() / 4 * 3 - 2*TEXT_DESCENT,  DEFAULT_SMALL_TEXT_SIZE, 0xFF4A4A4A));
			
			String y_75max = s5;
			leftUpperPanelLabels.add(new TextLabel(y_75max, x, leftUpperVerticalPanelWindow.height() - TEXT_DESCENT, DEFAULT_SMALL_TEXT_SIZE, 0xFF4A4A4A));
		} else {
			float x;
			Logger2.debug(TAG, "getLeftUpperPanelLabel::leftUpperVerticalPanelWindow.width() = " + leftUpperVerticalPanelWindow.width());
			
			
			{
				String max = s1;
				
				
				int textSize = ChartTextUtils.getAdaptiveTextSize(leftUpperVerticalPanelWindow.width(), max, DEFAULT_TEXT_SIZE);
				
				Logger2.debug(TAG, "getLeftUpperPanelLabel::label1 = " + max + " textSize = " + textSize + " x = "
						+ ChartTextUtils.getRightAlignedX(max, textSize, leftUpperVerticalPanelWindow.width()));
				float textIndicatorSizeHeight = ChartTextUtils.getTextBoxHeight((float) textSize);
				x = ChartTextUtils.getRightAlignedX(max, textSize, leftUpperVerticalPanelWindow.width());
				leftUpperPanelLabels.add(new TextLabel(max, x, textIndicatorSizeHeight, textSize, 0xFF4A4A4A));
				
				String y_25min = s2;
				
				
				textSize = ChartTextUtils.getAdaptiveTextSize(leftUpperVerticalPanelWindow.width(), y_25min, DEFAULT_TEXT_SIZE);
				Logger2.debug(TAG, "getLeftUpperPanelLabel::label2 = " + y_25min + " textSize = " + textSize + " x = "
						+ ChartTextUtils.getRightAlignedX(y_25min, textSize, leftUpperVerticalPanelWindow.width()));
				x = ChartTextUtils.getRightAlignedX(y_25min, textSize, leftUpperVerticalPanelWindow.width());
				leftUpperPanelLabels.add(new TextLabel(y_25min, x, textIndicatorSizeHeight /2 + leftUpperVerticalPanelWindow.height() / 4, textSize, 0xFF4A4A4A));
				
				String y_25max = s3;
				
				textSize = ChartTextUtils.getAdaptiveTextSize(leftUpperVerticalPanelWindow.width(), y_25max, DEFAULT_TEXT_SIZE);
				Logger2.debug(TAG, "getLeftUpperPanelLabel::label3 = " + y_25max + " textSize = " + textSize + " x = "
						+ ChartTextUtils.getRightAlignedX(y_25max, textSize, leftUpperVerticalPanelWindow.width()));
				x = ChartTextUtils.getRightAlignedX(y_25max, textSize, leftUpperVerticalPanelWindow.width());
				leftUpperPanelLabels.add(new TextLabel(y_25max, x, textIndicatorSizeHeight /2  + leftUpperVerticalPanelWindow.height() / 2, textSize, 0xFF4A4A4A));
				
				String y_75min = s4;
				
				textSize = ChartTextUtils.getAdaptiveTextSize(leftUpperVerticalPanelWindow.width(), y_75min, DEFAULT_TEXT_SIZE);
				Logger2.debug(TAG, "getLeftUpperPanelLabel::label4 = " + y_75min + " textSize = " + textSize + " x = "
						+ ChartTextUtils.getRightAlignedX(y_75min, textSize, leftUpperVerticalPanelWindow.width()));
				x = ChartTextUtils.getRightAlignedX(y_75min, textSize, leftUpperVerticalPanelWindow.width());
				leftUpperPanelLabels.add(new TextLabel(y_75min, x, textIndicatorSizeHeight /2  + leftUpperVerticalPanelWindow.height()  / 4 * 3, textSize, 0xFF4A4A4A));
				
				String y_75max = s5;
				textSize = ChartTextUtils.getAdaptiveTextSize(leftUpperVerticalPanelWindow.width(), y_75max, DEFAULT_TEXT_SIZE);
				Logger2.debug(TAG, "getLeftUpperPanelLabel::label5 = " + y_75max + " textSize = " + textSize + " x = "
						+ ChartTextUtils.getRightAlignedX(y_75max, textSize, leftUpperVerticalPanelWindow.width()));
				x = ChartTextUtils.getRightAlignedX(y_75max, textSize, leftUpperVerticalPanelWindow.width()	);
				leftUpperPanelLabels.add(new TextLabel(y_75max, x, leftUpperVerticalPanelWindow.height() - TEXT_DESCENT, textSize, 0xFF4A4A4A));
			}
		}
		return new PanelData(new LabelGroup(leftUpperPanelLabels, VertexUtils.createWindowPositions(
				leftUpperPanelWindow, LEFT_UPPER_PANEL_Z), VertexUtils.getDefaultVertices()));
	}
	
	/**
	 * Only for a negative scroll offset, builds a box the size of a cached bitmap whose right edge
	 * is the cursor (the first candle's left edge, since it runs before the loop) and which
	 * extends left by the bitmap width, centred on the canvas's half height. Pixel-to-GL width is
	 * pixels / (viewWidth/2) * aspectRatio: 120 px on a 1080-wide view with aspect 1 gives 0.222.
	 * The message starts at x 0 inside the box and is vertically centred; any other offset returns
	 * null.
	 */
	private AnnotatedLabel getLoadingLabel(TrendChartParams param) {
		Logger2.debug(TAG, "getLoadingLabel::params.getmScrollOffset = " + param.getScrollOffset() + "params.getmScrollLoadingMsg = " + param.getScrollLoadingMsg());
		if (param.getScrollOffset() < 0) {
			int bitmapId = 102;
			
			Bitmap bitmap = BitmapCache.getInstance().getBitmap(bitmapId);
			float containerHeight = bitmap.getHeight();
			
			float containerHeightGl = containerHeight / (GLRenderer.viewHeight / 2.0f);
			float containerPaddingLeftGl = 0;
			float containerStartX = this.mCanvasStartPointX;
			float containerEndX = this.mCanvasStartPointX - bitmap.getWidth() / (GLRenderer.viewWidth / 2.0f) * GLRenderer.aspectRatio;
			float containerEndY = (mGlCandleCanvasWindow.top + mGlCandleCanvasWindow.bottom) / 2 - containerHeightGl / 2;
			
			String loadingText = param.getScrollLoadingMsg();
			float textStart = ChartTextUtils.centerBetween((float) bitmap.getHeight(), TEXT_HEIGHT);
			TextLabel textLabel = new TextLabel(loadingText, containerPaddingLeftGl, textStart, DEFAULT_TEXT_SIZE, 0xFF4A4A4A);
			float[] containerVertices = VertexUtils.createQuadPositions(
					containerEndX, containerEndY + containerHeightGl, containerStartX, containerEndY, LOADING_LABEL_Z);
			float[] containerColors = VertexUtils.getDefaultVertices();
			return new AnnotatedLabel(textLabel, containerVertices, containerColors);
		} else {
			return null;
		}
	}
	
	/**
	 * Five percent labels for the same quarter steps as the left axis, each the step's distance
	 * from the range midpoint divided by that midpoint; after adjustDisplayPrice the midpoint
	 * equals the previous close. A 9.5 to 10.5 range gives 5, 2.5, 0, -2.5 and -5, and only the
	 * top two strings get an explicit plus sign.
	 */
	private PanelData getRightUpperPanelLabel(TrendChartParams param) {
		List<TextLabel> rightUpperPanelLabels = new ArrayList<TextLabel>();
		
		float deltaGridY = (mMaxPrice - mMinPrice) / 4f;
		float midPriceFloat = (mMaxPrice + mMinPrice)/2;
		
		String y_max1 = "+" + NumberFormatter.formatChangePercent((mMaxPrice - midPriceFloat) / midPriceFloat * 100f)+"%";
		
		RectF rightUpperVerticalPanelWindow = CanvasRectFactory.create(111);
		GlWindow rightUpperPanelWindow = VertexUtils.createNormalizedRectF(rightUpperVerticalPanelWindow,
				GLRenderer.viewWidth, GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
		
		// Static charts use the small size right-aligned to the panel width, with the same
		// vertical offsets as the static left axis.
		if (param.isStatic()) {
			float x;
			
			
			String y_max1p = y_max1;
			x = ChartTextUtils.getRightAlignedX(y_max1p, DEFAULT_SMALL_TEXT_SIZE, rightUpperVerticalPanelWindow.width());
			rightUpperPanelLabels.add(new TextLabel(y_max1p, x, TEXT_HEIGHT, DEFAULT_SMALL_TEXT_SIZE, 0xFF4A4A4A));
			
			String y_max2p = "+" + NumberFormatter.formatChangePercent((mMaxPrice - deltaGridY - midPriceFloat) / midPriceFloat * 100f)+"%";
			x = ChartTextUtils.getRightAlignedX(y_max2p, DEFAULT_SMALL_TEXT_SIZE, rightUpperVerticalPanelWindow.width());
			rightUpperPanelLabels.add(new TextLabel(y_max2p, x, rightUpperVerticalPanelWindow.height() / 4 - 2*TEXT_DESCENT, DEFAULT_SMALL_TEXT_SIZE, 0xFF4A4A4A));
			
			String y_max3p = NumberFormatter.formatChangePercent((mMaxPrice - deltaGridY * 2 - midPriceFloat) / midPriceFloat * 100f)+"%";
			x = ChartTextUtils.getRightAlignedX(y_max3p, DEFAULT_SMALL_TEXT_SIZE, rightUpperVerticalPanelWindow.width());
			rightUpperPanelLabels.add(new TextLabel(y_max3p, x , rightUpperVerticalPanelWindow.height() / 2 - 2*TEXT_DESCENT, DEFAULT_SMALL_TEXT_SIZE, 0xFF4A4A4A));
			
			String y_max4p = NumberFormatter.formatChangePercent((mMaxPrice - deltaGridY * 3 - midPriceFloat) / midPriceFloat * 100f)+"%";
			x = ChartTextUtils.getRightAlignedX(y_max4p, DEFAULT_SMALL_TEXT_SIZE, rightUpperVerticalPanelWindow.width());
			rightUpperPanelLabels.add(new TextLabel(y_max4p, x, rightUpperVerticalPanelWindow.height() / 4 * 3 - 2*TEXT_DESCENT, DEFAULT_SMALL_TEXT_SIZE, 0xFF4A4A4A));
			
			String y_max5p = NumberFormatter.formatChangePercent((mMinPrice - midPriceFloat) / midPriceFloat * 100f)+"%";
			x = ChartTextUtils.getRightAlignedX(y_max5p, DEFAULT_SMALL_TEXT_SIZE, rightUpperVerticalPanelWindow.width());
			rightUpperPanelLabels.add(new TextLabel(y_max5p, x, rightUpperVerticalPanelWindow.height() - TEXT_DESCENT, DEFAULT_SMALL_TEXT_SIZE, 0xFF4A4A4A));
		} else {
			// Interactive charts fit each size to the panel width and right-align with a padding
			// of 6, using the interactive left axis's vertical offsets.
			float x;
			
			
			{
				String y_max1p = y_max1;
				
				int textSize = ChartTextUtils.getAdaptiveTextSize(rightUpperVerticalPanelWindow.width(), y_max1p, DEFAULT_TEXT_SIZE);
				float textIndicatorSizeHeight = ChartTextUtils.getTextBoxHeight((float) textSize);
						
				
				float deltaXIndicator = 6;
				
				x = ChartTextUtils.getRightAlignedXWithPadding(y_max1p, textSize, rightUpperVerticalPanelWindow.width(), deltaXIndicator);
				rightUpperPanelLabels.add(new TextLabel(y_max1p, x, textIndicatorSizeHeight, textSize, 0xFF4A4A4A));
				
				
				String y_max2p = "+" + NumberFormatter.formatChangePercent((mMaxPrice - deltaGridY - midPriceFloat) / midPriceFloat * 100f)+"%";
				

				textSize = ChartTextUtils.getAdaptiveTextSize(rightUpperVerticalPanelWindow.width(), y_max2p, DEFAULT_TEXT_SIZE);
				x = ChartTextUtils.getRightAlignedXWithPadding(y_max2p, textSize, rightUpperVerticalPanelWindow.width(), deltaXIndicator);
				rightUpperPanelLabels.add(new TextLabel(y_max2p, x, textIndicatorSizeHeight /2 + rightUpperVerticalPanelWindow.height() / 4, textSize, 0xFF4A4A4A));
				
				String y_max3p = NumberFormatter.formatChangePercent((mMaxPrice - deltaGridY * 2 - midPriceFloat) / midPriceFloat * 100f)+"%";
				
				textSize = ChartTextUtils.getAdaptiveTextSize(rightUpperVerticalPanelWindow.width(), y_max3p, DEFAULT_TEXT_SIZE);
				x = ChartTextUtils.getRightAlignedXWithPadding(y_max3p, textSize
						, rightUpperVerticalPanelWindow.width()
						, deltaXIndicator);
				rightUpperPanelLabels.add(new TextLabel(y_max3p, x , textIndicatorSizeHeight /2  + rightUpperVerticalPanelWindow.height() / 2, textSize, 0xFF4A4A4A));
				
				String y_max4p = NumberFormatter.formatChangePercent((mMaxPrice - deltaGridY * 3 - midPriceFloat) / midPriceFloat * 100f)+"%";
				
				textSize = ChartTextUtils.getAdaptiveTextSize(rightUpperVerticalPanelWindow.width(), y_max4p, DEFAULT_TEXT_SIZE);
				x = ChartTextUtils.getRightAlignedXWithPadding(y_max4p, textSize, rightUpperVerticalPanelWindow.width(), deltaXIndicator);
				rightUpperPanelLabels.add(new TextLabel(y_max4p, x, textIndicatorSizeHeight /2  + rightUpperVerticalPanelWindow.height() / 4 * 3, textSize, 0xFF4A4A4A));
				
				String y_max5p = NumberFormatter.formatChangePercent((mMinPrice - midPriceFloat) / midPriceFloat * 100f)+"%";

				textSize = ChartTextUtils.getAdaptiveTextSize(rightUpperVerticalPanelWindow.width(), y_max5p, DEFAULT_TEXT_SIZE);
				x = ChartTextUtils.getRightAlignedXWithPadding(y_max5p, textSize, rightUpperVerticalPanelWindow.width(), deltaXIndicator);
				rightUpperPanelLabels.add(new TextLabel(y_max5p, x, rightUpperVerticalPanelWindow.height() - TEXT_DESCENT, textSize, 0xFF4A4A4A));
			}			
		}
		// The right panel's quad uses the same depth as the left panel.
		return new PanelData(new LabelGroup(rightUpperPanelLabels
				, VertexUtils.createWindowPositions(rightUpperPanelWindow, LEFT_UPPER_PANEL_Z)
				, VertexUtils.getDefaultVertices()));
	}
	
	
	/**
	 * Converts the GL x of the cursor plus startPoint (the half body width, giving the candle
	 * centre) into pixels: divide by aspectRatio, scale by half the view width and shift by half
	 * the view width. With a 1080-wide view and aspect 1, GL 0 maps to 540 and GL -1 maps to 0.
	 * When the text would run past the panel's right edge or left of zero, x is pinned to a
	 * position built from two margin dimensions, less twice rtextSpace on the right.
	 */
	private float getTimeLineX(float rtextSpace,float startPoint) {
		float xPosition = (this.mCanvasStartPointX + startPoint) / GLRenderer.aspectRatio * (GLRenderer.viewWidth  / 2.0f) + (GLRenderer.viewWidth  / 2.0f);
		
		if (xPosition + rtextSpace > mHorizontalPanelWindow.width()) {
			//如果超出右边，按照右对齐
			xPosition =  App.getInstance().getResources().getDimension(R.dimen.trendchart_static_left_margin) 
					+ App.getInstance().getResources().getDimension(R.dimen.trendchart_static_chart_right_margin)
					+mHorizontalPanelWindow.width() - rtextSpace * 2;
		} else if (xPosition - rtextSpace < 0) { 
			//如果超出左边，按照左对齐
			xPosition =  App.getInstance().getResources().getDimension(R.dimen.trendchart_static_left_margin) 
					+ App.getInstance().getResources().getDimension(R.dimen.trendchart_static_chart_right_margin);
		}
		return xPosition;
	}
 	
	/**
	 * Writes the index-th vertex (three floats at index*3) and colour (four floats at index*4) of
	 * a line: x is candleX, and y maps value onto mMinPrice..mMaxPrice with yGLUnit. For example,
	 * 10 on a 9.5 to 10.5 range with unit 1.6 and bottom -0.8 lands at 0.
	 */
	private void setCandleLine(float value,float yGLUnit,float[] pathVertices,float[] pathVerticesColors,int index,float candleX,float[] lineColor){
		float path;
		if(value != 0){
			path = ((value - mMinPrice) * yGLUnit + mGlCandleCanvasWindow.bottom);
		}else{
			//置底，否则，会出现线在从0点开始的现象，这边将值置为数据的最小之
			path = mGlCandleCanvasWindow.bottom;
		}
		
		VertexUtils.setVertex3(pathVertices, index * 3, candleX, path, MA_LINE_Z);
		VertexUtils.setVertexFromArray(pathVerticesColors, index * 4, lineColor);
	}
	
	/**
	 * Same layout as setCandleLine, but y is measured from mMin2, so value must be on the percent
	 * scale of mMin2..mMax2 and yGLUnit must be the unit derived from that range; zero again lands
	 * on the canvas bottom.
	 */
	private void setLine(float value,float yGLUnit,float[] pathVertices,float[] pathVerticesColors,int index,float candleX,float[] lineColor){
		float path;
		if(value != 0){
			path = ((value - mMin2) * yGLUnit + mGlCandleCanvasWindow.bottom);
		}else{
			path = mGlCandleCanvasWindow.bottom;
		}
		
		VertexUtils.setVertex3(pathVertices, index * 3, candleX, path, MA_LINE_Z);
		VertexUtils.setVertexFromArray(pathVerticesColors, index * 4, lineColor);
	}
	
	/**
	 * Fills currentValue with two line segments and two labelled boxes for the record at idx. The
	 * vertical segment sits at the first x of that record's vertex pair in the bar data (offset
	 * idx*6 assumes two 3-float vertices per record) and runs from the top of the window built by
	 * create(100) to the bottom of the create(4) window. The horizontal one sits at the main
	 * line's y for idx. Both read meshes built by getCandleCanvasData, so parseData must have run
	 * first.
	 */
	private void setHoldingLines(CandleCanvasData processedData, KLineCandleEntity param, 
			TrendChartParams chartParam, int idx, float initialValueWindowSpace, HoldingOverlay currentValue) {
		RectF indicatorBottomRegion = CanvasRectFactory.create(100);
		RectF indicatorTopLineRegion = CanvasRectFactory.create(4);
		GlWindow indicatorTopRegionGlWindow = VertexUtils.createNormalizedRectF(indicatorBottomRegion, GLRenderer.viewWidth,
				GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
		GlWindow indicatorTopLineGlWindow = VertexUtils.createNormalizedRectF(indicatorTopLineRegion, GLRenderer.viewWidth,
				GLRenderer.aspectRatio, GLRenderer.viewHeight, GLRenderer.scale);
		
		float indatorHoldingLineY = processedData.getMainLine().getVertices()[idx * 3 + 1];
		float[] holingIndicatorLineVertices = new float[] {processedData.getBarData().getVertices()[idx * 6 + 0],
				indicatorTopRegionGlWindow.top, HOLDING_LINE_Z, processedData.getBarData().getVertices()[idx * 6 + 0],
				indicatorTopLineGlWindow.bottom, HOLDING_LINE_Z, indicatorTopLineGlWindow.left, indatorHoldingLineY,
				HOLDING_LINE_Z, indicatorTopRegionGlWindow.right, indatorHoldingLineY, HOLDING_LINE_Z};
		// Four vertices, each coloured with the four components of the holding colour.
		float[] holingIndicatorLineColors = new float[] {ChartDimens.HOLDING_COLOR[0],
				ChartDimens.HOLDING_COLOR[1], ChartDimens.HOLDING_COLOR[2], ChartDimens.HOLDING_COLOR[3],ChartDimens.HOLDING_COLOR[0],
				ChartDimens.HOLDING_COLOR[1], ChartDimens.HOLDING_COLOR[2], ChartDimens.HOLDING_COLOR[3],ChartDimens.HOLDING_COLOR[0],
				ChartDimens.HOLDING_COLOR[1], ChartDimens.HOLDING_COLOR[2], ChartDimens.HOLDING_COLOR[3],ChartDimens.HOLDING_COLOR[0],
				ChartDimens.HOLDING_COLOR[1], ChartDimens.HOLDING_COLOR[2], ChartDimens.HOLDING_COLOR[3]};
		
		
		// Box size comes from a cached bitmap, converted to GL units as in getLoadingLabel.
		Bitmap indicatorA = BitmapCache.getInstance().getBitmap(18);
		float holdingIndicatorLabelBoxWidth = indicatorA.getWidth() / (GLRenderer.viewWidth / 2.0f) * GLRenderer.aspectRatio;
		float holdingIndicatorLabelBoxHeight = indicatorA.getHeight() / (GLRenderer.viewHeight / 2.0f);
		//////////////////Holding Indicator Label//////////////
		float holdingIndicatorLabelXLeft = indicatorTopLineGlWindow.left - holdingIndicatorLabelBoxWidth;
		// The left box ends at the create(4) window's left edge and is centred on the horizontal
		// line's y.
		float holdingIndicatorLabelXRight = indicatorTopLineGlWindow.left;
		float holdingIndicatorLabelYTop = indatorHoldingLineY + holdingIndicatorLabelBoxHeight / 2f;
		float holdingIndicatorLabelYBottom = holdingIndicatorLabelYTop - holdingIndicatorLabelBoxHeight;
		if (holdingIndicatorLabelYTop > indicatorTopRegionGlWindow.top) {
			holdingIndicatorLabelYTop = indicatorTopRegionGlWindow.top;
			holdingIndicatorLabelYBottom = indicatorTopRegionGlWindow.top - holdingIndicatorLabelBoxHeight;
		} else if (holdingIndicatorLabelYBottom < indicatorTopLineGlWindow.bottom) {
			holdingIndicatorLabelYBottom = indicatorTopLineGlWindow.bottom;
			holdingIndicatorLabelYTop = indicatorTopLineGlWindow.bottom + holdingIndicatorLabelBoxHeight; 
		}
		float[] holdingIndicatorLabelBoxVertices = VertexUtils.createQuadPositions(holdingIndicatorLabelXLeft,
				holdingIndicatorLabelYTop, holdingIndicatorLabelXRight, holdingIndicatorLabelYBottom, HOLDING_INDICATOR_LABEL_Z);
		////////////////Holding Summary Label/////////////////
		String price = ChartTextUtils.formatWithPrecision(chartParam.getDerivateType(), param.getKLineArray().get(idx).kline.close);
		// The right box has the left box's height and width and starts at the create(4) window's
		// right edge.
		float[] holdingSummaryLabelVertices = VertexUtils.createQuadPositions(indicatorTopLineGlWindow.right,
				holdingIndicatorLabelYTop, indicatorTopLineGlWindow.right + holdingIndicatorLabelBoxWidth,
				holdingIndicatorLabelYBottom, HOLDING_LINE_Z);
		
		float rate = param.getKLineArray().get(idx).kline.netChangeRatio;
		String rateString = ChartTextUtils.formatPercent(rate);

		// Price text shrinks to fit the bitmap width while the rate text stays at the default
		// size; both are centred horizontally and vertically within the bitmap-sized box.
		int priceTextSize = ChartTextUtils.getAdaptiveTextSize(indicatorA.getWidth(), price, DEFAULT_TEXT_SIZE);
		float priceTextLabelHeight = ChartTextUtils.getTextBoxHeight((float) priceTextSize);

		float priceTextLabelVertextY = ChartTextUtils.centerBetween((float) indicatorA.getHeight(), priceTextLabelHeight);
		float rateTextLabelVertextY = ChartTextUtils.centerBetween((float) indicatorA.getHeight(),
				ChartTextUtils.getTextBoxHeight((float) DEFAULT_TEXT_SIZE));
		TextLabel priceTextLabel = new TextLabel(price, ChartTextUtils.getCenteredTextX(price, priceTextSize, indicatorA.getWidth()),
				priceTextLabelVertextY, priceTextSize, Color.WHITE);
		TextLabel rateTextLabel = new TextLabel(rateString,
				ChartTextUtils.getCenteredTextX(rateString, DEFAULT_TEXT_SIZE, indicatorA.getWidth()), rateTextLabelVertextY,
				DEFAULT_TEXT_SIZE, Color.WHITE);
		float[] summaryBackgroundColors = ChartDimens.LABEL_BACKGROUND_COLOR;
		
		// The left box shows the close price and the right box the change rate, both on the label
		// background colour.
		currentValue.setLines(new ColoredMesh(holingIndicatorLineVertices, holingIndicatorLineColors));
		if (priceTextLabel != null) {
			currentValue.setLeftIndicator(new AnnotatedLabel(priceTextLabel,
					holdingIndicatorLabelBoxVertices, summaryBackgroundColors));
			currentValue.setRightIndicator(new AnnotatedLabel(rateTextLabel,
					holdingSummaryLabelVertices, summaryBackgroundColors));
		}
	}
	
	/**
	 * Computes the ranges and builds all panels and the canvas. Records must be non-empty, since
	 * the first record's previous close centres the range.
	 */
	@Override
	public ChartData parseData(KLineCandleEntity param, TrendChartParams chartParam) {
		List<Mash> kLineArray = param.getKLineArray();
		List<Mash> kLineArray2 = param.getKLineArray2();

		mCandleDataSize = kLineArray.size();
		 
		mMinPrice = param.getMinPrice();
		mMaxPrice = param.getMaxPrice();
		
		 
		// Expresses the range ends as percentages of their midpoint. Example: a min of 9 and a max
		// of 11 give 90 and 110. These are computed before the range is widened, so the second
		// series is scaled against the raw range, while mMaxPrice and mMinPrice are later widened.
		mMin2 = mMinPrice / ((mMinPrice + mMaxPrice) / 2) * 100.0f;
		mMax2 = mMaxPrice / ((mMinPrice + mMaxPrice) / 2) * 100.0f;
		Logger2.debug(TAG, "parseData::mMinPrice = " + mMinPrice + " mMaxPrice = " + mMaxPrice + " mMin2 = " + mMin2 + " mMax2 = " + mMax2);
		
		// With equal ends the range would be zero, so the minimum drops to 0; with every price and
		// the previous close at 10, the range becomes 0 to 10 and adjustDisplayPrice then widens
		// it to 0 to 20.
		if (mMaxPrice == mMinPrice) {//只有最大值和最小值相等，不用平移Y坐标了。如果不等，再平移Y坐标
			mMinPrice = 0f;
		}
		
		// Both percent ends would be 100 here, so the lower one drops to 0 to keep the second
		// series' range nonzero.
		if (mMax2 == mMin2) {
			mMin2 = 0f;
		}
		// widen the price range symmetrically around the previous close
		adjustDisplayPrice(kLineArray.get(0).kline.preClose);
		if (param.getMaxIndicator() == param.getMinIndicator()) {
		}

		// 询问当前的chartType是什么
		TrendChartView.ChartType chartType = chartParam.getChartType();
		Logger2.debug(TAG, "parseData::chartType = " + chartType);

		ArrayList<TextLabel> bottomData = new ArrayList<TextLabel>();
		// Axis panels are built after the range is widened; getHoriData must precede
		// getCandleCanvasData, which fills bottomData and reads the horizontal panel.
		PanelData leftUpperPanelLabelGroup = getLeftUpperPanelLabel(chartParam);
		PanelData rightUpperPanelLabelGroup = getRightUpperPanelLabel(chartParam);

		PanelData horiGroupData = getHoriData(bottomData, chartParam);
		CandleCanvasData candleCanvasData = getCandleCanvasData(param, kLineArray, kLineArray2,chartParam, bottomData);
		
		ChartData processedData = new ChartData(null,
				leftUpperPanelLabelGroup, null, horiGroupData,
				candleCanvasData, rightUpperPanelLabelGroup);
		return processedData;
	}
	
	/**
	 * Returns without changes when the main line has no vertices. Otherwise it decides which side
	 * the record lies on, builds a HoldingOverlay with the holding label, the event label and a
	 * circle at the main line's vertex for idx, lets setHoldingLines add its lines and boxes, and
	 * attaches the overlay to the canvas.
	 */
	@Override
	public void addHoldingData(ChartData processedData, KLineCandleEntity param, TrendChartParams chartParam, int idx,
			float initialValueWindowSpace) {
		CandleCanvasData candleCanvasData = processedData.getCandleCanvasData();

		if (candleCanvasData.getMainLine().getVertices().length == 0) {
			// not initialized
			return;
		}

		final int DEFAULT_MAX_CANDLE_NUMBER_BEFORE_ZOOM = 20;
		int initiatlCandleNumber = param.getKLineArray().size();
		Mash lineData = param.getKLineArray().get(idx);
		// whether the selected candle lies beyond the middle of the chart
		boolean onRightSide;
		// With at least 20 records or any scroll, the record is on the right when idx passes half
		// the number of bar-data vertex pairs: 360 floats give 30, so idx 31 is on the right.
		// Otherwise idx is compared with 20; the count there is below 20, so any valid idx, at
		// most 18, gives false.
		if (initiatlCandleNumber >= DEFAULT_MAX_CANDLE_NUMBER_BEFORE_ZOOM || chartParam.getScrollOffset() != 0) {
			onRightSide = idx > candleCanvasData.getBarData().getVertices().length / 6 / 2;
		} else {
			onRightSide = idx > DEFAULT_MAX_CANDLE_NUMBER_BEFORE_ZOOM;
		}

		candleCanvasData.setHoldingOnRight(onRightSide);

		
		// The circle's centre is the main line's vertex for idx, placed at HOLDING_CIRCLE_Z.
		float cachedXVertex = VertexUtils.getVertexX(candleCanvasData.getMainLine().getVertices(), idx);
		float cachedYVertex = VertexUtils.getVertexY(candleCanvasData.getMainLine().getVertices(), idx);
		
		HoldingOverlay currentValue = new HoldingOverlay(
				mBottomDataParser.getHoldingLabel(lineData, onRightSide),
				getHoldingEventLabel(param, idx, onRightSide),
				new CircleMarker(new float[] {cachedXVertex, cachedYVertex, HOLDING_CIRCLE_Z},
						ChartDimens.HOLDING_COLOR, 720, HOLDING_CIRCLE_RADIUS));
		setHoldingLines(candleCanvasData, param, chartParam, idx, initialValueWindowSpace, currentValue);
		candleCanvasData.setHoldingOverlay(currentValue);
	}
	
	/**
	 * Drops the holding overlay when one is present and returns true.
	 */
	@Override
	public boolean removeHoldingData(ChartData processedData, KLineCandleEntity param) {
		if (processedData == null) {
			Logger2.error(TAG, "processedData is null");
		}
		CandleCanvasData candleCanvasData = processedData.getCandleCanvasData();

		if (candleCanvasData.getHoldingOverlay() != null) {
			candleCanvasData.setHoldingOverlay((HoldingOverlay) null);
		}

		return true;
		
	}

}
