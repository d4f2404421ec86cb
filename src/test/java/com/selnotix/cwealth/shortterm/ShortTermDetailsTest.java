/*
 * Checks the short-term product screens against the test host's server: bank, internet and fund
 * details, the error view and its retry when the backend is down, the short-term list opened from
 * the market tab, the internet product profit ranking with its sort and item click, and the
 * product manual page. All three details screens take the product key under "internet_prd_key"
 * through the details helper and are launched with TestHost.launchAsIs. TestHost.backendDown and
 * TestHost.server turn the backend off and on. The @After method turns it back on, so a test that
 * leaves it down does not affect the next one.
 */
package com.selnotix.cwealth.shortterm;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.ui.InternetDetailsActivity;
import com.selnotix.cwealth.ui.InternetFinancialProductListActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.ShortBankDetailsActivity;
import com.selnotix.cwealth.ui.ShortBankProductManualActivity;
import com.selnotix.cwealth.ui.ShortFundDetailsActivity;
import com.selnotix.cwealth.ui.ShortInternetDetailsActivity;
import com.selnotix.cwealth.ui.ShortTermFinancialListActivity;
import com.selnotix.cwealth.widget.LineChart;
import com.selnotix.stock.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-term product screens: details of each kind, the short-term list, the profit ranking and the product manual. */
@RunWith(RobolectricTestRunner.class)
public class ShortTermDetailsTest {

