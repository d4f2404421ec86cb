/*
 * Drives the second tab of the main screen through its bank product list against the test server:
 * the first page, the next page and a pull refresh, the sort popup, the filter screen, opening a
 * product, the empty view with its preference and filter links, an empty saved bank choice, and a
 * failed load with its reload. openTab launches MainActivity and switches tabs before any list
 * lookup. rows and row skip the list's pull header and footer, so counts and positions refer to
 * products only. filter plays both sides of the for-result exchange by hand: it launches the
 * filter screen from the captured intent and feeds its result back into the main activity.
 */
package com.selnotix.cwealth.bank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.bean.BankFinancialProductResult;
import com.selnotix.cwealth.data.SharedPreferencesHolder;
import com.selnotix.cwealth.ui.BankFinancialFilterActivity;
import com.selnotix.cwealth.ui.MainActivity;
import com.selnotix.cwealth.ui.PreferenceOfBankFinancingActivity;
import com.selnotix.cwealth.ui.RegionPrefActivity;
import com.selnotix.cwealth.ui.WebViewActivity;
import com.selnotix.cwealth.widget.PTRefreshListView;
import com.selnotix.stock.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bank financial product tab of the finance variant (second tab). */
@RunWith(RobolectricTestRunner.class)
public class BankFinancialTabFinanceVariantTest {

    /** The server is up before the App starts, so the App's first requests (its anonymous user) reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @After
    public void restore() {
        // Runs after every test, so a test that took the backend down with backendDown does not
        // leave it down for the next one.
        TestHost.server();
    }

    private static MainActivity openTab() {
        // MainActivity gets a plain intent with no extras; the tab click that follows makes the
        // second tab's fragment the one shown.
        MainActivity main = TestHost.launchAsIs(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((RadioButton) main.findViewById(R.id.rb_tab2)).performClick();
        TestHost.settle();
        return main;
    }

    /** Product rows: the list also counts its pull header and footer. */
    private static int rows(PTRefreshListView list) {
        // Worked: after scrolling to the end the adapter counts 14 entries, header and footer
        // included, so rows gives 12.
        return list.getAdapter().getCount() - 2;
    }

    private static BankFinancialProductResult row(PTRefreshListView list, int i) {
        // Position 0 is the pull header, so product i sits at adapter position i + 1; the cast
        // fails if that position holds the footer.
        return (BankFinancialProductResult) list.getAdapter().getItem(i + 1);
    }

