/*
 * Robolectric tests of the third tab, where the bank, internet and fund pages share one list view,
 * lv_short_bank_list. For each page the tests check the row count, sorting by the rate header, and
 * that tapping a row starts the matching details activity with an internet_prd_key extra. They
 * also check that a late answer for a page the user has already left does not replace the chosen
 * page. A final test walks the loading, error and retry states. Tests that redirect the API
 * address rely on the @After method to point it back at the stub server.
 */
package com.selnotix.cwealth.shortterm;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.bean.ShortTermBank;
import com.selnotix.cwealth.bean.ShortTermFund;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.ShortBankDetailsActivity;
import com.selnotix.cwealth.ui.ShortFundDetailsActivity;
import com.selnotix.cwealth.ui.ShortInternetDetailsActivity;
import com.selnotix.stock.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-term tab of the finance variant (third tab): bank, internet and fund pages. */
@RunWith(RobolectricTestRunner.class)
public class ShortTermTabFinanceVariantTest {

    /** The server is up before the App starts, so the App's first requests reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @After
    public void restore() {
        // Points the app at the stub server again after tests that took the backend down or
        // redirected it to a silent socket.
        TestHost.server();
    }

    private static MainActivity openTab() {
        MainActivity main = TestHost.launchAsIs(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((RadioButton) main.findViewById(R.id.rb_tab3)).performClick();
        TestHost.settle();
        return main;
    }

    /** The rate of the first product row (row 0 is the header). */
    private static String firstRate(ListView list) {
        // Builds a fresh row view from the adapter, so the result does not depend on which
        // children the list has laid out.
        return ((android.widget.TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_rate)).getText().toString();
    }

    /** Taps the page's rate header twice: high to low, then low to high; returns the header's rate control. */
    private static View sortBothWays(ListView list, String highest, String lowest) {
        View rate = list.getAdapter().getView(0, null, list).findViewById(R.id.ll_rate);
        rate.performClick();
        assertEquals(highest, firstRate(list));
        rate.performClick();
        assertEquals(lowest, firstRate(list));
        return rate;
    }

    @Test
    public void pagesLoadSortByRateAndOpenDetails() {
        TestHost.server();
        MainActivity main = openTab();
        ListView list = (ListView) main.findViewById(R.id.lv_short_bank_list);
        // Eight products plus two further rows, row 0 being the header.
        assertEquals(8 + 2, list.getAdapter().getCount());
        assertEquals("2.300%", firstRate(list));

        // The first tap puts 3.070% first, the second 2.300%. A third tap, checked next, still
        // leaves 2.300% first.
        View rate = sortBothWays(list, "3.070%", "2.300%");
        rate.performClick();
        assertEquals("2.300%", firstRate(list));

        // Position 2 after the low-to-high sort is the bank product sb002.
        list.performItemClick(list.getChildAt(0), 2, 2);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortBankDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("sb002", started.getStringExtra("internet_prd_key"));

        main.findViewById(R.id.rl_internet_tab).performClick();
        TestHost.settle();
        list = (ListView) main.findViewById(R.id.lv_short_bank_list);
        assertEquals(6 + 2, list.getAdapter().getCount());
        assertTrue(TestHost.texts(main).toString().contains("余额宝"));
        sortBothWays(list, "2.850%", "2.000%");
        list.performItemClick(list.getChildAt(0), 1, 1);
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortInternetDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ip001", started.getStringExtra("internet_prd_key"));

        main.findViewById(R.id.rl_fund_tab).performClick();
        TestHost.settle();
        list = (ListView) main.findViewById(R.id.lv_short_bank_list);
        assertEquals(6 + 2, list.getAdapter().getCount());
        sortBothWays(list, "2.550%", "1.900%");
        list.performItemClick(list.getChildAt(0), 1, 1);
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShortFundDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The fund page passes the fund's own code as the key, read here from the item at position
        // 1.
        assertEquals(((com.selnotix.cwealth.bean.ShortTermFund) list.getAdapter().getItem(1)).fund_code,
                started.getStringExtra("internet_prd_key"));
    }

    /** A tap on a page's tab, after the app's guard against double taps on one view (500 ms). */
    private static void tapTab(MainActivity main, int id) throws InterruptedException {
        // 600 ms clears the 500 ms window, so the tap is not dropped.
        Thread.sleep(600);
        main.findViewById(id).performClick();
    }

    /** A page's answer, data or failure, that comes after the user chose another page leaves that page showing. */
    @Test
    public void anAnswerForAPageLeftBeforeItCameLeavesTheChosenPageShowing() throws Exception {
        MainActivity main = openTab();
        tapTab(main, R.id.rl_fund_tab);
        TestHost.settle();
        tapTab(main, R.id.rl_bank_tab);
        TestHost.settle();

        // With the backend down, internet and then fund are tapped before anything settles. Both
        // failures arrive after fund was chosen, and fund items must remain.
        TestHost.backendDown();
        tapTab(main, R.id.rl_internet_tab);
        tapTab(main, R.id.rl_fund_tab);
        TestHost.settle();
        ListView list = (ListView) main.findViewById(R.id.lv_short_bank_list);
        assertTrue(TestHost.screen(main), list != null && list.getAdapter().getItem(1) instanceof ShortTermFund);

        TestHost.server();
        // The same race with real answers: the internet data comes in late and must not replace
        // the fund page.
        tapTab(main, R.id.rl_internet_tab);
        tapTab(main, R.id.rl_fund_tab);
        TestHost.settle();
        list = (ListView) main.findViewById(R.id.lv_short_bank_list);
        assertTrue(TestHost.screen(main), list.getAdapter().getItem(1) instanceof ShortTermFund);
    }

    @Test
    public void loadingPageThenErrorPageAndRetryLoads() throws Exception {
        MainActivity main;
        // a backend that takes the connection and never answers: the loading page stays
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The socket is bound with a backlog on loopback, so the app's connection is accepted
            // but never answered and the loading page stays.
            System.setProperty(StubServer.API_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
            main = openTab();
            assertTrue(main.findViewById(R.id.fl_content_in_short_fg).findViewById(R.id.loadingImageView).isShown());
        }
        // the connection drops: the error page
        TestHost.settle();
        // Closing the socket at the end of the try block dropped the connection, so after settling
        // the error page with its retry control shows.
        View retry = main.findViewById(R.id.fl_content_in_short_fg).findViewById(R.id.load_againTextView);
        assertTrue(retry.isShown());

        TestHost.server();
        // Retry after the server is restored loads the bank page's 8 + 2 rows.
        retry.performClick();
        TestHost.settle();
        ListView list = (ListView) main.findViewById(R.id.lv_short_bank_list);
        assertEquals(8 + 2, list.getAdapter().getCount());
    }
}