    /** The server is up before the App starts, so the App's first requests reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @After
    public void restore() {
        // Brings the backend back after each test; the failure test ends with it down.
        TestHost.server();
    }

    private static Intent details(Class<?> type, String key) {
        // The same extra key serves bank, internet and fund details alike.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("internet_prd_key", key);
    }

    @Test
    public void detailsOfEachKindLoadAndShow() {
        // Called again so this test starts with the backend up, whatever ran before it.
        TestHost.server();
        ShortBankDetailsActivity bank = TestHost.launchAsIs(ShortBankDetailsActivity.class,
                details(ShortBankDetailsActivity.class, "sb001"));
        List<String> texts = TestHost.texts(bank);
        assertTrue(texts.toString(), texts.contains("中国日日盈"));
        assertTrue(texts.contains("中国银行"));
        assertTrue(texts.contains("2.300%"));
        // The bank yield chart holds seven values.
        assertEquals(7, ((LineChart) bank.findViewById(R.id.line_chat)).getValues().length);
        ExpandableListView channels = (ExpandableListView) bank.findViewById(R.id.expandableListView);
        // The channel list stays hidden until see_all_view is pressed. It then shows two groups,
        // with the first one expanded.
        assertEquals(View.GONE, channels.getVisibility());
        bank.findViewById(R.id.see_all_view).performClick();
        assertEquals(View.VISIBLE, channels.getVisibility());
        assertEquals(2, channels.getExpandableListAdapter().getGroupCount());
        assertTrue(channels.isGroupExpanded(0));

        ShortInternetDetailsActivity internet = TestHost.launchAsIs(ShortInternetDetailsActivity.class,
                details(ShortInternetDetailsActivity.class, "ip001"));
        texts = TestHost.texts(internet);
        assertTrue(texts.toString(), texts.contains("余额宝"));
        assertTrue(texts.contains("天弘基金"));
        assertEquals(2, ((ListView) internet.findViewById(R.id.listView)).getAdapter().getCount());
        ListView methods = (ListView) internet.findViewById(R.id.gridListView);
        assertEquals(View.GONE, methods.getVisibility());
        // Here the see-all control is pressed through TestHost.tap, after which the list of three
        // methods shows.
        TestHost.tap(internet.findViewById(R.id.see_all_view));
        assertEquals(View.VISIBLE, methods.getVisibility());
        assertEquals(3, methods.getAdapter().getCount());

        ShortFundDetailsActivity fund = TestHost.launchAsIs(ShortFundDetailsActivity.class,
                details(ShortFundDetailsActivity.class, "001007"));
        texts = TestHost.texts(fund);
        assertTrue(texts.toString(), texts.contains("易方达货币A"));
        assertTrue(texts.contains("易方达基金"));
    }

    @Test
    public void failedLoadsShowTheErrorViewAndRetryLoadsAgain() {
        // The backend goes down before launch, so the first load fails into the error view.
        TestHost.backendDown();
        ShortBankDetailsActivity bank = TestHost.launchAsIs(ShortBankDetailsActivity.class,
                details(ShortBankDetailsActivity.class, "sb001"));
        assertEquals(View.VISIBLE, bank.findViewById(R.id.load_againTextView).getVisibility());
        // The chart stays hidden while the error view is showing.
        assertTrue(!bank.findViewById(R.id.line_chat).isShown());
        // retry sends the same request again, and with the server back the details show
        TestHost.server();
        // Retry sends the request again; settling lets the answer arrive and the chart show.
        bank.findViewById(R.id.load_againTextView).performClick();
        TestHost.settle();
        assertTrue(bank.findViewById(R.id.line_chat).isShown());
        // Down again, so the internet details and the ranking also open on the error view.
        TestHost.backendDown();
        ShortInternetDetailsActivity internet = TestHost.launchAsIs(ShortInternetDetailsActivity.class,
                details(ShortInternetDetailsActivity.class, "ip001"));
        assertTrue(internet.findViewById(R.id.load_againTextView).isShown());
        InternetFinancialProductListActivity ranking = TestHost.launchAsIs(InternetFinancialProductListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InternetFinancialProductListActivity.class));
        assertTrue(ranking.findViewById(R.id.load_againTextView).isShown());
    }

    @Test
    public void shortTermListOpensFromTheMarketTabAndLoads() {
        TestHost.server();
        MainActivity main = TestHost.launchAsIs(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rb_tab2).performClick();
        TestHost.settle();
        // iv_short_product on the market tab opens the short-term list.
        main.findViewById(R.id.iv_short_product).performClick();
        ShortTermFinancialListActivity shortTerm = (ShortTermFinancialListActivity) TestHost.followStarted();
        ListView list = (ListView) shortTerm.findViewById(R.id.lv_short_bank_list);
        // Eight products plus two extra rows in the adapter.
        assertEquals(8 + 2, list.getAdapter().getCount());
        // Row 1 is the first product, joining channel, product, bank and yield "2.300%" with " |
        // ".
        assertTrue(TestHost.screen(shortTerm), TestHost.texts(shortTerm).contains("  row 1: 中国 | 日日盈 | 中国银行 | 2.300%"));
        // outside the finance variant the page has its own back button
        shortTerm.findViewById(R.id.header_in_Fragment).findViewById(R.id.left_btn).performClick();
        // The back button finishes the screen.
        assertTrue(shortTerm.isFinishing());
    }

    @Test
    public void profitRankingLoadsSortsAndOpensAProduct() {
        TestHost.server();
        InternetFinancialProductListActivity ranking = TestHost.launchAsIs(InternetFinancialProductListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InternetFinancialProductListActivity.class));
        ListView list = (ListView) ranking.findViewById(R.id.lv_internet_product_list);
        // the update time and title rows, then all six products
        assertEquals(2 + 6, list.getAdapter().getCount());
        assertTrue(TestHost.texts(ranking).toString().contains("百度余额"));

        // the title row's yield control sorts by yield, high to low
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_internet_order).performClick();
        // After sorting, adapter position 2, the first product row, holds the highest yield,
        // "2.850".
        String top = ((android.widget.TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_internet_rate)).getText().toString();
        assertEquals("2.850", top);

        // An item click at position 2 opens that product's details.
        list.performItemClick(list.getChildAt(0), 2, 2);
        // The started intent is launched by hand. Its "name" and "fund" extras must then appear on
        // the details screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InternetDetailsActivity.class.getName(), started.getComponent().getClassName());
        InternetDetailsActivity details = TestHost.launchAsIs(InternetDetailsActivity.class, started);
        List<String> texts = TestHost.texts(details);
        assertTrue(texts.toString(), texts.contains(started.getStringExtra("name")));
        assertTrue(texts.contains(started.getStringExtra("fund")));
    }

    @Test
    public void productManualPageLoads() {
        TestHost.server();
        ShortBankProductManualActivity manual = TestHost.launchAsIs(ShortBankProductManualActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortBankProductManualActivity.class).putExtra("prd_key", "sb001"));
        WebView web = (WebView) manual.findViewById(R.id.wv_details);
        // The page address is built from the prd_key extra, passed as the id query parameter.
        assertEquals("http://embed.finance-app.example/short_bank_product.php?id=sb001", shadowOf(web).getLastLoadedUrl());
        // Calling the client's onPageFinished by hand is what makes the web view show.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());

        // a failed page shows the error view; its retry loads the page again
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());
        assertTrue(!web.isShown());
        // Retry reloads the page, and a second finish shows it again.
        manual.findViewById(R.id.load_againTextView).performClick();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.isShown());
    }
}
