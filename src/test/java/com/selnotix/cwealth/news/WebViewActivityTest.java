/*
 * Drives WebViewActivity under Robolectric against the local test server: a story opened by its
 * news_id, the HTML its web view receives, the loading and error layouts, a retry after a failed
 * load, and commands arriving through the page's JavaScript bridge. Every test opens a fresh
 * activity through NewsJobs.launch, which keeps whatever backend the test chose, so a test that
 * calls backendDown sees its requests fail. Bridge commands are sent from a separate thread and
 * the main looper is settled afterwards. Share targets exist only because installClient registers
 * them with the shadow package manager before the activity starts.
 */
package com.selnotix.cwealth.news;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.stock.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebViewActivity: a story's page, its error view, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** The server is up before the App starts, so the App's first requests (its anonymous user) reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @After
    public void restore() {
        // Runs after every test because backendDown changes a system property that outlives the
        // test; without it the next test's requests would go to a port where nothing listens.
        NewsJobs.backendUp();
    }

    private static WebViewActivity openStory(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("news_id", id);
        return NewsJobs.launch(WebViewActivity.class, intent);
    }

    @Test
    public void storyPageLoadsAndShows() {
        NewsJobs.backendUp();
        WebViewActivity activity = openStory("1025");
        WebView web = (WebView) activity.findViewById(R.id.wv_details);
        // The story reaches the web view through loadDataWithBaseURL, so the check reads the last
        // data the shadow recorded and looks for the story's title in it.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("央行下调存款准备金率"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_loading_layout).getVisibility());

        // the web view reports the page as loaded
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://embed.finance-app.example/");
        // The shadow web view never finishes a page by itself, hence the direct onPageFinished
        // call above; settling lets the activity react before the layouts are checked.
        TestHost.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_error_layout).getVisibility());
    }

    @Test
    public void failedPageShowsErrorAndRetryLoadsIt() {
        // With the backend pointed at an unused port the story request fails, so the error layout
        // is already visible when launch returns.
        NewsJobs.backendDown();
        WebViewActivity activity = openStory("1025");
        View error = activity.findViewById(R.id.rl_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());

        // The backend comes back before the retry tap, so the reload reaches the server; the error
        // layout should then hide and the web view receive the story's HTML.
        NewsJobs.backendUp();
        error.findViewById(R.id.load_againTextView).performClick();
        TestHost.settle();
        WebView web = (WebView) activity.findViewById(R.id.wv_details);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("央行下调存款准备金率"));
    }

    /** Makes a client that takes ACTION_SEND text installed, as the share dialog looks for. */
    private static void installClient(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Besides installing the package, a ResolveInfo ties it and an activity name to an
        // ACTION_SEND text/plain intent, so a query with that intent returns this client.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, "ping");
        send.setType("text/plain");
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, resolve);
    }

    /** What the page's script does: nativeBridge.exec(id, command, args), on the web view's own bridge thread. */
    private static void exec(WebViewActivity activity, String command, String args) throws Exception {
        WebView web = (WebView) activity.findViewById(R.id.wv_details);
        // Returns the object the activity registered as nativeBridge; its class is not known here,
        // so exec is found by name and signature through reflection and made accessible.
        Object bridge = shadowOf(web).getJavascriptInterface("nativeBridge");
        Method exec = bridge.getClass().getMethod("exec", String.class, String.class, String.class);
        exec.setAccessible(true);
        Throwable[] thrown = new Throwable[1];
        // The call runs on its own thread named JavaBridge, off the main looper like a script's
        // call; a lambda cannot rethrow checked exceptions, so any throwable is kept in the
        // one-element array, and join waits for the thread before it is checked.
        Thread page = new Thread(() -> {
            try {
                exec.invoke(bridge, "1", command, args);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        }, "JavaBridge");
        page.start();
        page.join();
        if (thrown[0] != null) {
            throw new AssertionError("the bridge failed on the page's call", thrown[0]);
        }
        // Lets whatever the bridge posted to the main thread run, such as showing a dialog, before
        // the caller inspects the screen.
        TestHost.settle();
    }

    /** The page's share button: the page calls the bridge's exec("getShare", ...). */
    private static AlertDialog openShareDialog(WebViewActivity activity) throws Exception {
        // The arguments are a JSON array whose only element is a JSON object encoded as a string,
        // hence the double escaping; it carries the share's type, url, title and description.
        exec(activity, "getShare",
                "[\"{\\\"type\\\":\\\"webpage\\\",\\\"url\\\":\\\"http://embed.finance-app.example/news_details.php?id=1025\\\",\\\"title\\\":\\\"央行下调存款准备金率\\\",\\\"desc\\\":\\\"摘要\\\"}\"]");
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void shareSendsThePageToQqAndWeiboAndWeixin() throws Exception {
        NewsJobs.backendUp();
        installClient("com.tencent.mobileqq");
        installClient("com.sina.weibo");
        installClient("com.tencent.mm");
        WebViewActivity activity = openStory("1025");
        // The header's share button does not share by itself: it asks the page to run
        // webCall('getShare'), checked here as the last loaded URL, and the test then answers by
        // calling the bridge as the page would.
        activity.findViewById(R.id.right_btn2).performClick();
        assertEquals("javascript:webCall('getShare');",
                shadowOf((WebView) activity.findViewById(R.id.wv_details)).getLastLoadedUrl());

        AlertDialog dialog = openShareDialog(activity);
        dialog.findViewById(R.id.share_to_qq_friends).performClick();
        TestHost.settle();
        assertFalse(dialog.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Clears the first share's toast so the next check can only pass on a toast from the
        // second share.
        ShadowToast.reset();
        dialog = openShareDialog(activity);
        dialog.findViewById(R.id.share_to_weibo).performClick();
        TestHost.settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        dialog = openShareDialog(activity);
        assertTrue(dialog.findViewById(R.id.share_to_weixin_friends).isClickable());
        dialog.findViewById(R.id.share_to_weixin_timeline).performClick();
        TestHost.settle();
        assertFalse(dialog.isShowing());
    }

    /** A page's link that leaves the app (directOpen) goes only to what a browser may open. */
    @Test
    public void aPagesOutsideLinkOpensAsFromABrowser() throws Exception {
        NewsJobs.backendUp();
        WebViewActivity activity = openStory("1025");
        // The link points at an .apk file; the activity must hand it on as an ACTION_VIEW intent
        // with the BROWSABLE category and the URL unchanged.
        exec(activity, "directOpen", "[\"http://www.app-host.example/app.apk\"]");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://www.app-host.example/app.apk", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    /**
     * A notice's PDF link (viewPDF) first needs the MuPDF library: without it the app fetches the
     * library, which the stand-in server does not have, so the page reports the failed download.
     */
    @Test
    public void pdfLinkWithoutTheViewerLibraryReportsAFailedDownload() throws Exception {
        NewsJobs.backendUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowToast.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        WebViewActivity activity = NewsJobs.launch(WebViewActivity.class, intent.putExtra("stock_notice_id", "88"));
        exec(activity, "viewPDF", "[\"http://embed.finance-app.example/notice_88.pdf\"]");
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // After the failure the loading layout is hidden again and no viewer activity has been
        // started.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loading_layout).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
