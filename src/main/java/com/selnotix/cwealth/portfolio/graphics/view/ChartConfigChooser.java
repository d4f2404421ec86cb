/*
 * Chooses the EGL configuration for the chart surface with the standard two-call eglChooseConfig
 * query: first count the matches, then fetch them.
 */
package com.selnotix.cwealth.portfolio.graphics.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2 configuration with 8 bits per color channel including alpha (the chart
 * surface is translucent) and a 16-bit depth buffer; falls back to the first configuration offered.
 */
class ChartConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * EGL10 has no constant for the ES 2 renderable bit, so its standard value is declared here.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] attributes = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE };
        int[] count = new int[1];
        // The first call passes a null array and only fills count with the number of matching
        // configurations.
        egl.eglChooseConfig(display, attributes, null, 0, count);
        if (count[0] <= 0) {
            // null when no configuration matches the attributes.
            return null;
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        // The second call fills an array of exactly the counted size, and the first entry is
        // returned.
        egl.eglChooseConfig(display, attributes, configs, count[0], count);
        return configs[0];
    }
}
