/*
 * Checks the first tab that MainActivity shows on launch in the finance variant. It covers the
 * loaded figures and recommended product, the five bank products and four short-term products,
 * where each kind of product opens, the bank more link switching to the second tab, and a failed
 * load recovered by its retry link. The @After hook brings the server back after every test, so
 * the failure test's backendDown cannot carry over.
 */
package com.selnotix.cwealth.bank;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bank tab of the finance variant (first tab): today's figures, the recommended product, bank products. */
@RunWith(RobolectricTestRunner.class)
public class BankTabFinanceVariantTest {

    /** The server is up before the App starts, so the App's first requests (its anonymous user) reach it. */
    @BeforeClass
    public static void startServer() {
        TestHost.server();
    }

    @After
    public void restore() {
        TestHost.server();
    }

    private static MainActivity launchMain() {
        // The intent carries no extras, so the main screen opens on its default tab.
        return TestHost.launchAsIs(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void bankPageLoadsAndABankProductOpens() {
        TestHost.server();
        MainActivity main = launchMain();
        List<String> texts = TestHost.texts(main);
        // The texts are passed as the assertion message, so a failure prints everything the screen
        // showed.
        assertTrue(texts.toString(), texts.contains("3.96"));
        assertTrue(texts.toString(), texts.contains("中国工商银行月月盈理财12号"));
        ListView banks = (ListView) main.findViewById(R.id.lv_bank_content);
        assertEquals(5, banks.getAdapter().getCount());
        android.widget.GridView shortTerm = (android.widget.GridView) main.findViewById(R.id.gv_short_term_content);
        assertEquals(4, shortTerm.getAdapter().getCount());
        // a short-term product opens its details
        shortTerm.performItemClick(shortTerm.getChildAt(0), 0, 0);
        // The short-term grid has no header, so position 0 is its first item. It opens
        // ShortInternetDetailsActivity keyed by internet_prd_key, not the web page bank products
        // use.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.selnotix.cwealth.ui.ShortInternetDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("ip006", details.getStringExtra("internet_prd_key"));

        // The bank list is clicked at position 0 and its item 0 is read from the adapter, so the
        // details_id sent must match that product's id.
        banks.performItemClick(banks.getChildAt(0), 0, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(((com.selnotix.cwealth.bean.BankFinancialProduct) banks.getAdapter().getItem(0)).id, started.getStringExtra("details_id"));

        // "更多" of the bank products goes to the bank financial tab in this variant
        main.findViewById(R.id.tv_bank_more).performClick();
        TestHost.settle();
        // In this variant the more link switches tabs inside MainActivity instead of starting a
        // new screen, so the check is on the second tab's radio button.
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab2)).isChecked());
    }

    @Test
    public void failedLoadShowsRetryAndRetryLoads() {
        // With the backend down the first load fails and the fragment's error layout shows. Once
        // the server is back, the retry link hides it and the recommended product appears.
        TestHost.backendDown();
        MainActivity main = launchMain();
        View error = main.findViewById(R.id.error_layout_for_fragment);
        assertEquals(View.VISIBLE, error.getVisibility());

        TestHost.server();
        error.findViewById(R.id.load_againTextView).performClick();
        TestHost.settle();
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(TestHost.texts(main).contains("中国工商银行月月盈理财12号"));
    }
}
