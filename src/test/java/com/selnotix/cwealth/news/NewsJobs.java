package com.selnotix.cwealth.news;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selnotix.cwealth.TestHost;

import stubserver.StubServer;

/** Steps shared by the news tests: the list gestures, and a backend that cannot be reached. */
final class NewsJobs {

    private NewsJobs() {
    }

    /** Scrolls the list to its last row and lets it come to rest, as a fling to the end does. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        layout(list);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestHost.settle();
    }

    /** Lays the list out tall enough to show every row. */
    static void layout(ListView list) {
        list.measure(AbsListView.MeasureSpec.makeMeasureSpec(480, AbsListView.MeasureSpec.EXACTLY),
                AbsListView.MeasureSpec.makeMeasureSpec(20000, AbsListView.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    /** Drags the list down from its top and lets go: the pull-to-refresh gesture, on a phone-high screen. */
    static void pullDown(ListView list) {
        list.setSelection(0);
        list.measure(AbsListView.MeasureSpec.makeMeasureSpec(480, AbsListView.MeasureSpec.EXACTLY),
                AbsListView.MeasureSpec.makeMeasureSpec(800, AbsListView.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        TestHost.settle();
    }

    /** Launches an activity as TestHost.launch does, but leaves the backend setting as it is. */
    static <T extends android.app.Activity> T launch(Class<T> type, android.content.Intent intent) {
        T activity = org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
        TestHost.settle();
        return activity;
    }

    /** Points the app at a port where nothing listens, so its requests fail. */
    static void backendDown() {
        TestHost.server();
        System.setProperty(StubServer.API_PROPERTY, "http://127.0.0.1:9");
    }

    /** Points the app back at the stand-in server. */
    static void backendUp() {
        TestHost.server();
    }
}
