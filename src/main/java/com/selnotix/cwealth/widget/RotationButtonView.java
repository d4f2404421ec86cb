/*
 * SurfaceView that draws one bitmap and, while animating, turns it 8 degrees around its centre on
 * each frame. start queues a WeakAnimationRunnable on a thread shared by all instances, and that
 * loop calls drawFrame and shouldStop. As a result, animating, matrix and picture are used from
 * both the UI thread and the animation thread. The spin ends either on a timer set through
 * setAutoStop or after requestStop, and then it stops on an upright frame. Surface creation and
 * visibility changes show or hide the picture and reset the rotation.
 */
package com.selnotix.cwealth.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selnotix.cwealth.util.Logger2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RotationButtonView extends SurfaceView implements SurfaceHolder.Callback {
    private static String logTag = RotationButtonView.class.getSimpleName();
    /**
     * Resource id 0 is never a valid Android resource, so setImageResource treats it as no image.
     */
    private static int emptyResId = 0;
    private static long rotateStep = 8;

    public volatile boolean animating = false;
    /**
     * One thread serves every instance, so a second view's animation loop runs only after the
     * first one's loop has ended.
     */
    private static final ExecutorService animExecutor = Executors.newSingleThreadExecutor();

    private Bitmap picture = null;
    private Bitmap cachedPicture = null;
    private Paint paint = new Paint();
    private Matrix matrix = new Matrix();
    private int autoStopDuration = 0;
    private boolean autoStop = false;
    private boolean needsStart = false;
    private long startTime = 0;
    private boolean stopRequested = false;
    private boolean surfaceReady = false;

    public RotationButtonView(Context context) {
        super(context);
        init();
    }

    public RotationButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RotationButtonView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    private void init() {
        getHolder().addCallback(this);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // A translucent surface placed above the window lets areas outside the bitmap show what
        // lies behind; Z ordering is skipped in the layout editor.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        if (!isInEditMode()) {
            this.setZOrderOnTop(true);
        }
    }

    final void stopAnimating() {
        this.animating = false;
    }

    private void hidePicture() {
        stopAnimating();
        if (picture != null) {
            cachedPicture = picture;
            picture = null;
        }
        refreshFrame();
    }

    private void showPicture() {
        picture = cachedPicture;
        refreshFrame();
    }

    final boolean shouldStop() {
        // All three must hold. In timed mode the time must be up, and after requestStop the image
        // must be upright again. In manual mode requestStop must have cleared needsStart, so a
        // manual spin with no request never stops on its own.
        return (!autoStop || isAutoStopTimeUp())
                && (!stopRequested || isAtTargetAngle())
                && (autoStop || !needsStart);
    }

    private boolean isAutoStopTimeUp() {
        return System.currentTimeMillis() - startTime >= autoStopDuration;
    }

    private boolean isAtTargetAngle() {
        float[] mv = new float[9];
        matrix.getValues(mv);
        // For a rotation by t, MSCALE_X is cos t and MSKEW_X is -sin t, so this yields -t in
        // degrees. refreshFrame draws at 0 and leaves the matrix at 8, which reads -8. After 45
        // more steps of 8 degrees it reads -8 again, right after another upright frame.
        long degree = Math.round(Math.atan2(mv[Matrix.MSKEW_X],
                mv[Matrix.MSCALE_X]) * (180 / Math.PI));
        return degree == -rotateStep;
    }

    final void drawFrame() {
        Canvas canvas = null;
        SurfaceHolder sh = getHolder();
        // A local copy keeps one bitmap for the whole frame, even if the UI thread hides the
        // picture in the meantime.
        final Bitmap pic = picture;
        try {
            canvas = sh.lockCanvas(null);
            // lockCanvas returns null when no surface is available; the frame is then skipped and
            // nothing needs unlocking.
            if (canvas == null)
                return;
            synchronized (sh) {
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                if (pic != null) {
                    canvas.drawBitmap(pic, matrix, paint);
                }
            }
            // Rotation is applied after drawing, so each frame shows the previous angle and sets
            // up the next.
            if (pic != null)
                matrix.preRotate(rotateStep, pic.getWidth()/2.f, pic.getHeight()/2f);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                sh.unlockCanvasAndPost(canvas);
            }
        }
    }

    private void refreshFrame() {

        if (surfaceReady) {
            // A fresh matrix resets the angle to 0, and nothing is drawn until the surface exists.
            matrix = new Matrix();
            drawFrame();
        }
    }

    public void start() {
        if (!animating) {
            Logger2.verbose(logTag, "start animation");
            animating = true;
            if (!autoStop) {
                needsStart = true;
            }
            RotationButtonView.animExecutor.execute(new WeakAnimationRunnable(this));
            startTime = System.currentTimeMillis();
        }
    }

    public void requestStop() {
        this.stopRequested = true;
        this.needsStart = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (picture != null) {
            setMeasuredDimension(picture.getWidth(), picture.getHeight());
        } else {
            // Measure specs are ignored: the view takes the bitmap's size, or 16 by 16 pixels when
            // there is no bitmap.
            setMeasuredDimension(16, 16);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (surfaceReady) {
            if (this.isShown()) {
                Logger2.verbose(logTag, "onvisibility show s=" + this.hashCode() + " show=" + this.isShown() + " vc=" + changedView.getClass().getSimpleName());
                showPicture();
            } else {
                Logger2.verbose(logTag, "onvisibility hide s=" + this.hashCode() + " show=" + isShown() + " vc=" + changedView.getClass().getSimpleName());
                hidePicture();
            }
        }

        super.onVisibilityChanged(changedView, visibility);

    }

    public void setAutoStop(int cycle) {
        // The duration is in milliseconds, measured with System.currentTimeMillis from startTime.
        // For example, setAutoStop(1000) lets the loop stop on the first frame at least one second
        // after start.
        this.autoStop = true;
        this.autoStopDuration = cycle;
    }

    public void setImageResource(int resId) {
        Logger2.verbose(logTag, "set image resource=" + resId + " mPicture=" + picture);
        if (resId == emptyResId && picture == null)
            return;
        picture = BitmapFactory.decodeResource(getResources(), resId);
        cachedPicture = picture;
        refreshFrame();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger2.debug(logTag, "create surface s=" + this.hashCode() + " animating=" + this.animating);
        surfaceReady = true;
        if (this.isShown()) {
            showPicture();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger2.debug(logTag, "destroy surface s=" + this.hashCode());
        stopAnimating();
        // The loop is stopped first, then this waits on the executor, retrying when interrupted,
        // before marking the surface as gone.
        boolean retry = true;
        while (retry) {
            try {
                animExecutor.awaitTermination(100, TimeUnit.MICROSECONDS);
                retry = false;
            } catch (InterruptedException e) {
                retry = true;
            }
        }
        surfaceReady = false;
    }
}
