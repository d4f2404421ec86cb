/*
 * Hands out ARGB_8888 drawing bitmaps keyed by an integer component id. Their sizes come from
 * width and height tables that initSizes fills from the view size and orientation. initSizes must
 * run before getBitmap for an id, because an id with no recorded size only ever gets a 1×1
 * placeholder. Created bitmaps are kept in a small LRU cache owned by the process-wide singleton,
 * except for a fixed set of ids that get a new bitmap on every call. Every public instance method
 * is synchronized on the one instance, so the size tables and the cache are read and written under
 * the same lock.
 */
package com.selnotix.cwealth.portfolio.graphics.drawing;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.RectF;
import android.util.LruCache;
import android.util.SparseIntArray;

import com.selnotix.cwealth.App;
import com.selnotix.cwealth.portfolio.graphics.uiconfig.KLineConfig;
import com.selnotix.cwealth.util.Logger2;
import com.selnotix.stock.R;

public class BitmapCache {

	private static final String TAG = BitmapCache.class.getSimpleName();
	/**
	 * Created lazily by getInstance; because that method is static and synchronized, only one
	 * instance can be made.
	 */
	private static BitmapCache instance;
	/**
	 * Bounded to 20 entries, and with no sizeOf override LruCache counts each bitmap as one. A
	 * 21st distinct id therefore evicts the least recently used bitmap, whatever its pixel size.
	 */
	private LruCache<Integer, Bitmap> bitmaps;
	/**
	 * Maps component id to pixel width. SparseIntArray.get answers 0 for an id that was never set,
	 * and getBitmap reads that 0 as having no size.
	 */
	private SparseIntArray widths = new SparseIntArray();
	private SparseIntArray heights = new SparseIntArray();

	private BitmapCache() {
		bitmaps = new LruCache<Integer, Bitmap>(20);
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * Returns the cached bitmap for the id, or creates one when the entry is absent or the bitmap
	 * has been recycled. A new bitmap replaces the stale entry under the same key.
	 */
	public synchronized Bitmap getBitmap(int componentId) {
		Bitmap bitmap = null;
		int width;
		int height;
		try {
			bitmap = bitmaps.get(componentId);
			Logger2.debug(TAG, "getBitmpa::bitmap = " + bitmap + " componentId = " + componentId);
			if (bitmap == null || bitmap.isRecycled()) { // miss

				width = widths.get(componentId);
				height = heights.get(componentId);
				Logger2.debug(TAG, "getBitmap::need to create bitmap, width = " + width + " height = " + height + " componentId = " + componentId);
				// Both dimensions must be positive. An id initSizes never set, or one whose
				// margin-adjusted size came out zero or negative, falls to the else branch.
				if (width > 0 && height > 0) {
					bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);

					// these components are not kept in the cache
					if (componentId != 17 && componentId != 100 && componentId != 109 && componentId != 210 && componentId != 211 && componentId != 208 && componentId != 209 && componentId != 41
							&& componentId != 42 && componentId != 31 && componentId != 32 && componentId != 51 && componentId != 52) {
						// Ids excluded by the condition above are not stored, so each call for
						// them allocates a separate bitmap that only the caller holds.
						bitmaps.put(componentId, bitmap);
					}
				} else {
					// The placeholder is returned directly and never cached, so a call made after
					// initSizes has recorded a size creates the real bitmap.
					return Bitmap.createBitmap(1, 1, Config.ARGB_8888);
				}
			}
		} catch (Exception e) {
			// Exceptions are only logged. The method then returns whatever bitmap was obtained so
			// far, which can be null.
			Logger2.error(TAG, e.toString());
		}
		Logger2.debug(TAG, "getBitmpa::return bitmap = " + bitmap);
		return bitmap;
	}

