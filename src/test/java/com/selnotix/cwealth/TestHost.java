/*
 * Holds static helpers shared by the start command and the tests. server() starts StubServer once
 * and points the app's API property at it, and launch builds activities with Robolectric. settle
 * and advance run the paused main looper, the touch helpers feed MotionEvents to views, and texts
 * and screen turn a view tree into lines of text. Nearly every helper ends with settle, so callers
 * see the screen after the app's work has finished.
 */
package com.selnotix.cwealth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start command: the stand-in server in-process, activities
 * launched the way the system would, the main looper run until the app's requests are answered,
 * and what a screen shows read off its views.
 */
public final class TestHost {
    /**
     * Created once per JVM by server(), then read by settle to tell whether requests are still
     * open.
     */
    private static StubServer server;

    private TestHost() {
    }

    /** The stand-in server of this JVM, started on first use; cwealth.api points at it. */
    public static synchronized StubServer server() {
        // Synchronized so that concurrent first calls start only one server.
        if (server == null) {
            try {
                server = StubServer.startInProcess();
            } catch (IOException e) {
                // Wrapped in an unchecked exception so callers need no throws clause; a failed
                // start ends the run.
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, which is what undoes backendDown.
        System.setProperty(StubServer.API_PROPERTY, server.baseUrl());
        return server;
    }

    /** Runs the main looper until no task is left and the app's requests have been answered. */
    public static void settle() {
        // Ten-second cap, so a looper that never goes quiet cannot hang the run.
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            // Sampled before idle() runs, so a pass counts as quiet only if there was nothing to
            // run and the server had no open request.
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && (server == null || !server.busy());
            shadowOf(Looper.getMainLooper()).idle();
            // Eight quiet passes in a row, 25 ms apart, mean at least 200 ms with no work; any
            // busy pass restarts the count.
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller and stops waiting.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Lets time pass on the main looper (timers, countdowns), then settles. */
    public static void advance(Duration time) {
        // Runs the tasks that fall due within this time on the paused looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Makes sure the server is running and the property points at it before the app starts.
        server();
        return launchAsIs(type, intent);
    }

    /** Launches as launch() does but leaves the backend setting as it is (see backendDown). */
    public static <T extends Activity> T launchAsIs(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, as a real launch
        // does.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Points the app at a port where nothing listens, so its requests fail, until server() is called. */
    public static void backendDown() {
        server();
        // server() runs first, so a later server() call can restore the property.
        System.setProperty(StubServer.API_PROPERTY, "http://127.0.0.1:9");
    }

    /** Lays the list out tall enough to show every row. */
    private static void layout(ListView list) {
        // 480 by 20000 pixels, exact, so the list lays out every row as a child, not just one
        // screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    /** Scrolls the list to its last row and lets it come to rest, as a fling to the end does. */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        // The list must itself implement AbsListView.OnScrollListener, or the cast that follows
        // fails. Telling it SCROLL_STATE_IDLE is how the end of a fling shows up.
        layout(list);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    /** Drags the list down from its top and lets go: the pull-to-refresh gesture. */
    public static void pullDown(ListView list) {
        // the header shows the last result for half a second before it can be pulled again
        advance(Duration.ofSeconds(1));
        // Rows start at the top so the list is ready for a pull.
        list.setSelection(0);
        layout(list);
        long t = SystemClock.uptimeMillis();
        // Sent straight to the list's own onTouchEvent, so the list itself must handle the pull.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // After the down at y 10, ten moves go from y 60 to 600 in 60-pixel steps, each timed y ms
        // after the down: 590 pixels in all.
        for (int y = 60; y <= 600; y += 60) {
            list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifting at 600 ends the drag where the last move left it.
        list.onTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        settle();
    }

    /** A tap: finger down then up on the view, for views that act on touches. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Unlike a direct onTouchEvent call, dispatchTouchEvent lets touch listeners and child
        // views see the events. Both events are at (5, 5), 50 ms apart.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
    }

    /** The launcher's Intent, as the home screen sends it. */
    public static Intent launcherIntent() {
        // getLaunchIntentForPackage returns null when the manifest has no launcher activity.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Launches the activity that the Intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            // The Intent must name its component; a class missing from the classpath becomes an
            // IllegalStateException.
            return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity that the app started, launched with its Intent, or null if none. */
    public static Activity followStarted() {
        // Taking an Intent removes it from the recorded list, so each started activity is followed
        // only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An implicit Intent with no component ends the walk, even if more activities were started
        // after it.
        return next == null || next.getComponent() == null ? null : launch(next);
    }

    /** The visible texts of a screen, in view order, list rows included (one line each). */
    public static List<String> texts(Activity activity) {
        // The decor view holds the whole window, including title and content.
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts under a view (a dialog's or a toast's too), as texts(Activity) reads them. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Checked before ViewGroup, so a list is read through its adapter rather than its
        // on-screen children.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            Adapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                List<String> row = new ArrayList<>();
                // Builds a fresh view for each position instead of using the one on screen, so
                // rows out of view are read too. Example: row texts A and B give "  row 0: A | B".
                collect(adapter.getView(i, null, list), row);
                out.add("  row " + i + ": " + String.join(" | ", row));
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** What a screen shows: the activity's name, then its visible texts. */
    public static String screen(Activity activity) {
        // Example output: "== MainActivity", then each text on its own line, indented two spaces.
        StringBuilder sb = new StringBuilder("== ").append(activity.getClass().getSimpleName()).append('\n');
        for (String line : texts(activity)) {
            sb.append("  ").append(line).append('\n');
        }
        return sb.toString();
    }
}
