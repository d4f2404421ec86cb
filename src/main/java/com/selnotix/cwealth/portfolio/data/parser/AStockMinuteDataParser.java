/*
 * Turns a list of intraday samples into drawable buffers for a one-day (MINUTES) or five-day
 * chart. It builds the price line, the average-price line, a filled trend area, the volume bars, a
 * previous-close line, and vertical separators with time or date labels. It relies on fields
 * inherited from BasicMinuteDataParser: the price and volume ranges, canvas windows in both GL and
 * pixel units, the volume scale, and the shared line and label lists, all of which must be ready
 * before transCanvasData runs. transCanvasData sets mMinutesSpace before calling
 * transMinuteTimeline, which places its labels and separators using that spacing.
 */
package com.selnotix.cwealth.portfolio.data.parser;

import com.selnotix.cwealth.portfolio.data.klinedata.KLineMinuteEntity;
import com.selnotix.cwealth.portfolio.data.klinedata.TimeLine;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartDimens;
import com.selnotix.cwealth.portfolio.graphics.drawing.ChartTextUtils;
import com.selnotix.cwealth.portfolio.graphics.drawing.VertexUtils;
import com.selnotix.cwealth.portfolio.graphics.render.data.ChartDrawData;
import com.selnotix.cwealth.portfolio.graphics.render.data.ColoredMesh;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabel;
import com.selnotix.cwealth.portfolio.graphics.render.data.TextLabelList;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.portfolio.graphics.view.GLRenderer;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class AStockMinuteDataParser extends BasicMinuteDataParser
{
	private static final String TAG = AStockMinuteDataParser.class.getSimpleName();

	
	
	/**
	 * Depth of the average-price line; the price line uses 0.4, volume bars 0, separators -1 and
	 * the background window -1.8.
	 */
	private static final float AVG_PRICE_TREND_Z = 0.5f;
	
	@Override
	protected ChartDrawData transCanvasData(KLineMinuteEntity entity, List<TimeLine> minutesDatas,
			TrendChartParams params) 
	{
		//当日价格的线条矩阵
		List<float[]> canvasPriceVertices = new ArrayList<float[]>();
		List<float[]> canvasPriceColors = new ArrayList<float[]>();
		
		//均价线的线条矩阵
		List<float[]> canvasAvgPriceVertices = new ArrayList<float[]>();
		List<float[]> canvasAvgPriceColors = new ArrayList<float[]>();
		
		// Static (landscape) charts use the landscape text size for every label drawn here.
		float primTextSize = ChartDimens.PRIM_TEXT_SIZE;
		if (params.isStatic()) {
			primTextSize = ChartDimens.PRIM_TEXT_SIZE_LANDSCAPE;
		}
		//每个价格单位占多少单元坐标，方便计算分时线的坐标点
		float unitPriceH = (mGlMinutesCanvasWindow.top - mGlMinutesCanvasWindow.bottom) / (mMaxDisplayPrice - mMinDisplayPrice);
		float unitPricePH  = mMinutesCanvasWindow.height() / (mMaxDisplayPrice - mMinDisplayPrice);
		// With a maximum display price of 0 there is no usable range to divide by, so both scales
		// are zeroed and every point sits on the window bottom.
		if(mMaxDisplayPrice == 0)
		{
			unitPricePH  = 0;
			unitPriceH = 0;
		}
		// Pixel width of one point slot, based on the configured point count for the chart type
		// and not on the data size, so a partial session fills only the left part of the chart.
		float unitWidth = mMinutesCanvasWindow.width() / KLineConfig.getPointCount(params.getChartType(), params.isStatic(), params.getExchangeType(), params.getTradingPeriod());
		
		//每段均价线/分时线包含的点数
		int avgSegNumber;
		
		// In one-day mode each line is a single array holding every sample: 3 floats per vertex
		// and 4 per colour.
		if (params.getChartType() == ChartType.MINUTES) 
		{
			float[] avgvs = new float[mMinutesDataSize * 3];
			float[] avgcs = new float[mMinutesDataSize * 4];
			avgSegNumber = mMinutesDataSize;
			canvasAvgPriceVertices.add(avgvs);
			canvasAvgPriceColors.add(avgcs);
			canvasPriceVertices.add(new float[mMinutesDataSize * 3]);
			canvasPriceColors.add(new float[mMinutesDataSize * 4]);
		} else 
		{
			// Other charts split each line into 61-point arrays plus one for the remainder; for
			// example, 150 samples give two 61-point arrays and one of 28.
			int avgSegNums = mMinutesDataSize / 61;
			int avgResidueNums = mMinutesDataSize % 61;
			for (int i = 0; i < avgSegNums; i++) 
			{	
				canvasAvgPriceVertices.add(new float[61 * 3]);
				canvasAvgPriceColors.add(new float[61 * 4]);
				
				canvasPriceVertices.add(new float[61 * 3]);
				canvasPriceColors.add(new float[61 * 4]);
			}
			
			if (avgResidueNums != 0) 
			{
				canvasAvgPriceVertices.add(new float[avgResidueNums * 3]);
				canvasAvgPriceColors.add(new float[avgResidueNums * 4]);
				
				canvasPriceVertices.add(new float[avgResidueNums * 3]);
				canvasPriceColors.add(new float[avgResidueNums * 4]);
			}
			avgSegNumber = 61;
		}

		// Two floats (x, y) per sample, plus four more for the two bottom corners that close the
		// area.
		float[] canvasPriceTrendVertices = new float[mMinutesDataSize * 2 + 4];
		
		// GL-unit horizontal step per point, derived from the same configured count as unitWidth.
		mMinutesSpace = (mGlMinutesCanvasWindow.right - mGlMinutesCanvasWindow.left) / 
				KLineConfig.getPointCount(params.getChartType(), params.isStatic(), 
						params.getExchangeType(), params.getTradingPeriod());
		Logger2.info(TAG, "mMinutesSpace = " + mMinutesSpace + "displayDataSum = " + 
						KLineConfig.getPointCount(params.getChartType(), 
								params.isStatic(), params.getExchangeType(), params.getTradingPeriod()));
		// Volume bars take 60% of the step, which leaves a gap between neighbouring bars.
		float realWidth = mMinutesSpace*0.6f;//蜡烛体宽度
		float startPointX = mGlMinutesCanvasWindow.left;
		// Must run after mMinutesSpace is set above, because the fixed time separators are placed
		// at multiples of it; five-day separators are added inside the loop instead.
		if (params.getChartType() == ChartType.MINUTES) 
		{
			transMinuteTimeline(params, mMessLinesVertices);
		}

		float scaleX = 0;
		
		Logger2.info(TAG, "transCanvasData::mMinutesDataSize = " + mMinutesDataSize);

		// mDate is the day currently being drawn. It starts at 0, so in five-day mode the first
		// sample always adds a separator and label at the left edge.
		int mDate = 0;
		int segNums = 0;
		int dateNums = 0;
		for (int i = 0; i < mMinutesDataSize; i++) 
		{
			TimeLine minuteData = minutesDatas.get(i);				
			//计算偏移量
			int avgBaseOffset = i * 3;
			int avgColorBaseOffset = i * 4;
			
			// Moves to the next segment array when i reaches a boundary: with 61-point segments, i
			// = 61 sets segNums to 1 and the in-segment vertex offset to 61*3 - 61*3 = 0. In
			// one-day mode the segment size equals the data size, so this never fires.
			if (i - segNums * avgSegNumber == avgSegNumber) 
			{
				segNums++;
			}
			Logger2.info(TAG, "avgInterval = " + avgSegNumber + " avgCount = " +
					segNums + " i = " + i);
			
			// Offsets are made relative to the current segment's array start.
			int avgBaseOffset4Seg = avgBaseOffset -  segNums * avgSegNumber * 3;
			int avgColorBaseOffset4Seg = avgColorBaseOffset -  segNums * avgSegNumber * 4;
			
			// Index into the trend-area array, two floats per sample.
			int lineOffset = i * 2;
			
			//成交量
			int canvasVolumeRecBaseOffset = i * 18;
			//成交量
			int canvasVolumeRecColorBaseOffset = i * 24;
			
			// At each new day, vertical separators are drawn through the price and volume windows,
			// and the date label is centred in that day's fifth of the width. For example, width
			// 500 and dateNums 2 give left + 200 + 50, shifted left by the getRightAlignedX
			// result.
			if (params.getChartType() == ChartType.FIVEDAYS && mDate != minuteData.date) 
			{
				mDate = minuteData.date;
				String xaxis = ChartTextUtils.formatMonthDay(mDate);
				
				float mxaxisWidth = ChartTextUtils.getRightAlignedX(xaxis, primTextSize);
				float startX = mMinutesCanvasWindow.left + mMinutesCanvasWindow.width() / 5.0f * dateNums + mMinutesCanvasWindow.width() / 10.0f - mxaxisWidth;
				mMessLinesVertices.add(VertexUtils.createTriangle(
						startPointX, mGlMinutesCanvasWindow.top, mGlMinutesCanvasWindow.bottom, -1.0f));
				mMessLinesVertices.add(VertexUtils.createTriangle(
						startPointX, mGlVoumeCanvasWindow.top, mGlVoumeCanvasWindow.bottom, -1.0f));
				Logger2.info(TAG, "mDate = " + mDate + " startPointX = " + startPointX);
				String pDateTmp = xaxis;
				mHorizontalPanelLabels.add(new TextLabel(
						pDateTmp
						, startX
						, mInHoriPanelMiddleHeightOffset
						, primTextSize
						, -11908534));
				dateNums += 1;
			}
			
			//均价线
			float avgScaleY = (minuteData.avgPrice - mMinDisplayPrice) * unitPriceH;
			float avgY = mGlMinutesCanvasWindow.bottom + avgScaleY;
			VertexUtils.setVertex3(canvasAvgPriceVertices.get(segNums),
					avgBaseOffset4Seg,
					startPointX, avgY, AVG_PRICE_TREND_Z);
			VertexUtils.setVertexFromArray(canvasAvgPriceColors.get(segNums),
					avgColorBaseOffset4Seg, ChartDimens.AVG_PRICE_COLORS);
			
			float[] pricetrendColors = ChartDimens.PRICE_TREND_COLORS;
			//分时线
			VertexUtils.setVertex3(canvasPriceVertices.get(segNums),
					avgBaseOffset4Seg,
					startPointX, (minuteData.price - mMinDisplayPrice) * unitPriceH + mGlMinutesCanvasWindow.bottom,
					0.4f);
			VertexUtils.setVertexFromArray(canvasPriceColors.get(segNums),
					avgColorBaseOffset4Seg,
					pricetrendColors);
			
			//当前分时趋势面积图顶点数据
			canvasPriceTrendVertices[lineOffset] = scaleX;
			canvasPriceTrendVertices[lineOffset + 1] =  mMinutesCanvasWindow.height() - (minuteData.price - mMinDisplayPrice) * unitPricePH;
			
			Logger2.info(TAG, "transCanvasData::minuteData.volume = " + minuteData.volume + " mMinVolume = " +
					mMinVolumn + " mMaxVolume = " + mMaxVolumn);
			float volumeTop;
			// Volumes at or below the minimum get a zero-height bar at the window bottom.
			if (minuteData.volume - mMinVolumn <= 0)
			{	
	        	Logger2.info(TAG, "transCanvasData::minuteData.volume - mMinVolumn <= 0");
	        	volumeTop = mGlVoumeCanvasWindow.bottom;
			}else
			{
				Logger2.info(TAG, "transCanvasData::minuteData.volume - mMinVolumn > 0");
				volumeTop = (float) (mVolumeHeightUnit * (minuteData.volume - mMinVolumn) + mGlVoumeCanvasWindow.bottom);
				Logger2.info(TAG, "mVolumeHeightUnit = " + mVolumeHeightUnit + " minuteData.volume - mMinVolumn = " +
						(minuteData.volume - mMinVolumn)+ " mGlVoumeCanvasWindow.bottom = " + 
						mGlVoumeCanvasWindow.bottom);
			}
			
			//有成交量时保证柱体可见
			if (minuteData.volume > 0 && volumeTop - mGlVoumeCanvasWindow.bottom < 0.01f) {
				volumeTop = mGlVoumeCanvasWindow.bottom + 0.01f;
			}
			
			Logger2.info(TAG, "volumeTop = " + volumeTop);
				
			VertexUtils.setTriangleVertices(mVolumeCanvasRecVerticesArray, 
					canvasVolumeRecBaseOffset,
					startPointX, volumeTop, 
					startPointX+realWidth, mGlVoumeCanvasWindow.bottom, 
					0.0f);
			float[] pricevolumeRecColors = ChartDimens.VOLUME_REC_COLORS;
			VertexUtils.setRepeatedVertices6(mVolumeCanvasRecColorsArray,
					canvasVolumeRecColorBaseOffset,
					pricevolumeRecColors);
			// Advances the GL x and the pixel x together, so the lines and the area stay aligned.
			startPointX += mMinutesSpace;
			scaleX += unitWidth;
		}
		
		//昨收价虚线
		float tmpValue1 = (entity.getPreClose() - mMinDisplayPrice) * unitPriceH + mGlMinutesCanvasWindow.bottom;
		ColoredMesh preCloseLine = VertexUtils.createSegmentedBuffers(
				0.04f, 0.03f, mGlMinutesCanvasWindow.left, 
				mGlMinutesCanvasWindow.right, tmpValue1, 
				-0.5f, 
				ChartDimens.PRE_CLOSE_LINE_COLORS);
		
		// Closes the area polygon: down to the bottom at the last sample's x (scaleX has already
		// moved one step past it), then back to x = 0 on the bottom row.
		canvasPriceTrendVertices[mMinutesDataSize * 2] = scaleX - unitWidth;
		canvasPriceTrendVertices[mMinutesDataSize * 2 + 1] = (int) mMinutesCanvasWindow.height() - 1;
		canvasPriceTrendVertices[mMinutesDataSize * 2 + 2] = 0;
		canvasPriceTrendVertices[mMinutesDataSize * 2 + 3] = (int) mMinutesCanvasWindow.height() - 1;
		
        //每一页的网格数据，包括水平与铅直网格线、水平铅直坐标值数据等
        transCanvasGrid(params, mMessLinesVertices, mMessLinesColors);
		
		// The background mesh covers the whole GL price window at depth -1.8, behind everything
		// else.
		ChartDrawData drawData = new ChartDrawData(
				new TextLabelList(canvasPriceVertices, canvasPriceColors),
				new TextLabelList(canvasAvgPriceVertices, canvasAvgPriceColors),
				canvasPriceTrendVertices,
				new ColoredMesh(
						VertexUtils.createWindowPositions(
								mGlMinutesCanvasWindow, -1.8f), 
								VertexUtils.getDefaultVertices()),
				false,
				preCloseLine,
				new TextLabelList(mMessLinesVertices, mMessLinesColors)
				);
		
		return drawData;
	}

	/**
	 * Adds the five TIME_LABELS_A labels and the vertical separators at points 60, 120 and 180
	 * through both the price and volume windows. The first label starts at the left edge and the
	 * last is right-aligned to the pixel right edge.
	 */
	@Override
	protected void transMinuteTimeline(TrendChartParams params, List<float[]> messvs)
	{
		String[] dimentions = KLineConfig.TIME_LABELS_A;
		
		float primTextSize = ChartDimens.PRIM_TEXT_SIZE;
		if (params.isStatic()) {
			primTextSize = ChartDimens.PRIM_TEXT_SIZE_LANDSCAPE;
		}
		
		float startPointX = 0f;
		float startPointY = mInHoriPanelMiddleHeightOffset;
		
		startPointX = mGlMinutesCanvasWindow.left;
		String pDate = dimentions[0];
		float textLen = 0;
		
		float mPGLRHalf = 0;
		// Converts the GL x position into the coordinate space used for labels, based on the
		// renderer's view width and aspect ratio.
		mPGLRHalf =  ChartTextUtils.scaleToRange(GLRenderer.viewWidth, GLRenderer.aspectRatio, startPointX);
		mHorizontalPanelLabels.add( new TextLabel(pDate
				, mPGLRHalf
				, startPointY
				, primTextSize
				, -11908534));
		
		// 60 point steps from the left edge; the later separators use 120 and 180.
		startPointX = mGlMinutesCanvasWindow.left + mMinutesSpace * 60;
		mPGLRHalf =  ChartTextUtils.scaleToRange(GLRenderer.viewWidth, GLRenderer.aspectRatio, startPointX);
		messvs.add(VertexUtils.createTriangle(
				startPointX, mGlMinutesCanvasWindow.top, mGlMinutesCanvasWindow.bottom, -1.0f));
		messvs.add(VertexUtils.createTriangle(
				startPointX, mGlVoumeCanvasWindow.top, mGlVoumeCanvasWindow.bottom, -1.0f));
		
		pDate = dimentions[1];
		// Inner labels are shifted left by the getRightAlignedX value for their text, measured
		// from the separator position.
		textLen = ChartTextUtils.getRightAlignedX(pDate, primTextSize);
		mHorizontalPanelLabels.add(new TextLabel(pDate
				, ( mPGLRHalf - textLen)
				, startPointY
				, primTextSize
				, -11908534));

		
		startPointX = mGlMinutesCanvasWindow.left + mMinutesSpace * 120;
		mPGLRHalf =  ChartTextUtils.scaleToRange(GLRenderer.viewWidth, GLRenderer.aspectRatio, startPointX);
		messvs.add(VertexUtils.createTriangle(
				startPointX, mGlMinutesCanvasWindow.top, mGlMinutesCanvasWindow.bottom, -1.0f));
		messvs.add(VertexUtils.createTriangle(
				startPointX, mGlVoumeCanvasWindow.top, mGlVoumeCanvasWindow.bottom, -1.0f));
		
		pDate = dimentions[2];
		textLen = ChartTextUtils.getRightAlignedX(pDate, primTextSize);
		mHorizontalPanelLabels.add(new TextLabel(pDate
				, ( mPGLRHalf - textLen)
				, startPointY
				, primTextSize
				, -11908534));

		
		startPointX = mGlMinutesCanvasWindow.left + mMinutesSpace * 180;
		mPGLRHalf =  ChartTextUtils.scaleToRange(GLRenderer.viewWidth, GLRenderer.aspectRatio, startPointX);
		messvs.add(VertexUtils.createTriangle(
				startPointX, mGlMinutesCanvasWindow.top, mGlMinutesCanvasWindow.bottom, -1.0f));
		messvs.add(VertexUtils.createTriangle(
				startPointX, mGlVoumeCanvasWindow.top, mGlVoumeCanvasWindow.bottom, -1.0f));
		
		pDate = dimentions[3];
		textLen = ChartTextUtils.getRightAlignedX(pDate, primTextSize);
		mHorizontalPanelLabels.add(new TextLabel(pDate
				, ( mPGLRHalf - textLen) 
				, startPointY
				, primTextSize
				, -11908534));
		
		//最后一个标签右对齐
		startPointX = mMinutesCanvasWindow.right;
		pDate = dimentions[4];
		// Uses the full measured text width, so the label's right end lands exactly on the chart's
		// right edge.
		textLen = ChartTextUtils.measureTextWidth(pDate, primTextSize);
		mHorizontalPanelLabels.add(new TextLabel(pDate
				, ( startPointX - textLen)
				, startPointY
				, primTextSize
				, -11908534));
	}
	
	
	
}
