/*
 * Walks NewsListActivity through its first load, loading more, pull-to-refresh, opening a story,
 * and retrying after a failed load. Each step works on the PTRefreshListView through the NewsJobs
 * gestures and counts news rows by taking the list's own extra rows off the adapter count. A click
 * on a story is checked through the intent recorded for the next started activity. The backend is
 * switched with NewsJobs, and the @After method puts it back up.
 */
package com.selnotix.cwealth.news;

import android.content.Intent;
import android.view.View;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.ui.NewsListActivity;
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

/** NewsListActivity, which WebViewActivity opens when a story from a notification is left. */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    /** The server is up before the App starts, so the App's first requests (its anonymous user) reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @After
    public void restore() {
        NewsJobs.backendUp();
    }

    /** News rows: the list also holds the pull header, the date header and the footer. */
    private static int newsRows(PTRefreshListView list) {
        // The adapter counts three rows besides the news, so 13 adapter rows are 10 stories.
        return list.getAdapter().getCount() - 3;
    }

    @Test
    public void listLoadsRefreshesLoadsMoreAndOpensAStory() {
        NewsJobs.backendUp();
        NewsListActivity activity = NewsJobs.launch(NewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class).putExtra("from", "from_notification"));
        PTRefreshListView list = (PTRefreshListView) activity.findViewById(R.id.pullListView);
        assertTrue(TestHost.texts(activity).contains("理财资讯"));
        // The first page holds 10 stories.
        assertEquals(10, newsRows(list));

        NewsJobs.scrollToEnd(list);
        // Scrolling to the end appends a second page, giving 20.
        assertEquals(20, newsRows(list));

        NewsJobs.pullDown(list);
        // A refresh replaces the list with a fresh first page rather than adding to it.
        assertEquals(10, newsRows(list));

        // The position counts the header rows too, and the story at that position has id 1024.
        list.performItemClick(list.getChildAt(0), 3, 3);
        // The app's started intent is read from Robolectric's record of started activities, so the
        // story page is not actually launched.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1024", started.getStringExtra("news_id"));
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoads() {
        NewsJobs.backendDown();
        NewsListActivity activity = NewsJobs.launch(NewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class));
        View retry = activity.findViewById(R.id.load_againTextView);
        // Launched with the backend down, the first load fails and only the retry view is shown.
        assertEquals(View.VISIBLE, retry.getVisibility());

        NewsJobs.backendUp();
        // Retry reloads with the backend back up; the settle lets it finish before the list is
        // checked.
        retry.performClick();
        TestHost.settle();
        PTRefreshListView list = (PTRefreshListView) activity.findViewById(R.id.pullListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(10, newsRows(list));
    }
}
