/*
 * Animation loop run on RotationButtonView's executor. It draws a frame, stops the view once
 * shouldStop holds and sleeps about 12 ms, repeating until animating turns false.
 */
package com.selnotix.cwealth.widget;

import java.lang.ref.WeakReference;

class WeakAnimationRunnable implements Runnable {
    private WeakReference<RotationButtonView> viewRef = null;

    public WeakAnimationRunnable(RotationButtonView view) {
        viewRef = new WeakReference<RotationButtonView>(view);
    }

    @Override
    public void run() {
        // The reference is weak only while the task is queued; once it runs, this local keeps the
        // view alive until the loop ends.
        final RotationButtonView view = viewRef.get();
        if (view != null) {
            while (view.animating) {
                view.drawFrame();
                if (view.shouldStop()) {
                    view.stopAnimating();
                }
                try {
                    Thread.sleep(12);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
