package com.selnotix.cwealth.bank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.selnotix.cwealth.TestHost;
import com.selnotix.cwealth.bean.BankFinancialProductResult;
import com.selnotix.cwealth.ui.BankFinancialFilterActivity;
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
        TestHost.server();
    }

    private static MainActivity openTab() {
        MainActivity main = TestHost.launchAsIs(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((RadioButton) main.findViewById(R.id.rb_tab2)).performClick();
        TestHost.settle();
        return main;
    }

    /** Product rows: the list also counts its pull header and footer. */
    private static int rows(PTRefreshListView list) {
        return list.getAdapter().getCount() - 2;
    }

    private static BankFinancialProductResult row(PTRefreshListView list, int i) {
        return (BankFinancialProductResult) list.getAdapter().getItem(i + 1);
    }

    /** The fragment's sort popup (the window is not part of the activity's views). */
    private static PopupWindow sortPopup(MainActivity main) throws Exception {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.selnotix.cwealth.fragment.BankFinancialFragment) {
                java.lang.reflect.Field field = f.getClass().getDeclaredField("sortPopup");
                field.setAccessible(true);
                return (PopupWindow) field.get(f);
            }
        }
        throw new AssertionError("no BankFinancialFragment");
    }

    @Test
    public void productsLoadRefreshLoadMoreSortFilterAndOpen() throws Exception {
        TestHost.server();
        MainActivity main = openTab();
        PTRefreshListView list = (PTRefreshListView) main.findViewById(R.id.lv_bank_product_list);
        // the default banks, currencies and region, terms of any length, risk levels 1 and 2
        assertEquals(10, rows(list));
        TestHost.scrollToEnd(list);
        assertEquals(12, rows(list));
        TestHost.pullDown(list);
        assertEquals(10, rows(list));

        // sort: by rate, high to low
        main.findViewById(R.id.ll_sort).performClick();
        PopupWindow popup = sortPopup(main);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_rate_high_order).performClick();
        TestHost.settle();
        assertEquals("中国银行稳健理财17号", row(list, 0).data.prd_name);
        assertEquals("4.60", row(list, 0).data.min_rate);

        // filter: terms within a month
        main.findViewById(R.id.ll_filter).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BankFinancialFilterActivity.class.getName(), forResult.intent.getComponent().getClassName());
        BankFinancialFilterActivity filter = TestHost.launchAsIs(BankFinancialFilterActivity.class, forResult.intent);
        android.widget.LinearLayout terms = (android.widget.LinearLayout) filter.findViewById(R.id.ll_filter_terms);
        terms.getChildAt(0).performClick();
        filter.findViewById(R.id.bt_filter_confirm).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(main).receiveResult(forResult.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        TestHost.settle();
        assertEquals("1", shadowOf(filter).getResultIntent().getStringExtra("terms"));
        assertEquals("1,2", shadowOf(filter).getResultIntent().getStringExtra("risk"));
        assertEquals(2, rows(list));

        // an item opens its details
        list.performItemClick(list.getChildAt(0), 1, 1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(row(list, 0).data.id, started.getStringExtra("details_id"));
    }

    @Test
    public void failedLoadShowsErrorAndReloadLoads() {
        TestHost.backendDown();
        MainActivity main = openTab();
        View error = main.findViewById(R.id.rl_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());

        TestHost.server();
        error.findViewById(R.id.load_againTextView).performClick();
        TestHost.settle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(10, rows((PTRefreshListView) main.findViewById(R.id.lv_bank_product_list)));
    }
}