	/**
	 * Records each size as a fraction of the view, truncated by the int cast. Nothing is cleared
	 * first, so ids written for the other orientation keep their earlier values. Bitmaps already
	 * in the cache also keep their old size until they are evicted or recycled.
	 */
	public synchronized void initSizes(int viewWidth, int viewHeight, boolean isLandscape) {
		if (isLandscape) {
			// Landscape widths subtract both of these resource dimensions. For example, viewWidth
			// 1920 with margins of 40 and 20 gives id 16 a width of 1920 - 40 - 20 = 1860.
			float leftMargin = App.getInstance().getResources().getDimension(R.dimen.trendchart_static_left_margin);
			float rightPadding = App.getInstance().getResources().getDimension(R.dimen.trendchart_static_chart_right_margin);
			widths.put(9, (int) (viewWidth * 1.0f));
			heights.put(9, (int) (viewHeight * 0.07999998f));

			widths.put(41, (int) (viewWidth * 1.0f));
			heights.put(41, (int) (viewHeight * 0.07999998f));

			widths.put(42, (int) (viewWidth * 1.0f));
			heights.put(42, (int) (viewHeight * 0.07999998f));

			widths.put(16, (int) (viewWidth * 1.0f - leftMargin - rightPadding));
			heights.put(16, (int) (viewHeight * 0.68f));

			widths.put(1, (int) (viewWidth * 0.500f - leftMargin - rightPadding));
			heights.put(1, (int) (viewHeight * 0.660f));

			widths.put(31, (int) (viewWidth * 0.500f - leftMargin - rightPadding));
			heights.put(31, (int) (viewHeight * 0.83000004f));

			widths.put(32, (int) (viewWidth * 0.500f - leftMargin - rightPadding));
			heights.put(32, (int) (viewHeight * 0.83000004f));

			widths.put(51, (int) (viewWidth * 0.500f - leftMargin - rightPadding));
			heights.put(51, (int) (viewHeight * 0.83000004f));

			widths.put(5, (int) (viewWidth * 0.050f - leftMargin - rightPadding));
			heights.put(5, (int) (viewHeight * 0.23000002f));

			widths.put(13, (int) (viewWidth * 0.500f - leftMargin - rightPadding));
			heights.put(13, (int) (viewHeight * 0.660f));

			// Id 103 takes its size from the rectangle CanvasRectFactory builds for it, not from
			// the view dimensions.
			RectF zigzagRect = CanvasRectFactory.create(103);
			widths.put(103, (int) zigzagRect.width());
			heights.put(103, (int) zigzagRect.height());

			widths.put(19, (int) (viewWidth * 0.983f - leftMargin - rightPadding));
			heights.put(19, (int) (viewHeight * 0.08000004f));

			widths.put(207, (int) (viewWidth * 1.000f - leftMargin - rightPadding));
			heights.put(207, (int) (viewHeight * 0.680f));

			widths.put(208, (int) (viewWidth * 1.000f - leftMargin - rightPadding));
			Logger2.debug(TAG, "initParams::bitmapsWidth = " + (int) (viewWidth * 1.0f - leftMargin - rightPadding));
			heights.put(208, (int) (viewHeight * 0.84000003f));
			Logger2.debug(TAG, "initParams::bitmapHeight = " + (int) (viewHeight * 0.84000003f));

			widths.put(209, (int) (viewWidth * 1.000f - leftMargin - rightPadding));
			heights.put(209, (int) (viewHeight * 0.84000003f));

			// Width is the measured width of the fixed label text at ChartDimens.TEXT_SIZE,
			// widened by half. Height is twice the text box height. Neither depends on the view
			// size.
			widths.put(102, (int) (ChartTextUtils.measureTextWidth("无更多数据", ChartDimens.TEXT_SIZE) * 1.5f));
			heights.put(102, (int) (ChartTextUtils.getTextBoxHeight(KLineConfig.MARGIN_16DP) * 2.0f));

			widths.put(52, (int) (viewWidth * 0.9f));
			heights.put(52, (int) (viewHeight * 0.08f));

		} else {
			// Portrait example: viewWidth 1080 and viewHeight 1920 give id 17 a bitmap of
			// (int)901.8 = 901 by (int)1324.8 = 1324 pixels.
			widths.put(10, (int) (viewWidth * 1.000f));
			heights.put(10, (int) (viewHeight * 0.07999998f));

			widths.put(40, (int) (viewWidth * 1.000f));
			heights.put(40, (int) (viewHeight * 0.07999998f));

			widths.put(43, (int) (viewWidth * 1.000f));
			heights.put(43, (int) (viewHeight * 0.07999998f));

			widths.put(44, (int) (viewWidth * 1.000f));
			heights.put(44, (int) (viewHeight * 0.08399999f));

			widths.put(11, (int) (viewWidth * 1.000f));
			heights.put(11, (int) (viewHeight * 0.07999998f));

			widths.put(12, (int) (viewWidth * 1.000f));
			heights.put(12, (int) (viewHeight * 0.07999998f));

			widths.put(17, (int) (viewWidth * 0.835f));
			heights.put(17, (int) (viewHeight * 0.690f));

			widths.put(100, (int) (viewWidth * 0.900f));
			heights.put(100, (int) (viewHeight * 0.690f));

			widths.put(109, (int) (viewWidth * 0.900f));
			heights.put(109, (int) (viewHeight * 0.850f));

			widths.put(210, (int) (viewWidth * 0.834f));
			heights.put(210, (int) (viewHeight * 0.850f));

			widths.put(211, (int) (viewWidth * 0.834f));
			heights.put(211, (int) (viewHeight * 0.620f));

			widths.put(2, (int) (viewWidth * 0.082f));
			heights.put(2, (int) (viewHeight * 0.690f));

			widths.put(30, (int) (viewWidth * 0.082f));
			heights.put(30, (int) (viewHeight * 0.850f));

			widths.put(33, (int) (viewWidth * 0.082f));
			heights.put(33, (int) (viewHeight * 0.850f));

			widths.put(34, (int) (viewWidth * 0.082f));
			heights.put(34, (int) (viewHeight * 0.620f));

			widths.put(50, (int) (viewWidth * 0.08200002f));
			heights.put(50, (int) (viewHeight * 0.850f));

			widths.put(55, (int) (viewWidth * 0.08200002f));
			heights.put(55, (int) (viewHeight * 0.620f));

			widths.put(3, (int) (viewWidth * 0.082f));
			heights.put(3, (int) (viewHeight * 0.690f));

			widths.put(4, (int) (viewWidth * 0.082f));
			heights.put(4, (int) (viewHeight * 0.690f));

			widths.put(6, (int) (viewWidth * 0.082f));
			heights.put(6, (int) (viewHeight * 0.23000002f));

			widths.put(216, (int) (viewWidth * 0.082f));
			heights.put(216, (int) (viewHeight * 0.195f));

			widths.put(7, (int) (viewWidth * 0.082f));
			heights.put(7, (int) (viewHeight * 0.23000002f));

			widths.put(8, (int) (viewWidth * 0.082f));
			heights.put(8, (int) (viewHeight * 0.23000002f));

			widths.put(14, (int) (viewWidth * 0.07999998f));
			heights.put(14, (int) (viewHeight * 0.690f));

			widths.put(15, (int) (viewWidth * 0.07999998f));
			heights.put(15, (int) (viewHeight * 0.690f));

			widths.put(104, (int) (viewWidth * 0.900f));
			heights.put(104, (int) (viewHeight * 0.59999996f));

			widths.put(20, (int) (viewWidth * 0.900f));
			heights.put(20, (int) (viewHeight * 0.08000004f));

		}
		// Ids from here on are set in both orientations. Their text-based heights depend only on
		// the text size, not on viewHeight.
		widths.put(102, (int) (ChartTextUtils.measureTextWidth("无更多数据", ChartDimens.TEXT_SIZE) * 1.5f));
		heights.put(102, (int) (ChartTextUtils.getTextBoxHeight(KLineConfig.MARGIN_16DP) * 2.0f));

		widths.put(201, (int) (viewWidth * 0.082f));
		heights.put(201, (int) (ChartTextUtils.getTextBoxHeight(ChartDimens.TEXT_SIZE) * 1.5));

		widths.put(202, (int) (viewWidth * 0.07999998f));
		heights.put(202, (int) (ChartTextUtils.getTextBoxHeight(ChartDimens.TEXT_SIZE) * 1.5));

		widths.put(101, (int) (viewWidth * 0.900f));
		heights.put(101, (int) (viewHeight * 0.070f));

		widths.put(53, (int) (viewWidth * 0.900f));
		heights.put(53, (int) (viewHeight * 0.04000002f));

		widths.put(18, (int) (viewWidth * 0.082f));
		heights.put(18, (int) (ChartTextUtils.getTextBoxHeight(ChartDimens.TEXT_SIZE) * 1.5));
	}

	/**
	 * Returns 0 for an id that initSizes has not recorded, as getHeight does.
	 */
	public synchronized int getWidth(int type) {
		return widths.get(type);
	}

	public synchronized int getHeight(int type) {
		return heights.get(type);
	}
}
