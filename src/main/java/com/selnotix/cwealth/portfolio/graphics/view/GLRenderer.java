/*
 * Renders a chart on a GLSurfaceView using OpenGL ES 2.0. A three-state status picks what
 * onDrawFrame draws: a loading placeholder, a failure placeholder, or the chart controller's
 * output. setChartType must pick the controller before loadData can hand it data. onSurfaceChanged
 * sets up the viewport, projection, status renderer and canvas rects from window sizes that the
 * static setters store. In static mode every drawn frame is read back into a Bitmap and passed to
 * the RenderCallback. Sizes and the scale are static fields, so every renderer instance shares
 * them.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.selnotix.cwealth.portfolio.data.klinedata.KLineBaseEntity;
import com.selnotix.cwealth.portfolio.graphics.chart.BaseChartController;
import com.selnotix.cwealth.portfolio.graphics.chart.MinuteChartRenderer;
import com.selnotix.cwealth.portfolio.graphics.chart.StatusRenderer;
import com.selnotix.cwealth.portfolio.graphics.chart.TrendChartController;
import com.selnotix.cwealth.portfolio.graphics.render.data.TrendChartParams;
import com.selnotix.cwealth.portfolio.graphics.drawing.CanvasRectFactory;
import com.selnotix.cwealth.portfolio.graphics.drawing.GLMatrixHelper;
import com.selnotix.cwealth.portfolio.graphics.view.TrendChartView.ChartType;
import com.selnotix.cwealth.util.CommonUtils;
import com.selnotix.cwealth.util.Logger2;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = GLRenderer.class.getSimpleName();
    /**
     * This stays null until setChartType receives a recognized type. loadData, isHit and
     * isDataReady all treat null as having no chart.
     */
    private BaseChartController chartRenderer;
    private StatusRenderer statusRenderer;

    private KLineBaseEntity<?> klineData;

    private TrendChartParams klineParams;
    private RenderCallback callback;

    /**
     * These are static, so the last applied onSurfaceChanged of any instance sets them. saveBitmap
     * uses viewWidth and viewHeight as the readback size.
     */
    public static float aspectRatio;
    public static float viewWidth;
    public static float viewHeight;
    public static float dynamicWindowWidth;
    public static float dynamicWindowHeight;
    /**
     * These are written only by the first setStaticWindowSize call that finds them still at zero.
     */
    public static float staticWindowWidth = 0.0f;
    public static float staticWindowHeight = 0.0f;

    public static float scale;

    /**
     * This is static. It records the first surface width that any static-mode renderer sees, and
     * later surface sizes are compared against it.
     */
    private static float initialWidth = 0;// 记录静态初始宽度
    /**
     * The status starts at Loading so that frames drawn before data arrives show the loading
     * placeholder.
     */
    private Status status = Status.Loading;
    private final boolean staticMode;

    public GLRenderer(boolean staticMode, RenderCallback callable) {
        this.callback = callable;
        this.staticMode = staticMode;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Only the first static-mode surface change sets the width.
        if (staticMode && GLRenderer.initialWidth == 0.0f) {
            GLRenderer.initialWidth = width;//保存初始宽度
        }
        // Dynamic mode applies every size change. Static mode applies only changes whose width
        // equals initialWidth. For example, with initialWidth 1080, a later call with width 720
        // changes nothing, and the earlier viewport and statusRenderer stay in place.
        if (!staticMode || GLRenderer.initialWidth == width) {
            GLES20.glViewport(0, 0, width, height);
            GLRenderer.viewWidth = width;
            GLRenderer.viewHeight = height;
            Logger2.info(TAG, "onSurfaceChanged::mWidth = " + GLRenderer.viewWidth + " mHeight = " + GLRenderer.viewHeight);

            // Example: at 1080 x 540 the ratio is 2. The frustum then spans x from -2 to 2 and y
            // from -1 to 1, with depth from 1 to 10, and the camera sits at z = 3 looking at the
            // origin.
            final float ratio = (float) width / height;
            GLRenderer.aspectRatio = ratio;
            GLRenderer.scale = 1.0f;
            GLMatrixHelper.setFrustum(-ratio, ratio, -1, 1, 1, 10);
            GLMatrixHelper.setLookAt(0, 0, 3, 0, 0, 0, 0f, 1.0f, 0.0f);
            GLMatrixHelper.loadIdentity();
            // The status renderer is rebuilt on every applied size change. It uses the static or
            // dynamic window size that matches this renderer's mode.
            if (staticMode) {
                statusRenderer = new StatusRenderer(GLRenderer.staticWindowWidth, GLRenderer.staticWindowHeight, width, height, staticMode);
            } else {
                statusRenderer = new StatusRenderer(GLRenderer.dynamicWindowWidth, GLRenderer.dynamicWindowHeight, width, height, staticMode);
            }
            CanvasRectFactory.setup(width, height, staticMode);

            // With no data yet, the callback is told it can now supply some. With data already
            // loaded and the status InProgress, loadData runs again so that parseData works
            // against the geometry just set up.
            if (klineData == null) {
                callback.onRenderReady();
            } else {
                if (status == Status.InProgress) {
                    loadData(klineData, klineParams);
                }
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Logger2.info(TAG,"----------onDrawFrame---------- thread info = " + Thread.currentThread().toString() + " mStatus = " + status);
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        Logger2.info(TAG, "onDrawFrame::mStatus = " + status);

        switch (status) {
            case Loading:
                statusRenderer.drawLoading();
                break;

            case Failed:
                statusRenderer.drawFailed();
                break;

            case InProgress:
                // onStateChanged fires only on frames where the controller's draw returns true.
                if (chartRenderer != null && chartRenderer.draw(staticMode)) {
                    callback.onStateChanged(klineParams.isFromCache());
                }
                break;

            default:
                return;
        }
        // In static mode the readback also runs for loading and failed frames. In those frames
        // klineParams may still be null, so false is passed as the cache flag.
        if (staticMode) {
            saveBitmap(klineParams != null ? klineParams.isFromCache() : false, status);
        }
    }

    /**
     * 静态模式 值针对宽来说
     *
     * @param windowWidth  图片宽度
     * @param windowHeight 按比例得到的高度
     */
    public static void setStaticWindowSize(float windowWidth, float windowHeight) {

        Logger2.info(TAG, "setStaticWindowHParams::windowWidth = " + windowWidth + " windwoHeight = " + windowHeight);
        // Only the first call with a nonzero width takes effect. For example, (1080, 540) followed
        // by (720, 360) keeps 1080 x 540.
        if (GLRenderer.staticWindowWidth == 0.0f) {
            GLRenderer.staticWindowWidth = windowWidth;
            GLRenderer.staticWindowHeight = windowHeight;
        }
    }

    /**
     * 动态模式 实时得到宽高的比例
     *
     * @param windowWidth   控件的宽度
     * @param windwoHeight 控件的高度
     */
    public static void setDynamicWindowSize(float windowWidth, float windwoHeight) {
        Logger2.info(TAG, "setDynamicWindowHParams::windowWidth = " + windowWidth + " windwoHeight = " + windwoHeight);
        // Unlike the static size, this is overwritten on every call. The new value applies at the
        // next onSurfaceChanged.
        GLRenderer.dynamicWindowWidth = windowWidth;
        GLRenderer.dynamicWindowHeight = windwoHeight;
    }

    /**
     * From the next frame on, the failure placeholder is drawn. A later successful loadData sets
     * the status back to InProgress.
     */
    public void setFailed() {
        status = (Status.Failed);
    }

    /**
     * Reads the current framebuffer at viewWidth x viewHeight into an int array. It then converts
     * each pixel and flips the rows into a second array, and hands the resulting ARGB_8888 Bitmap
     * to the callback. If anything throws, the stack trace is printed and the callback is not
     * called.
     */
    private void saveBitmap(final boolean result, final Status status) {
        Logger2.info(TAG, "start saveGLSurfaceViewToBitmap = " + CommonUtils.formatTime(System.currentTimeMillis()) + " millis = " + System.currentTimeMillis());
        try {
            int width = (int) viewWidth;
            int height = (int) viewHeight;
            Logger2.info(GLRenderer.TAG, "saveGLSurfaceViewToBitmap::w = " + width + " h = " + height);
            int clientBuffer[] = new int[width * height];
            int b[] = new int[width * height]; // 需要改变上下顺序
            IntBuffer ib = IntBuffer.wrap(clientBuffer);
            ib.position(0);
            Logger2.info(GLRenderer.TAG, "saveGLSurfaceViewToBitmap::before glReadPixels millis = " + System.currentTimeMillis());
            GLES20.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);
            Logger2.info(GLRenderer.TAG, "saveGLSurfaceViewToBitmap::start loop millis = " + System.currentTimeMillis());
            // i and k always move together. Row i of the GL readback, whose origin is at the
            // bottom, lands at row height - 1 - i of the Bitmap, whose origin is at the top. With
            // height 540, row 0 goes to row 539.
            for (int i = 0, k = 0; i < height; i++, k++) {
                for (int j = 0; j < width; j++) {
                    int pix = clientBuffer[i * width + j];
                    // This swaps the lowest byte and the third byte of each int and keeps the
                    // other two bytes. For example, 0xFF0000FF gives pb = 0x00, pr = 0xFF0000 and
                    // a masked value of 0xFF000000, so the result is 0xFFFF0000.
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0xff0000;
                    pix = (pix & 0xff00ff00) | pr | pb;
                    b[(height - k - 1) * width + j] = pix;
                }
            }

            Logger2.info(GLRenderer.TAG, "saveGLSurfaceViewToBitmap::end of loop millis = " + System.currentTimeMillis());
            Bitmap inBitmap = Bitmap.createBitmap(b, width, height, Bitmap.Config.ARGB_8888);
            Logger2.info(GLRenderer.TAG, "saveGLSurfaceViewToBitmap::inBitmap = " + inBitmap);
            if (callback != null) {
                callback.onBitmapReady(inBitmap, result, status);
            }
            Logger2.info(TAG, "end saveGLSurfaceViewToBitmap = " + CommonUtils.formatTime(System.currentTimeMillis()) + " millis = " + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Minute and five-day charts get a MinuteChartRenderer, and the other listed types get a
     * TrendChartController. Any type not listed leaves the current controller unchanged, and it
     * stays null if none was set.
     */
    public void setChartType(final ChartType chartType) {
        if (chartType == ChartType.MINUTES || chartType == ChartType.FIVEDAYS) {
            this.chartRenderer = new MinuteChartRenderer();
        } else if (chartType == ChartType.ONEMONTH || chartType == ChartType.THREEMONTH ||
                chartType == ChartType.SIXMONTH || chartType == ChartType.ONEYEAR ||
                chartType == ChartType.TWOYEAR || chartType == ChartType.FIVEYEAR
                ||chartType == ChartType.MARGIN_MARKET
                ||chartType == ChartType.ACCOUNT
                || chartType == ChartType.MARGIN_STOCK
                || chartType == ChartType.TRADE_RECORD) {
            this.chartRenderer = new TrendChartController();
        }
    }

    /**
     * @param startX 起始的x坐标
     */
    public boolean isHit(final int pagerIndex, final float startX) {
        if (chartRenderer != null) {
            return chartRenderer.hold(klineData, pagerIndex, startX);
        }
        return false;
    }

    /**
     * Like isHit, this returns false when no controller is set. Otherwise it returns whatever the
     * controller's unhold reports for the current data.
     */
    public boolean isDataReady() {
        if (chartRenderer != null) {
            return chartRenderer.unhold(klineData);
        }
        return false;
    }

    /**
     * 设置chart数据
     */
    public boolean loadData(final KLineBaseEntity<?> data, final TrendChartParams params) {
        Logger2.info(TAG, "-----loadData-----");
        boolean result = false;
        if (chartRenderer == null) {
            Logger2.warn(TAG, "Render is null");
        } else if (data == null || params == null) {
            Logger2.warn(TAG, "data is null");
        } else {
            try {
                status = Status.InProgress;
                this.klineParams = params;
                this.klineData = data;
                chartRenderer.parseData(data, params);
                result = true;
            } catch (Exception e) {
                Logger2.error(TAG, "exception with loading data" + e.toString());
            }
        }
        return result;
    }

    /**
     * What onDrawFrame draws: the loading placeholder, the chart, or the failure placeholder.
     */
    public enum Status {
        Loading, InProgress, Failed
    }

}
