package com.selnotix.cwealth.portfolio.graphics.drawing;

import android.opengl.Matrix;

/**
 * The projection, view and model matrices of the chart surface and their product, which the
 * shaders take as the MVP matrix.
 */
public class GLMatrixHelper {

    private static final float[] projection = new float[16];
    private static final float[] view = new float[16];
    private static final float[] model = new float[16];
    private static final float[] mvp = new float[16];

    public static void setFrustum(float left, float right, float bottom, float top, float near, float far) {
        Matrix.frustumM(projection, 0, left, right, bottom, top, near, far);
    }

    public static void setLookAt(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
            float upX, float upY, float upZ) {
        Matrix.setLookAtM(view, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    public static void loadIdentity() {
        Matrix.setIdentityM(model, 0);
    }

    /**
     * projection × view × model.
     */
    public static float[] getMvpMatrix() {
        float[] viewModel = new float[16];
        Matrix.multiplyMM(viewModel, 0, view, 0, model, 0);
        Matrix.multiplyMM(mvp, 0, projection, 0, viewModel, 0);
        return mvp;
    }
}
