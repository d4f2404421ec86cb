/*
 * Covers the stock variant's news tab, opened by clicking the third bottom tab in MainActivity.
 * The tests check the first page, loading more, refreshing, opening a story and retrying after a
 * failed load. Rows are counted from the adapter minus its header and footer, and the texts on
 * screen are checked for the story titles. Opening a story is read from the started intent and
 * from RecentNewsHistory, which must now hold that story's id. The backend is switched with
 * NewsJobs and restored after each test.
 */
package com.selnotix.cwealth.news;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.data.RecentNewsHistory;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab of the stock variant (third tab). */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    /** The server is up before the App starts, so the App's first requests (its anonymous user) reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @After
    public void restore() {
        NewsJobs.backendUp();
    }

    private static MainActivity openNewsTab() {
        MainActivity main = NewsJobs.launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((RadioButton) main.findViewById(R.id.rb_tab3)).performClick();
        TestHost.settle();
        return main;
    }

    /** Rows of news in the list: the list counts a header and a footer row besides them. */
    private static int newsRows(PTRefreshListView list) {
        // Unlike the news list activity, this list has only two extra rows, so 12 adapter rows are
        // 10 stories.
        return list.getAdapter().getCount() - 2;
    }

    @Test
    public void newsLoadsRefreshesLoadsMoreAndOpensAStory() {
        NewsJobs.backendUp();
        MainActivity main = openNewsTab();
        PTRefreshListView list = (PTRefreshListView) main.findViewById(R.id.pullListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, newsRows(list));
        // The full screen text is the assert message, so a missing title shows what was on screen
        // instead.
        assertTrue(TestHost.texts(main).toString(), TestHost.texts(main).toString().contains("央行下调存款准备金率"));

        NewsJobs.scrollToEnd(list);
        assertEquals(20, newsRows(list));
        // The second page's stories are now on screen as well.
        assertTrue(TestHost.texts(main).toString().contains("券商板块集体走强"));

        NewsJobs.pullDown(list);
        assertEquals(10, newsRows(list));

        // Position 2 is the first row after the header here, and it opens story 1024.
        list.performItemClick(list.getChildAt(0), 2, 2);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1024", started.getStringExtra("news_id"));
        // Opening a story also records it in the recent news history.
        assertTrue(RecentNewsHistory.getInstance().indexOfNews("1024") >= 0);
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoads() {
        NewsJobs.backendDown();
        MainActivity main = openNewsTab();
        View error = main.findViewById(R.id.error_layout_for_fragment);
        PTRefreshListView list = (PTRefreshListView) main.findViewById(R.id.pullListView);
        // A failed first load shows the fragment's error layout and hides the list entirely.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        NewsJobs.backendUp();
        error.findViewById(R.id.load_againTextView).performClick();
        TestHost.settle();
        // After a retry with the backend up, the error layout goes away and the list is filled
        // again.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(10, newsRows(list));
    }
}
