package com.selnotix.cwealth.portfolio;

import android.app.Activity;
import android.content.Intent;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.PreferenceStore;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.stock.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.User;

/** What the portfolio tests share: the main screen, a signed-in user, the rows a screen shows. */
final class PortfolioSteps {

    private PortfolioSteps() {
    }

    /** MainActivity as the launcher's splash opens it, on tab tab (rb_tab1..4). */
    static MainActivity main(int tab) {
        MainActivity main = TestHost.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(tab).performClick();
        TestHost.settle();
        return main;
    }

    static MainActivity market() {
        return main(R.id.rb_tab2);
    }

    /** A new account on the server, signed in the way a login leaves the app. */
    static User signedIn(String name) {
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
}