    /** The fragment's sort popup (the window is not part of the activity's views). */
    private static PopupWindow sortPopup(MainActivity main) throws Exception {
        // The first BankFinancialFragment the manager holds is taken, and setAccessible lets its
        // private field be read, so the assertions see the same window object the sort bar showed.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.selnotix.cwealth.fragment.BankFinancialFragment) {
                java.lang.reflect.Field field = f.getClass().getDeclaredField("sortPopup");
                field.setAccessible(true);
                return (PopupWindow) field.get(f);
            }
        }
        // Reached only when no BankFinancialFragment is attached, for instance if the tab switch
        // did not happen.
        throw new AssertionError("no BankFinancialFragment");
    }

    /**
     * Taps the view that opens the filter screen (for result, request code 100), taps options
     * there (pairs of option group id and option index), confirms and hands the result back.
     */
    private static BankFinancialFilterActivity filter(MainActivity main, View opener, int... groupAndOption) {
        opener.performClick();
        // The filter is started for result, so it is taken from the started-for-result queue
        // rather than the plain started-activity queue.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BankFinancialFilterActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because the support FragmentActivity stores the
        // requesting fragment's index in the upper bits. For example, (1 << 16) | 100 masks back
        // to 100.
        assertEquals(100, forResult.requestCode & 0xffff);
        // The filter screen is launched from the captured intent itself, so it sees the extras the
        // tab passed to it.
        BankFinancialFilterActivity filter = TestHost.launchAsIs(BankFinancialFilterActivity.class, forResult.intent);
        // Arguments come in pairs: groupAndOption[i] is a container id and groupAndOption[i + 1]
        // is the index of the child tapped in it. An odd count throws when the last pair is read.
        for (int i = 0; i < groupAndOption.length; i += 2) {
            ((ViewGroup) filter.findViewById(groupAndOption[i])).getChildAt(groupAndOption[i + 1]).performClick();
        }
        filter.findViewById(R.id.bt_filter_confirm).performClick();
        // The result code and intent the filter set are delivered to the main activity under the
        // original request code, which routes them to the fragment that asked; settle follows, so
        // the reload it triggers has run before callers assert.
        shadowOf(main).receiveResult(forResult.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        TestHost.settle();
        // Returned so callers can check the extras the filter put in its result.
        return filter;
    }

    @Test
    public void productsLoadRefreshLoadMoreSortFilterAndOpen() throws Exception {
        TestHost.server();
        MainActivity main = openTab();
        PTRefreshListView list = (PTRefreshListView) main.findViewById(R.id.lv_bank_product_list);
        // the default banks, currencies and region, terms of any length, risk levels 1 and 2
        assertEquals(10, rows(list));
        // Ten rows make up the first page. Scrolling to the end loads more, 12 in all, and a pull
        // down reloads from the first page, back to 10.
        TestHost.scrollToEnd(list);
        assertEquals(12, rows(list));
        TestHost.pullDown(list);
        assertEquals(10, rows(list));

        // sort: by rate, high to low
        main.findViewById(R.id.ll_sort).performClick();
        // The sort bar click shows the popup. Its rate option re-sorts the list, so the first row
        // becomes the product with the highest minimum rate, 4.60.
        PopupWindow popup = sortPopup(main);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_rate_high_order).performClick();
        TestHost.settle();
        assertEquals("中国银行稳健理财17号", row(list, 0).data.prd_name);
        assertEquals("4.60", row(list, 0).data.min_rate);

        // filter: terms within a month
        BankFinancialFilterActivity filter = filter(main, main.findViewById(R.id.ll_filter), R.id.ll_filter_terms, 0);
        // The filter finishes itself on confirm. Its result carries terms "1" and risk "1,2", the
        // default levels since no risk option was tapped, and the list narrows to 2 rows.
        assertTrue(filter.isFinishing());
        assertEquals("1", shadowOf(filter).getResultIntent().getStringExtra("terms"));
        assertEquals("1,2", shadowOf(filter).getResultIntent().getStringExtra("risk"));
        assertEquals(2, rows(list));

        // an item opens its details
        list.performItemClick(list.getChildAt(0), 1, 1);
        // The item click at position 1 targets the first product after the header. Its details
        // open in WebViewActivity, with the product's id as details_id.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(row(list, 0).data.id, started.getStringExtra("details_id"));
    }

    @Test
    public void emptyListOpensPreferencesAndFilterAndARegionListsItsProducts() {
        TestHost.server();
        MainActivity main = openTab();
        PTRefreshListView list = (PTRefreshListView) main.findViewById(R.id.lv_bank_product_list);
        // risk level 5 alone: no product, the empty view
        filter(main, main.findViewById(R.id.ll_filter), R.id.ll_filter_risk, 4, R.id.ll_filter_risk, 0, R.id.ll_filter_risk, 1);
        // The filter call above taps option 4 and then options 0 and 1 of the risk group. Starting
        // from levels 1 and 2, these taps toggle, leaving level 5 alone with no product, so the
        // empty layout shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_empty_layout).getVisibility());

        // 修改理财偏好 opens the preferences, where the region becomes 北京市 alone
        PreferenceOfBankFinancingActivity prefs = BankPreferencesTest.open(main.findViewById(R.id.tv_empty_pref), PreferenceOfBankFinancingActivity.class);
        // open taps a view, checks the class of the started screen and launches it. The preference
        // screen comes from the empty view's link, and the region screen from the preference
        // screen.
        RegionPrefActivity regions = BankPreferencesTest.open(prefs.findViewById(R.id.action_region), RegionPrefActivity.class);
        // Item 1 of the second region grid and then item 0 of the first leave 北京市 as the only
        // region. Each pick is saved as it is tapped, with no confirm step.
        BankPreferencesTest.clickItem((AdapterView<?>) regions.findViewById(R.id.grid_region1), 1);
        BankPreferencesTest.clickItem((AdapterView<?>) regions.findViewById(R.id.grid_region0), 0);

        // 修改筛选条件 opens the filter: back to risk levels 1 and 2, the list shows Beijing's products
        filter(main, main.findViewById(R.id.tv_empty_filter), R.id.ll_filter_risk, 0, R.id.ll_filter_risk, 1, R.id.ll_filter_risk, 4);
        // The second filter taps options 0, 1 and 4, which brings back levels 1 and 2 and drops
        // level 5. The list now follows the saved region: two products, in the order asserted.
        assertEquals(2, rows(list));
        assertEquals("中国农业银行安享理财2号", row(list, 0).data.prd_name);
        assertEquals("交通银行稳健理财13号", row(list, 1).data.prd_name);
    }

    @Test
    public void aSyncedEmptyBankChoiceListsProductsOfEveryBank() {
        // The empty JSON array is written before the tab opens, so the first load reads it; the
        // list must then hold products rather than none.
        SharedPreferencesHolder.getCurrentPreferences().edit().putString("user_bank_pref", "[]").commit();
        try {
            PTRefreshListView list = (PTRefreshListView) openTab().findViewById(R.id.lv_bank_product_list);
            assertTrue(rows(list) > 0);
        } finally {
            // Removed in finally, so later tests in the same process get the default bank choice
            // even when the assertion fails.
            SharedPreferencesHolder.getCurrentPreferences().edit().remove("user_bank_pref").commit();
        }
    }

    @Test
    public void failedLoadShowsErrorAndReloadLoads() {
        // The backend is down before launch, so the tab's first load fails and its error layout
        // shows.
        TestHost.backendDown();
        MainActivity main = openTab();
        View error = main.findViewById(R.id.rl_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());

        TestHost.server();
        // With the server back, the reload link hides the error layout and the first page of 10
        // rows appears.
        error.findViewById(R.id.load_againTextView).performClick();
        TestHost.settle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(10, rows((PTRefreshListView) main.findViewById(R.id.lv_bank_product_list)));
    }
}
