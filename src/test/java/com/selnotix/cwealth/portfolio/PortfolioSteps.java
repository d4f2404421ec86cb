package com.selnotix.cwealth.portfolio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.data.SyncRetryQueue;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.ZoneOffset;
import java.util.TimeZone;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import stubserver.StubServer;
import stubserver.User;

/** What the portfolio tests share: the main screen, a signed-in user, the rows a screen shows. */
final class PortfolioSteps {

    private PortfolioSteps() {
    }

    private static final TimeZone ZONE = TimeZone.getDefault();

    /** Sets the device's zone so that its clock reads hour:00 now. */
    static void localTimeIs(int hour) {
        long utcMinutes = (System.currentTimeMillis() / 60000) % 1440;
        long offset = ((hour * 60 - utcMinutes) % 1440 + 1440) % 1440;
        if (offset > 14 * 60) {
            offset -= 1440;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) offset * 60)));
    }

    static void restoreTimeZone() {
        TimeZone.setDefault(ZONE);
    }

    /** MainActivity as the launcher's splash opens it, on tab tab (rb_tab1..4). */
    static MainActivity main(int tab) {
        MainActivity main = TestHost.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(tab).performClick();
        TestHost.settle();
        return main;
    }

    /** The view of id in the fragment under tag. */
    static View view(MainActivity main, String tag, int id) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    static MainActivity market() {
        return main(R.id.rb_tab2);
    }

    /**
     * A new account on the server, signed in the way a login leaves the app once App's own
     * anonymous registration is answered; the sync queue that the JVM's earlier tests may have
     * left is emptied.
     */
    static User signedIn(String name) {
        TestHost.settle();
        SyncRetryQueue.getInstance().clearRequests();
        SyncRetryQueue.isRequesting = false;
        User u = TestHost.server().store().addUser(name, "pw123456", false);
        PreferenceStore.getPreferences().edit()
                .putString("user_token", TestHost.server().store().issueToken(u))
                .putString("is_anonymous", "0")
                .putString("user_account", name)
                .commit();
        return u;
    }

    /** The list rows a screen shows, in order. */
    static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        for (String line : TestHost.texts(activity)) {
            if (line.startsWith("  row ")) {
                rows.add(line.substring(line.indexOf(':') + 2));
            }
        }
        return rows;
    }

    /** Index of the first row containing text, or -1. */
    static int row(Activity activity, String text) {
        List<String> rows = rows(activity);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The next Intent the app sent for an activity of type (others before it skipped), or null. */
    static Intent next(Class<? extends Activity> type) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** The activity of type that the app started, launched with its Intent. */
    static <T extends Activity> T started(Class<T> type) {
        Intent next = next(type);
        if (next == null) {
            throw new AssertionError(type.getSimpleName() + " not started");
        }
        return TestHost.launch(type, next);
    }

    /** The app drops a tap that comes within 500 ms (wall clock) of the one before. */
    static void pauseBetweenTaps() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Points the app at a closed port, so its requests fail as with no server; online() undoes it. */
    static void offline() {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(StubServer.API_PROPERTY, "http://127.0.0.1:" + socket.getLocalPort());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void online() {
        TestHost.server();
    }

    /** The texts of the last toast, its own view's included. */
    static String lastToast() {
        List<String> texts = new ArrayList<>();
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            collect(toast.getView(), texts);
        }
        return String.join(" ", texts);
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
