/*
 * Checks the stockguide variant's first tab, a WebView showing a guide page, and the native bridge
 * the page's script calls. Robolectric's WebView runs no page, so the tests read the HTML that was
 * passed to loadDataWithBaseURL and call the web client's onPageFinished by hand. The page's own
 * link is found in that HTML with a regex, and its arguments are fed to the bridge's exec method
 * by reflection. That opens a WebViewActivity, which is reached through TestHost.followStarted and
 * checked for the linked page. A second test loads with the backend down and retries once it is
 * up.
 */
package com.selnotix.cwealth.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.stock.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock guide tab of the stockguide variant (first tab) and its page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class StockGuideStockguideVariantTest {

    /** The server is up before the App starts, so the App's first requests (its anonymous user) reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @After
    public void restore() {
        NewsJobs.backendUp();
    }

    private static MainActivity launchMain() {
        return NewsJobs.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void guidePageLoadsAndItsTabopenOpensAPage() throws Exception {
        NewsJobs.backendUp();
        MainActivity main = launchMain();
        WebView web = (WebView) main.findViewById(R.id.webview_stockguide);
        // The guide's HTML is what MainActivity handed to loadDataWithBaseURL, not a URL to fetch.
        String guide = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(guide, guide.contains("新手入门"));
        // Reporting the page as finished is what hides the loading layout.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://embed.finance.example/");
        TestHost.settle();
        assertEquals(View.GONE, main.findViewById(R.id.loading_layout_for_fragment).getVisibility());

        // the page's 新手入门 link calls nativeBridge.exec(id, "tabopen", "[url, title, canShare]")
        Matcher link = Pattern.compile("'tabopen','(\\[[^']*新手入门[^']*\\])'").matcher(guide);
        // Captures the bracketed argument of the tabopen call that mentions the guide's link text;
        // the match stops at the closing quote, so the captured text cannot contain a single
        // quote.
        assertTrue(guide, link.find());
        // The bridge is registered under the name nativeBridge, the same name the page's script
        // uses.
        Object bridge = shadowOf(web).getJavascriptInterface("nativeBridge");
        // Called by reflection because the bridge's class is not visible to this test.
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class);
        exec.setAccessible(true);
        // The HTML escapes the double quotes inside the JavaScript string, so they are unescaped
        // before being passed on, just as the script engine would.
        exec.invoke(bridge, "1", "tabopen", link.group(1).replace("\\\"", "\""));
        Activity page = TestHost.followStarted();
        assertTrue(String.valueOf(page), page instanceof WebViewActivity);
        assertTrue(TestHost.texts(page).contains("新手入门"));
        // The second right header button is visible, which matches the link's canShare argument.
        assertEquals(View.VISIBLE, ((WebViewActivity) page).header.getRightButton2().getVisibility());
        // it shows the page the link asks for, not the guide again
        String shown = shadowOf((WebView) page.findViewById(R.id.wv_details)).getLastLoadDataWithBaseURL().data;
        // The new page holds the linked content and has no tabopen link, so it is not the guide
        // loaded a second time.
        assertTrue(shown, shown.contains("股东"));
        assertFalse(shown, shown.contains("tabopen"));
    }

    @Test
    public void failedGuideShowsRetryAndRetryLoadsIt() {
        NewsJobs.backendDown();
        MainActivity main = launchMain();
        View error = main.findViewById(R.id.error_layout_for_fragment);
        // Launched with the backend down, the guide fails to load and the error layout is shown.
        assertEquals(View.VISIBLE, error.getVisibility());

        NewsJobs.backendUp();
        error.findViewById(R.id.load_againTextView).performClick();
        TestHost.settle();
        assertEquals(View.GONE, error.getVisibility());
        WebView web = (WebView) main.findViewById(R.id.webview_stockguide);
        // After the retry the guide HTML is loaded into the same WebView.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新手入门"));
    }
}
