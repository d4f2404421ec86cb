/*
 * Each instance carries the host activity, the view to highlight and the editor class; only the
 * touch action decides what happens, with no check of where the finger lifts.
 */
package com.selnotix.cwealth.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on one preference grid (bank, currency or region) or its arrow: the arrow shows pressed
 * while the finger is down, and lifting the finger opens the activity that edits the choice.
 */
class PrefGridTouchListener implements View.OnTouchListener {

    final Activity activity;
    /**
     * View whose pressed state mirrors the finger; it can differ from the touched view v.
     */
    final View actionView;
    final Class<? extends Activity> editor;

    PrefGridTouchListener(Activity activity, View actionView, Class<? extends Activity> editor) {
        this.activity = activity;
        this.actionView = actionView;
        this.editor = editor;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                actionView.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                actionView.setPressed(false);
                // Any lift opens the editor, even one that ends a drag outside the view.
                activity.startActivity(new Intent(activity, editor));
                break;
            // A cancelled gesture only clears the highlight, so a scroll that takes over the touch
            // opens nothing.
            case MotionEvent.ACTION_CANCEL:
                actionView.setPressed(false);
                break;
            default:
                break;
        }
        // Returning true for every event, ACTION_DOWN included, is what makes the later UP and
        // CANCEL events reach this listener.
        return true;
    }
}
