package com.selnotix.cwealth.shortterm;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selnotix.cwealth.TestHost;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Steps shared by the short-term tests. */
final class ShortTermJobs {

    private ShortTermJobs() {
    }

    /** Launches an activity and lets its requests be answered, leaving the backend setting as is. */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestHost.settle();
        return activity;
    }

    static void backendDown() {
        TestHost.server();
        System.setProperty(StubServer.API_PROPERTY, "http://127.0.0.1:9");
    }

    static void backendUp() {
        TestHost.server();
    }

    /** Lays the list out tall enough to show every row. */
    static void layout(ListView list) {
        list.measure(AbsListView.MeasureSpec.makeMeasureSpec(480, AbsListView.MeasureSpec.EXACTLY),
                AbsListView.MeasureSpec.makeMeasureSpec(20000, AbsListView.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    /** Scrolls the list to its last row and lets it come to rest. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        layout(list);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestHost.settle();
    }

    /** Drags the list down from its top and lets go. */
    static void pullDown(ListView list) {
        // the header shows the last result for half a second before it can be pulled again
        TestHost.advance(java.time.Duration.ofSeconds(1));
        list.setSelection(0);
        layout(list);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        TestHost.settle();
    }

    /** A tap: finger down then up on the view, for views that act on touches. */
    static void tap(android.view.View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        TestHost.settle();
    }
}
